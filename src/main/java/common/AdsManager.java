package common;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.obtenor.office.reader.R;

import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;

/**
 * Ads set-up for the tool screens, the interstitial before leaving a direct open, and the free
 * size limit: without premium, files over FREE_SIZE_LIMIT_MB are refused with a dialog.
 */
public class AdsManager {
    public static final int FREE_SIZE_LIMIT_MB = 25;
    public static final long FREE_SIZE_LIMIT_BYTES = FREE_SIZE_LIMIT_MB * 1024L * 1024L;

    /** Ads are shown only without premium. */
    public static boolean isEnabled(Context context) {
        return !LocaleHelper.isPremium(context);
    }

    /** Starts the ads SDK and preloads an interstitial, unless premium. */
    public static void init(Activity activity) {
        if (!isEnabled(activity)) {
            return;
        }
        MobileAds.initialize(activity.getApplicationContext());
        InterstitialAdManager.loadAd(activity);
    }

    /** True with premium, or when the file is within the free limit. */
    public static boolean isWithinLimit(long bytes) {
        return AppSettings.premium || bytes <= FREE_SIZE_LIMIT_BYTES;
    }

    /** Tells the user the file is over the free limit. */
    public static void showLimitDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.size_limit_title)
                .setMessage(activity.getString(R.string.size_limit_message, FREE_SIZE_LIMIT_MB))
                .setPositiveButton(R.string.base_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Shows a loaded interstitial, then closes the screen; with none loaded it closes at once. */
    public static void showAdThenExit(Activity activity, String filePath) {
        InterstitialAdManager.showAd(activity, activity::finish);
    }

    /** The output folder as the user sees it, e.g. "/Internal Storage/Document Reader". */
    public static String getSaveLocation(Context context) {
        return "/" + context.getString(R.string.Internal_Storage) + "/Document Reader";
    }
}
