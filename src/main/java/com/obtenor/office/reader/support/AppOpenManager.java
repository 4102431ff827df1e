/*
 * Shows and reloads a full-screen app-open ad, either when the app comes back to the foreground or
 * when a caller asks with a completion callback. Activity callbacks keep currentActivity pointed
 * at the latest started or resumed activity. The process ON_START event calls onStart, which
 * either shows a cached ad through showAd(null) or calls loadAd. The show callbacks clear the used
 * ad and start the next load. Static flags in AdState and AdHelper gate both showing and loading,
 * while loading, showCount and consecutiveFailures limit how many requests are made.
 */
package com.obtenor.office.reader.support;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obtenor.office.reader.R;

import java.util.Date;

import common.AdHelper;
import common.AdsManager;
import unnamed.AdState;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * showAd invokes this when it returns without showing an ad, or when a shown ad is dismissed
     * or fails to show.
     */
    public interface AdCompleteCallback {
        void onComplete();
    }

    public final Application application;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    public String adUnitId = "";

    /**
     * Each instance registers itself for both kinds of callback, so every instance that is
     * constructed reacts to each foreground event.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.adUnitId = this.application.getResources().getString(R.string.ads_app_open_id);
    }

    /**
     * loading is true from the load request until either load callback fires; loadTime holds the
     * wall-clock milliseconds of the last successful load and feeds isAdFresh.
     */
    public boolean loading = false;
    public long loadTime = 0;

    /**
     * A non-null callback means a caller-driven show, and every early return completes it; null is
     * the foreground path from onStart. The checks run in this order: the one-shot skip flag, no
     * activity, the disabled flags, no fresh ad (callback path only), excluded screens, no ad, and
     * the minimum interval since the last dismissal.
     */
    public void showAd(final AdCompleteCallback callback) {
        // The flag suppresses exactly one call and is reset here.
        if (AdState.skipNextAppOpen) {
            if (callback != null) callback.onComplete();
            AdState.skipNextAppOpen = false;
            return;
        }
        if (currentActivity == null) {
            if (callback != null) callback.onComplete();
            return;
        }
        if (AdState.appOpenDisabled || AdHelper.appOpenSuppressed) {
            if (callback != null) callback.onComplete();
            return;
        }
        // Only the callback path checks freshness here, because the null path comes from onStart,
        // which has already called isAdAvailable.
        if (callback != null && !isAdAvailable()) {
            callback.onComplete();
            return;
        }
        // Screens are matched on toString, which contains the class name, as in
        // "...SplashActivity@1a2b". On the foreground path, splash-like screens return without
        // completing anything; for the second list, a caller's callback is completed.
        if (callback == null && (currentActivity.toString().contains("SplashActivity") || currentActivity.toString().contains("ReadIntermediateDocumentActivity") || currentActivity.toString().contains("OpenShortcutActivity") || currentActivity.toString().contains("SplashImageToPDFActivity")))
            return;
        else if (currentActivity.toString().contains("PDFDownloadandViewActivity") || currentActivity.toString().contains("OpenShortcutActivity") || currentActivity.toString().contains("PremiumActivity") || currentActivity.toString().contains("WelcomeLanguageSelectActivity") || currentActivity.toString().contains("SettingsActivity")) {
            if (callback != null) callback.onComplete();
            return;
        }


        if (this.appOpenAd == null) {
            if (callback != null) callback.onComplete();
            return;
        }
        // The interval is measured in seconds. With lastAppOpenDismissedAt 1000 and
        // appOpenIntervalSeconds 30, a call at second 1020 gives a difference of 20, so it takes
        // the else branch and only completes the callback; a call at second 1030 shows the ad.
        if (!(System.currentTimeMillis() / 1000 - AdState.lastAppOpenDismissedAt < AdState.appOpenIntervalSeconds)) {


            // The loading dialog is only used on the foreground path. The dismiss and show-failed
            // callbacks close it.
            if (callback == null) showLoadingDialog(currentActivity, callback);
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad object is cleared and loadAd requests a replacement; the
                            // dismissal second recorded below starts the interval that showAd
                            // checks.
                            appOpenAd = null;
                            isShowingAd = false;
                            if (callback != null) callback.onComplete();
                            fullScreenShowing = false;
                            AdState.lastAppOpenDismissedAt = System.currentTimeMillis() / 1000;
                            loadAd();
                            if (callback == null) dismissLoadingDialog();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            fullScreenShowing = false;
                            loadAd();
                            if (callback != null) callback.onComplete();
                            if (callback == null) dismissLoadingDialog();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // loadAd compares this count to maxAppOpenShows, so loads stop once
                            // the count exceeds that maximum.
                            showCount++;
                            isShowingAd = true;
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            AdState.adClicked = true;
                        }

                    };
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            this.appOpenAd.show(currentActivity);
            fullScreenShowing = true;
        } else {
            if (callback != null) callback.onComplete();
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the current one.
        if (currentActivity == activity) currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {

    }

    /**
     * Both started and resumed record the activity, so showAd and loadAd act on the most recently
     * visible one.
     */
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    public Dialog loadingDialog;

    /**
     * Called through the lifecycle adapter on ON_START. It does nothing while an ad is showing,
     * while any of the four start flags is set, or while a load is in flight. A pending click flag
     * is consumed once, so coming back from an ad click shows nothing; otherwise a fresh ad is
     * shown or a load begins.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (isShowingAd) {
            return;
        } else if (AdState.skipAppOpenOnStart || AdState.holdAppOpenOnStart || AdState.pauseAppOpenOnStart || AdState.blockAppOpenOnStart) {
            return;
        } else if (loading)
            return;
        else if (AdState.adClicked) {
            AdState.adClicked = false;
            return;
        } else if (isAdAvailable()) {
            {
                this.showAd(null);
                return;
            }
        }
        loadAd();
    }

    /**
     * The field is nulled after dismissing, so a repeated call does nothing; an exception thrown
     * while dismissing is printed rather than propagated.
     */
    public void dismissLoadingDialog() {
        try {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A load needs a current activity, ads enabled for it, a show count not above the maximum, and
     * fewer than three counted failures in a row. This method does not check loading itself:
     * onStart checks it, but the show callbacks call loadAd directly.
     */
    public void loadAd() {
        if (currentActivity == null) return;
        if (!AdsManager.isEnabled(currentActivity)) return;
        if (this.showCount > AdState.maxAppOpenShows) {
            return;
        }
        if (consecutiveFailures >= 3) {
            return;
        }
        // On splash screens that use an interstitial, every other load is skipped.
        if (AdState.splashLoadDeferred) {
            AdState.splashLoadDeferred = false;
        } else if (AdState.splashAdType.equals("interstitial") && (currentActivity.toString().contains("SplashActivity") || currentActivity.toString().contains("ReadIntermediateDocumentActivity") || currentActivity.toString().contains("SplashImageToPDFActivity")) && !AdState.splashLoadDeferred) {
            AdState.splashLoadDeferred = true;
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(appOpenAd);
                        // A success resets the failure streak and timestamps the ad for the
                        // four-hour freshness check.
                        consecutiveFailures = 0;
                        appOpenAd = ad;
                        loading = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loading = false;
                        // No-fill failures do not count toward the limit of three.
                        if (loadAdError.getCode() != AdRequest.ERROR_CODE_NO_FILL) consecutiveFailures++;
                    }


                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                this.application, this.adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        // The flag is set right after the request is issued; each load callback clears it.
        loading = true;
    }

    /**
     * The milliseconds since loadTime are compared with numHours times 3,600,000. For example, an
     * ad loaded 3 hours ago gives 10,800,000 < 14,400,000, so it is fresh at 4 hours. While
     * loadTime is still 0, the difference is the whole epoch time, so the result is false.
     */
    public final boolean isAdFresh(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4);
    }

    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The dialog uses the app theme and cannot be closed by touch or back. The message text is
     * replaced with loading_ads only when a callback is passed.
     */
    public void showLoadingDialog(Context context, AdCompleteCallback callback) {
        loadingDialog = new Dialog(context, R.style.AppTheme);
        loadingDialog.setContentView(R.layout.layout_welcome_back);
        TextView txt = loadingDialog.findViewById(R.id.txtMsg);
        if (callback != null)
            txt.setText(context.getResources().getText(R.string.loading_ads));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

    }

    public int showCount = 0;
    /**
     * The field is static, so the failure streak is shared by every instance, and loads stop once
     * it reaches three.
     */
    public static int consecutiveFailures = 0;
    public boolean isShowingAd = false;
    /**
     * Set true right after show is called and false on dismissal or a failure to show.
     */
    public boolean fullScreenShowing = false;

}
