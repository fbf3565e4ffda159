package gameloop;

import app.draw.Displayable;
import app.draw.GlCanvas;
import app.draw.KeyMappedMenu;
import app.draw.ScreenManager;

/**
 * Game canvas base whose frames are pushed to the current screen's view.
 */
public abstract class GameLoopBase extends KeyMappedMenu {

    protected GameLoopBase(boolean suppressKeyEvents) {}

    public void flushGraphics() {
        flushGraphics(0, 0, getWidth(), getHeight());
    }

    public void flushGraphics(int x, int y, int width, int height) {
        // get a reference to the current view
        Displayable current = ScreenManager.screen.view;

        if (current != null) {
            // force a frame update
            current.setVisible(true);
            ScreenManager.screen.redraw();

            // wait for the view to finish before continuing
            try {
                // Returns only once the view reports isEnabled false. Any exception thrown while
                // polling also ends the wait.
                while (current.isEnabled()) {
                    // don't consume cpu time while waiting
                    Thread.yield();                  
                }
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    public void onDraw(GlCanvas gl) {
        flushGraphics();
    }
    
    
}
