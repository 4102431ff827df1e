package common;

import androidx.appcompat.app.ActionBar;

/** The support action bar under the names the screens call; does nothing when the screen has none. */
public class ActionBarHelper {
    public final ActionBar actionBar;

    public ActionBarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUp(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void enableHomeButton() {
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
