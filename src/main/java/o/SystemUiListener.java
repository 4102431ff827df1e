/*
 * Puts the decor view back into sticky immersive full screen each time the system reports the
 * status bar shown again.
 */
package o;

import android.view.View;

/** Hides the system bars again when they come back (immersive viewer). */
public class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    private final int kind;
    private final View decorView;

    public SystemUiListener(int kind, View decorView) {
        this.kind = kind;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only kind 0 acts, and only when FULLSCREEN is missing from the reported flags. A
        // visibility that still has it means the bars are hidden, and it is left alone.
        if (kind == 0 && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
