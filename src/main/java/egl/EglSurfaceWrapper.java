/*
 * Carries a platform EGLSurface for EglImpl to unwrap by cast.
 */
package egl;

import javax.microedition.khronos.egl.EGLSurface;

public class EglSurfaceWrapper extends EglSurface{

    public EGLSurface surface;

    public EglSurfaceWrapper(EGLSurface surface) {
        this.surface = surface;
    }
}
