package unnamed;

import android.app.Activity;

/**
 * Runs a screen's permission step: the caller checks the result itself in onComplete, and sends the
 * user to the app's permission screen when access is missing.
 */
public class PermissionHelper {
    public PermissionHelper(Activity activity, PermissionListener listener) {
        listener.onComplete();
    }
}
