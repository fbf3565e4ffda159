package app.draw;

import activity.AppContext;
import android.content.Context;
import android.os.Vibrator;
import android.widget.FrameLayout;

/**
 * Class to manage screens and their cache
 * 
 */
public class ScreenManager 
{
	public static ScreenManager instance;
	
	public static BaseMenu screen;
	
	public static Vibrator vibrator;
	
	public ScreenManager()
	{}
	
	/**
	 * Get manager instance.
	 * @param ctx Application context.
	 * @return The screen manager.
	 */
	public static ScreenManager getInstance(AppContext ctx)
	{
		// A null context falls back to AppContext.instance.
		return (ctx == null ? AppContext.instance : ctx).getScreenManager();
	}
	
	public static void applyScreen()
	{
		// Off the main thread the view is not touched; the screen is only stored as pending.
		if ( !Thread.currentThread().getName().equals("main") ) {
			BaseMenu.pendingScreen = screen;
		} else if ( screen != null ) {
			// A view that still has a parent cannot be set as content again, so it is detached
			// first.
			if ( screen.getView().getParent() != null )
				((FrameLayout)screen.getView().getParent()).removeView(screen.getView());
			
			AppContext.activity.setContentView(screen.getView());
		}
	}
	
	public void setScreen(BaseMenu menu)
	{
		// A dialog keeps the screen it opens over as its parent.
		if ( menu instanceof TimedDialog )
			((TimedDialog) menu).parent = screen;
		
		// The old screen closes before the switch and the new one opens only after its view is
		// applied; a null menu just closes the current one.
		if ( screen != null )
			screen.setOpen(false);
		
		screen = menu;
		
		applyScreen();
		
		if ( screen != null )
			screen.setOpen(true);
	}
	
	/**
	 * Runs the vibrator for the given amount of time.
	 * @param length Length to rumble for, in milliseconds. 0 to cancel.
	 * @return If vibration is supported on the device.
	 */
	public boolean vibrate(int length)
	{
		if (vibrator == null)
			vibrator = (Vibrator) AppContext.activity.getSystemService(
					Context.VIBRATOR_SERVICE);
		
		if (vibrator != null) 
		{
			// Negative lengths also cancel; true is returned whenever a vibrator service exists.
			if (length <= 0)
				vibrator.cancel();
			else
				vibrator.vibrate(length);
			return true;
		} 
		else
			return false;
	}
}
