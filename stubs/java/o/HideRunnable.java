// Stand-in for the office engine: the delayed task that hides the engine's transient page overlay.
// The stand-in view draws no transient overlay, so there is nothing to hide.
package o;

public class HideRunnable implements Runnable {
    public HideRunnable(int kind) {
    }

    @Override
    public void run() {
    }
}
