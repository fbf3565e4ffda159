package egl;

import javax.microedition.khronos.egl.EGLConfig;

public class EglConfigWrapper extends EglHandle {

    public EGLConfig config;

    public EglConfigWrapper(EGLConfig config) {
        this.config = config;
    }

}
