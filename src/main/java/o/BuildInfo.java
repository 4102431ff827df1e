package o;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.LocaleHelper;

/**
 * Screen tracking (a "screen_view" analytics event for the activity, with optional extra
 * parameters) and the premium status the screens ask for.
 */
public class BuildInfo {
    public interface StatusCallback {
        void onStatus(boolean premium);
    }

    public static void track(Activity activity, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("screen_class", activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", event);
    }

    /** Reports the stored premium status to the callback. */
    public static void checkStatus(Activity activity, StatusCallback callback) {
        callback.onStatus(LocaleHelper.isPremium(activity));
    }
}
