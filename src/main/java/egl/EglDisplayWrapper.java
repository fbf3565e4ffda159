/*
 * Carries a platform EGLDisplay for EglImpl to unwrap by cast.
 */
package egl;

import javax.microedition.khronos.egl.EGLDisplay;

public class EglDisplayWrapper extends EglDisplay{

    public EGLDisplay display;

    public EglDisplayWrapper(EGLDisplay display) {
        this.display = display;
    }
}
