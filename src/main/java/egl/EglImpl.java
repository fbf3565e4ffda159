/*
 * Implements the wrapper EGL API on top of the platform EGL10 object. Each method casts its
 * wrapper arguments back to the platform objects they hold, calls the matching EGL10 function and
 * wraps any returned handle. Passing any other implementation of the wrapper types therefore
 * throws ClassCastException. Two calls differ from a plain pass-through: createWindowSurface
 * ignores the window argument and draws into the current screen's RenderSurface once it is ready,
 * and chooseConfig ignores the requested attributes.
 */
package egl;

import app.draw.RenderSurface;
import app.draw.ScreenManager;
import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

public class EglImpl implements Egl, EglApi, EglApiExt {

    private EGL10 egl10;

    /**
     * If egl is not an EGL10 the cast fails, the exception is swallowed and egl10 stays null.
     */
    public EglImpl(EGL egl) {
        try {
            this.egl10 = (EGL10) egl;
        } catch (Exception ex) {
        }
    }

    private static void fillConfigs(javax.microedition.khronos.egl.EGLConfig[] config, EglConfig[] configs) {
        // A null caller array means only the count was asked for, so there is nothing to copy;
        // otherwise each platform config is wrapped into the same slot, and null slots stay null.
        if (configs == null) return;
        
        for (int i = 0; i < configs.length; i++) {
            configs[i] = config[i] == null ? null : new EglConfigWrapper(config[i]);
        }
    }

    public EglSurface createWindowSurface(EglDisplay display, EglConfig config, Object win, int[] attribs) {        
        // The win argument is not used; the surface is always built on the current screen's view,
        // which must be a RenderSurface or the cast throws.
        RenderSurface glSurface = (RenderSurface) ScreenManager.screen.view;
        glSurface.lockDisabled = true;
        // wait until the surface is ready
        while (glSurface.surfaceReady == false) {
            try {
                // Polls every 500 ms and keeps waiting if interrupted, so this call blocks until
                // the view reports its surface ready.
                Thread.sleep(500);
            } catch (InterruptedException ex) {}
        }
        return new EglSurfaceWrapper(egl10.eglCreateWindowSurface(
            ((EglDisplayWrapper) display).display,
            ((EglConfigWrapper) config).config,
            glSurface.getHolder(),
            attribs
        ));
    }

    public EglDisplay getDisplay(Object desiredDisplay) {
        return new EglDisplayWrapper(egl10.eglGetDisplay(desiredDisplay));
    }

    public EglContextBase createContext(EglDisplay display, EglConfig config, EglContextBase share_context, int[] attribs) {
        // share_context must also be a wrapper; pass EglApi.noContext to share with no other
        // context.
        return new EglContextWrapper(egl10.eglCreateContext(
          ((EglDisplayWrapper) display).display,
          ((EglConfigWrapper) config).config,
          ((EglContextWrapper) share_context).context,
          attribs
        ));
    }

    public boolean waitGl() {
        return egl10.eglWaitGL();
    }

    public boolean waitNative(int engine, Object bindTarget) {
        return egl10.eglWaitNative(engine, bindTarget);
    }

    public boolean swapBuffers(EglDisplay display, EglSurface surface) {
        return egl10.eglSwapBuffers(
          ((EglDisplayWrapper) display).display,
          ((EglSurfaceWrapper) surface).surface
        );
    }

    public boolean makeCurrent(EglDisplay display, EglSurface draw, EglSurface read, EglContextBase ctx) {
        // To release the current context, pass EglApi.noSurface and EglApi.noContext, because raw
        // EGL10 values would fail the casts.
        return egl10.eglMakeCurrent(
          ((EglDisplayWrapper) display).display,
          ((EglSurfaceWrapper) draw).surface,
          ((EglSurfaceWrapper) read).surface,
          ((EglContextWrapper) ctx).context
        );
    }

    public boolean initialize(EglDisplay display, int[] major_minor) {
        return egl10.eglInitialize(
          ((EglDisplayWrapper) display).display,
          major_minor
        );
    }

    public boolean chooseConfig(EglDisplay display, int[] attribs, EglConfig[] configs, int config_size, int[] num_config) {
        EGLConfig[] config = null;
        // The platform array matches the caller's length so fillConfigs can copy slot by slot;
        // with a null array EGL only reports the number of matches through num_config.
        if (configs != null) config = new EGLConfig[configs.length];
        // the requested attributes are replaced by a fixed 16-bit depth buffer request
        boolean success = egl10.eglChooseConfig(
          ((EglDisplayWrapper) display).display,
          new int[]{
            EGL10.EGL_DEPTH_SIZE, 16,
            EGL10.EGL_NONE
          },
          config,
          config_size,
          num_config
        );
        // Results are copied back even when the call fails, in which case the caller's slots end
        // up null.
        fillConfigs(config, configs);
        return success;
    }

    public boolean getConfigs(EglDisplay display, EglConfig[] configs, int config_size, int[] num_config) {
        EGLConfig[] config = null;
        if (configs != null) config = new EGLConfig[configs.length];
        boolean success = egl10.eglGetConfigs(
          ((EglDisplayWrapper) display).display,
          config,
          config_size,
          num_config
        );
        fillConfigs(config, configs);
        return success;
    }
}
