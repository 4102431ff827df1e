/*
 * Acts as a splash-style entry point that opens the document named by the "filepath" extra,
 * showing ads first for non-premium users. onCreate resets the ad counters, marks the launch as a
 * direct open, logs an analytics event and draws the splash image. It then starts a LaunchChecker
 * whose callback runs loadAdsAndOpen. That method prepares the interstitial or app-open ad and an
 * optional banner, then handleIntent passes the path to openAfterAd, which can delay opening so a
 * loaded banner stays visible for 5 seconds. openFile hands supported types to FileOpener, or
 * shows an error dialog. The backPressed flag stops any late open once the user has left.
 */
package com.obtenor.office.reader;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.support.AppOpenManager;
import com.obtenor.office.reader.support.App;

import java.util.Date;

import common.AppInitializer;

import common.AppSettings;
import unnamed.LocaleHelper;
import unnamed.FileOpener;
import unnamed.OnCheckCompleteListener;
import unnamed.BaseActivity;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.AnalyticsConstants;
import unnamed.MimeTypes;
import unnamed.SplashBannerLoader;
import unnamed.RemoteConfigValues;
import unnamed.LaunchChecker;
import unnamed.ActivityNotificationBinding;
import unnamed.DialogUnableToOpenBinding;

public class NotificationInterMediateActivity extends BaseActivity {
    public ActivityNotificationBinding binding;
    public long startTime;
    /**
     * Overwritten in onCreate: 1000 ms for premium users, otherwise the remote timeout.
     */
    public long splashDelay=RemoteConfigValues.splashTimeout;
    public String mimeType="";
    public AdView adView;
    public AdManagerAdView adManagerAdView;
    public AppOpenManager appOpenManager;
    public String filePath="";
    /**
     * Set by onBackPressed and checked in openFile, so a delayed timer cannot open a file after
     * the user backed out.
     */
    public boolean backPressed=false;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays null unless a splash banner is requested; openAfterAd treats null as "no need to
     * wait".
     */
    public SplashBannerLoader bannerLoader = null;
    /**
     * Kept so onDestroy can cancel a pending delayed open.
     */
    public CountDownTimer openTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);
        logOpenEvent();
        // Both ad counters start from zero on every direct open, and the launch type is recorded
        // globally for other code to read.
        InterstitialAdManager.adCount = 0;
        AppConstants.adClickCount = 0;
        AppSettings.mode = "DIRECT_OPEN";
        AppConstants.launchType="DIRECT_OPEN";
        if (AppConstants.isPremium) {
            splashDelay = 1000;
        } else {
            splashDelay = RemoteConfigValues.splashTimeout;
        }

        startTime = System.currentTimeMillis();
        LocaleHelper.applyNightMode(this);
        binding = ActivityNotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The splash image is dimmed to 0.5 alpha in day mode and 0.1 in night mode.
        float vi = 0.5f;
        if (LocaleHelper.isNightMode(this)) {
            vi = 0.1f;
        }
        binding.splashImage.setAlpha(vi);
        int splashimage = R.drawable.splash_background;
        if (LocaleHelper.isNightMode(this))
            splashimage = R.drawable.splash_background_night;
        com.bumptech.glide.Glide.with(this).load(splashimage).into(binding.splashImage);
        initViews();
        // Loading ads and opening the file are deferred until LaunchChecker reports completion.
        runLaunchCheck();

    }

    private void logOpenEvent() {
        // Logs one event tagged "OPEN_FOR_DIRECT_READ" each time this activity is created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        LocaleHelper.apply(this);
        LocaleHelper.applyNightMode(this);
        Bundle param = new Bundle();
        param.putString(AnalyticsConstants.PARAM_KEY, "OPEN_FOR_DIRECT_READ");
        firebaseAnalytics.logEvent(AnalyticsConstants.EVENT_NAME, param);
    }

    public final void runLaunchCheck() {
        new LaunchChecker(this, new OnCheckCompleteListener() {


            @Override
            public void onComplete() {
                loadAdsAndOpen();


            }
        });

    }

    private void loadAdsAndOpen() {
        // Premium users skip every ad and go straight to the file.
        if (AppConstants.isPremium) {
            handleIntent();
        } else {
            Application application = getApplication();
            // The app-open manager is taken from the Application only when it is the app's App
            // subclass.
            if (application instanceof App) {
                appOpenManager = ((App) application).appOpenManager;

            }
            if (RemoteConfigValues.splashAdType.equals("interstitial")) {
                // For interstitial splash ads the frequency is set to 10, and a new load is
                // requested only when none is already loaded, so repeated opens do not start
                // duplicate requests.
                InterstitialAdManager.adFrequency = 10;
                if (!InterstitialAdManager.isAdLoaded()) {
                    InterstitialAdManager.loadAd(this);
                }

            } else {
                // For the app-open path the show count is reset before showing, so this launch is
                // counted from zero.
                appOpenManager.showCount = 0;
                appOpenManager.showAd(null);

            }

            if(RemoteConfigValues.splashAdType.equals("interstitial")){

                // The banner area is visible only for interstitial splash ads when native ads are
                // not disabled. INVISIBLE keeps its space in the layout.
                if (RemoteConfigValues.splashAdType.equals("interstitial") && !RemoteConfigValues.nativeAdDisabled) {
                    binding.adLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.adLayout.setVisibility(View.INVISIBLE);
                }
                if (RemoteConfigValues.splashAdType.equals("interstitial") && !RemoteConfigValues.nativeAdDisabled) {
                    // Creating bannerLoader here is what lets openAfterAd wait on the banner;
                    // without it the file opens immediately.
                    bannerLoader= new SplashBannerLoader();
                    // adx
                    if(RemoteConfigValues.bannerAdType.equals("adx")){
                        adManagerAdView = bannerLoader.loadAdManagerBanner(this, binding.adContainer,binding.adLoadingText, 1);
                    }else {
                        adView = bannerLoader.loadAdMobBanner(this, binding.adContainer, binding.adLoadingText, 1);
                    }
                }
            }else {
                binding.adLayout.setVisibility(View.INVISIBLE);
            }
            // handleIntent runs right after the ad requests are issued, without waiting for them
            // to finish.
            handleIntent();
        }
    }

    public final void handleIntent() {

        if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
            mimeType = getIntent().getType();
        } else {
            mimeType = getIntent().getType();
        }
        // A missing intent type is stored as an empty string.
        if (mimeType == null) {
            mimeType = "";
        }
        // getStringExtra returns null when the extra is absent, and that null is passed on as the
        // path.
        filePath = getIntent().getStringExtra("filepath");
        openAfterAd(filePath);

    }


    public final void initViews() {
    }

    public void openFile(String filepath) {
        if (!backPressed) {
            // Support is decided by file extension alone: PDF, Word, Excel, PowerPoint or text.
            String ext = AppUtils.extensionOf(filepath);
            if (MimeTypes.isPdf(ext) || MimeTypes.isWord(ext) || MimeTypes.isExcel(ext) || MimeTypes.isPowerPoint(ext) || MimeTypes.isText(ext)) {
                new FileOpener(this).openFile("", filepath);
                // The activity finishes after handing off, so it is not left behind the opened
                // document.
                finish();
            } else {
                showUnableToOpenDialog();
            }
        }
    }


    /**
     * Shows a non-cancelable error dialog. OK closes the activity, and FAQ backs out and opens the
     * FAQ screen tagged with an "unable to open" error.
     */
    public final void showUnableToOpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogUnableToOpenBinding dbinding = DialogUnableToOpenBinding.inflate(LayoutInflater.from(this), null, false);
        builder.setView(dbinding.getRoot());
        builder.setCancelable(false);
        View faqButton = dbinding.btnFaq;
        View okButton = dbinding.btnOk;
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // ok
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        // faq
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // onBackPressed also sets backPressed, so no delayed open can still fire before
                // the FAQ screen starts.
                onBackPressed();
                Intent faq = new Intent(NotificationInterMediateActivity.this, FaqActivity.class);
                faq.putExtra("error", "unable to open");
                startActivity(faq);
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not shown if the activity is already finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after super.onBackPressed, which normally starts finishing the activity.
        backPressed = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning after a banner click clears the click flag and restarts the 5-second window
        // from now, then schedules the open again; this replaces the open that onFinish skipped.
        if (bannerLoader != null) {
            if (bannerLoader.isClicked) {
                bannerLoader.isClicked = false;
                bannerLoader.loadedTime = System.currentTimeMillis();
                openAfterAd(filePath);
            }
        }
    }

    // Once the banner has loaded, waits out the rest of 5 seconds from its load time before opening the file
    public final void openAfterAd(String filepath) {
        long remainingtime = 0L;
        if (bannerLoader != null) {
            if (bannerLoader.isLoaded) {
                Date date = new Date(System.currentTimeMillis());
                Date admobdate = new Date(bannerLoader.loadedTime);
                // Example: a banner loaded 2000 ms ago gives 5000 - 2000 = 3000 ms before the file
                // opens.
                remainingtime = 5000L - (date.getTime() - admobdate.getTime());
                openTimer = new CountDownTimer(remainingtime, 100) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // If the banner was clicked while waiting, opening is left to onRestart
                        // when the user returns.
                        if (!bannerLoader.isClicked) {
                            openFile(filepath);
                        }
                    }
                }.start();
            } else {
                // A banner that has not reported loaded yet causes no wait.
                openFile(filepath);
            }
        } else {
            openFile(filepath);
        }
    }
    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // admob
        if (adView != null) {
            adView.pause();
        }
        // adx
        if (adManagerAdView != null) {
            adManagerAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // admob
        if (adView != null) {
            adView.resume();
        }
        //adx
        if (adManagerAdView != null) {
            adManagerAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Cancelling the timer keeps a pending delayed open from running after the activity is
        // destroyed.
        if (openTimer != null) {
            openTimer.cancel();
        }
        // admob
        if (adView != null) {
            adView.destroy();
        }
        //adx
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
        super.onDestroy();
    }

}
