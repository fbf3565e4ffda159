package egl;

import javax.microedition.khronos.egl.EGLSurface;

public class EglSurfaceWrapper extends PlatformHolder{

    public EGLSurface surface;

    public EglSurfaceWrapper(EGLSurface surface) {
        this.surface = surface;
    }
}
