package common;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import unnamed.LocaleHelper;

/**
 * Start-up work each screen runs first: the saved locale and night mode, the premium flags from the
 * preferences, and (once per process, without premium) the ads SDK.
 */
public class AppInitializer {
    /** 0 until the first run, then 1. */
    public static int state = 0;

    public static void init(Activity activity) {
        LocaleHelper.loadPremium(activity);
        LocaleHelper.applyNightMode(activity);
        LocaleHelper.apply(activity);
        if (state == 0 && AdsManager.isEnabled(activity)) {
            MobileAds.initialize(activity.getApplicationContext());
        }
        state = 1;
    }
}
