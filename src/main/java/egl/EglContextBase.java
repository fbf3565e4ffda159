package egl;

import gl.GlBase;

public abstract class EglContextBase {

    private static Renderer renderer  = null;

    public abstract GlBase getGl();

    public static Renderer getRenderer() {
        if (renderer != null) return renderer;
        
        renderer = new EglImpl(javax.microedition.khronos.egl.EGLContext.getEGL());
        return renderer;
    }
}
