/*
 * Timer task that asks its screen to redraw each time it fires; TimedScreen schedules it every 100
 * ms.
 */
package app.draw;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private TimedScreen screen;

    RefreshTask(TimedScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.redraw();
    }
}
