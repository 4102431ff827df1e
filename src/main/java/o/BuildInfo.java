package o;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import common.AdsManager;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;

/**
 * Screen tracking (a "screen_view" analytics event for the activity, with optional extra
 * parameters) and the ad and premium status the screens ask for.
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

    /** True when an interstitial is loaded and can be shown. */
    public static boolean isAdReady() {
        return InterstitialAdManager.isAdLoaded();
    }

    public static boolean canShowAds(Context context) {
        return AdsManager.isEnabled(context);
    }

    /** Reports the stored premium status to the callback. */
    public static void checkStatus(Activity activity, StatusCallback callback) {
        callback.onStatus(LocaleHelper.isPremium(activity));
    }
}
