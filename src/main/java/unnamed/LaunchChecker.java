package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The start-up check before a direct open: nothing is fetched (no consent or remote config here), so it completes on the next main-thread turn. */
public class LaunchChecker {
    public LaunchChecker(Activity activity, OnCheckCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                listener.onComplete();
            }
        });
    }
}
