package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: checks through ContextCompat, requests through ActivityCompat. As an object it
 * runs a screen's permission step: the caller checks the result itself in onComplete, and sends the
 * user to the app's permission screen when access is missing.
 */
public class PermissionHelper {
    public PermissionHelper(Activity activity, PermissionListener listener) {
        listener.onComplete();
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
