package o;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Starts the splash flow: once the splash has been drawn, the callback carries it on. */
public class SplashLaunchHelper {
    public SplashLaunchHelper(Activity activity, SplashCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                callback.run();
            }
        });
    }
}
