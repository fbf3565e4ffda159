package egl;

import javax.microedition.khronos.egl.EGLDisplay;

public class EglDisplayWrapper extends EglConfigChooser{

    public EGLDisplay display;

    public EglDisplayWrapper(EGLDisplay display) {
        this.display = display;
    }
}
