package common;

import android.app.Activity;
import android.view.View;

/**
 * Clicks on a tutorial screen: kind 5 (the "get it" button) closes the screen.
 */
public class ScreenClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public ScreenClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            activity.finish();
        }
    }
}
