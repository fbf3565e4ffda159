/*
 * Holds the platform EGL sentinels already wrapped, so they can be passed to EglImpl methods that
 * cast their arguments to wrapper types; defaultDisplay stays raw, for getDisplay.
 */
package egl;

public interface EglApi extends Egl {

    public static Object defaultDisplay = javax.microedition.khronos.egl.EGL10.EGL_DEFAULT_DISPLAY;
    public static EglContextBase noContext = new EglContextWrapper(javax.microedition.khronos.egl.EGL10.EGL_NO_CONTEXT);
    public static EglDisplay noDisplay = new EglDisplayWrapper(javax.microedition.khronos.egl.EGL10.EGL_NO_DISPLAY);
    public static EglSurface noSurface = new EglSurfaceWrapper(javax.microedition.khronos.egl.EGL10.EGL_NO_SURFACE);

}
