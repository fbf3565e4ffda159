/*
 * getEgl creates one EglImpl over the platform EGL on its first call and returns that cached
 * instance afterwards.
 */
package egl;

import gl.GlBase;

public abstract class EglContextBase {

    private static Egl egl  = null;

    public abstract GlBase getGl();

    public static Egl getEgl() {
        if (egl != null) return egl;
        
        egl = new EglImpl(javax.microedition.khronos.egl.EGLContext.getEGL());
        return egl;
    }
}
