/*
 * Background thread that, while the screen's touch stays active and unlocked, sleeps 100 ms per
 * tick and calls onTouchHeld once the count passes zero; starting at -5 delays the first call by
 * about six ticks. It exits when running is cleared or the touch ends.
 */
package app.draw;

final class TickThread extends Thread {
    int tickCount;
    boolean running;

    private TimedScreen screen;

    TickThread(TimedScreen screen) {
        tickCount = -5;
        this.screen = screen;
        running = true;
    }

    @Override
    public final void run() {

        while (running) {
            if (!screen.touchActive || screen.selectionLocked)
                break;

            try {
                sleep(100);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

            tickCount++;

            if (tickCount > 0) {
                screen.onTouchHeld();
            }
        }
    }
}
