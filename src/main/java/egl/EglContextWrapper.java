/*
 * Wraps a platform EGLContext; getGl wraps its GL object in a GlWrapper on the first call and
 * returns that same wrapper afterwards.
 */
package egl;

import gl.GlBase;
import gl.GlWrapper;
import javax.microedition.khronos.egl.EGLContext;

public class EglContextWrapper extends EglContextBase{

    public EGLContext context;
    private GlBase gl = null;

    public EglContextWrapper(EGLContext context) {
        this.context = context;
    }

    @Override
    public GlBase getGl() {
        if (gl != null) return gl;

        gl = new GlWrapper(context.getGL());
        return gl;
    }
}
