/*
 * Timer task that, when run, switches the screen manager to the owning dialog's parent screen.
 */
package app.draw;

import activity.AppContext;
import java.util.TimerTask;

final class DisplayTask extends TimerTask {
    private TimedDialog owner;

    DisplayTask(TimedDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ScreenManager.getInstance(AppContext.instance).setScreen(owner.parent);
    }
}
