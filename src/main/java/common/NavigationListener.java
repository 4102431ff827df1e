package common;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's up button: it goes back, for every kind its callers pass.
 */
public class NavigationListener implements View.OnClickListener {
    private final Activity activity;

    public NavigationListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
