/*
 * Carries a platform EGLConfig so EglImpl can cast back and unwrap it.
 */
package egl;

import javax.microedition.khronos.egl.EGLConfig;

public class EglConfigWrapper extends EglConfig {

    public EGLConfig config;

    public EglConfigWrapper(EGLConfig config) {
        this.config = config;
    }

}
