/*
 * Keeps a single preloaded interstitial in static fields that all callers share. loadAd starts
 * only one request at a time, and only when ads are enabled and no ad is held. showAd takes the
 * held ad, empties the slot and runs the caller's next step whether the ad is closed, fails to
 * show or was never loaded. The slot fills again only through another loadAd call after a show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obtenor.office.reader.R;

import common.AdsManager;

/** One interstitial ad, preloaded without premium and shown before a screen moves on. */
public class InterstitialAdManager {
    /**
     * Counts the ads shown; showAd raises it just before each show.
     */
    public static int adCount = 0;
    public static int adFrequency = 1;
    static InterstitialAd interstitialAd;
    /**
     * Stays true while a request is in flight, so a repeated loadAd call does not start a second
     * one.
     */
    static boolean loading;

    public static boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public static void loadAd(Activity activity) {
        if (!AdsManager.isEnabled(activity) || loading || interstitialAd != null) {
            return;
        }
        loading = true;
        InterstitialAd.load(activity, activity.getString(R.string.ads_interstitial_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        interstitialAd = null;
                    }
                });
    }

    /** Shows the loaded ad and runs onDone when it closes; runs onDone at once when none is loaded. */
    public static void showAd(Activity activity, Runnable onDone) {
        InterstitialAd ad = interstitialAd;
        // With ads turned off, the held ad stays in its slot but is not shown.
        if (ad == null || !AdsManager.isEnabled(activity)) {
            onDone.run();
            return;
        }
        // The slot is emptied before the show because an interstitial is shown once, and this lets
        // loadAd fetch a fresh ad.
        interstitialAd = null;
        // Both a dismissal and a failure to show run onDone, so the caller moves on in either
        // case.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onDone.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                onDone.run();
            }
        });
        adCount++;
        ad.show(activity);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is deprecated on newer API levels, hence the suppression. No active
        // network counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
