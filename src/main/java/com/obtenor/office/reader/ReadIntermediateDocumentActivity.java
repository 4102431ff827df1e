/*
 * Shows a splash screen for a document handed to the app by another app's intent, then opens that
 * document, optionally after an ad. onCreate checks and binds the layout, tints and fills the
 * background, picks a "preparing" message from the intent's MIME type, and hands control to a
 * splash helper. proceedAfterSplash then leads to openDocument, which either shows an app-open ad
 * or goes straight to openWithHandler. That method routes to language selection or to FileOpener.
 * The timer and open methods all share the isResumed/pendingResume pair: when the screen is not in
 * the foreground they record pendingResume and return, and onResume restarts the countdown later.
 */
package com.obtenor.office.reader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.language.LanguageSelectActivity;

import java.io.File;
import java.util.Date;

import o.AdCompletionRunnable;
import o.AdCountDownTimer;
import o.AdLoader;
import o.ActivityReadIntermediateBinding;
import o.DocumentInfoCallback;
import o.DocumentInfoTask;
import o.DocumentViewModel;
import o.LoadDocumentAction;
import o.SplashCallback;
import o.SplashLaunchHelper;

import common.AdConfig;
import common.AdsManager;
import common.AppInitializer;
import common.AppSettings;
import common.ViewFinder;
import unnamed.AdState;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.FileOpener;
import unnamed.LocaleHelper;
import unnamed.MimeTypes;

public class ReadIntermediateDocumentActivity extends BaseActivity {

    /**
     * Finishes and clears isResumed, so any open or timer step that fires afterwards only sets
     * pendingResume instead of starting another screen.
     */
    @Override
    public final void finishSafely() {
        finish();
        this.isResumed = false;
    }

    /**
     * Created in onCreate; logs the direct-open event and, from openDocument, the default PDF
     * opener event.
     */
    public FirebaseAnalytics analytics;
    /**
     * Start time for the countdowns. startResumeTimer and startSplashCountdown subtract it from
     * the current time to shorten their delays, and onResume resets it when it restarts deferred
     * work.
     */
    public long openedAtMillis;

    public DocumentViewModel viewModel;
    public ActivityReadIntermediateBinding binding;

    /**
     * Starts true so calls made before the first onResume go ahead. onStop, onDestroy and
     * finishSafely clear it, and onResume sets it again.
     */
    public boolean isResumed = true;
    /**
     * Set when a step was skipped or a timer was cancelled while the screen was not in the
     * foreground. onResume reads it once and clears it.
     */
    public boolean pendingResume = false;

    /**
     * Written to AppSettings.openMode in onCreate.
     */
    public static final int defaultFlag = 0;

    /**
     * mimeType comes from the intent type in onCreate, with null stored as "", and is passed on to
     * the language screen and to FileOpener.
     */
    public String filePath = "", mimeType = "";

    /**
     * Created in proceedAfterSplash while an ad is showing; onPause cancels it.
     */
    public AdCountDownTimer adSplashTimer;

    /**
     * resumeAdsTimer is created by startResumeTimer. delayAddTimer is created by
     * startSplashCountdown and is nulled whenever it is cancelled.
     */
    public AdCountDownTimer resumeAdsTimer;
    public CountDownTimer delayAddTimer;
    /**
     * When non-null and the splash ad type is "app_open", openDocument shows an ad before the
     * document opens.
     */
    public AdLoader adLoader;
    public AdView adView;

    /**
     * Read by proceedAfterSplash (showing, startedAt) and by onResume (paused); null means no ad
     * state is tracked.
     */
    public AdState adState = null;

    public ReadIntermediateDocumentActivity() {
        super();
    }

    /**
     * Static entry point once the splash is done. If an ad is showing, it waits out the rest of a
     * 4000 ms window measured from adState.startedAt; otherwise it opens filePath at once.
     */
    public static void proceedAfterSplash(ReadIntermediateDocumentActivity activity) {
        if (!activity.isResumed) {
            activity.pendingResume = true;
            return;
        }

        AdState adState = activity.adState;
        if (adState != null && adState.showing) {
            // Wrapping both values in Date changes nothing, since getTime returns the same
            // milliseconds. For example, an ad that started 1500 ms ago leaves 4000 - 1500 = 2500
            // ms for the timer.
            long pauseDuration = new Date(System.currentTimeMillis()).getTime() - new Date(activity.adState.startedAt).getTime();
            long remainingSplashTime = 4000L - pauseDuration;
            (activity.adSplashTimer = new AdCountDownTimer(activity, remainingSplashTime)).start();
            return;
        }
        activity.openDocument(activity.filePath);
    }

    /**
     * Optionally records that a PDF default viewer exists, then shows an app-open ad or opens the
     * file directly.
     */
    public final void openDocument(String filePath) {
        if (!isResumed) {
            pendingResume = true;
            return;
        }

        // Runs only when the launching intent carries a "bypass_ads" extra. The flag and the event
        // are set only if that extra is true and an outside PDF viewer resolves.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bypass_ads")) {
            boolean bypassAds = getIntent().getExtras().getBoolean("bypass_ads", false);
            // getUriForFile throws when the path is not under a root set up for the provider. Any
            // exception here is swallowed, so opening still continues.
            try {
                // The provider authority is the package name plus ".provider".
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
                if (fileUri != null && hasDefaultPdfViewer(this, fileUri)) {
                    if (bypassAds) {
                        AppSettings.defaultPdfOpener = true;
                        Bundle params = new Bundle();
                        params.putBoolean("default_pdf_opener", true);
                        analytics.logEvent("total_default_pdf_opener_count", params);
                    }
                }
            } catch (Exception ignored) {

            }
        }

        // The ad path passes filePath to the completion runnable so the document can still be
        // opened once the ad is done.
        if (AdConfig.splashAdType.equals("app_open") && adLoader != null) {
            Log.d("XXXXXXXXXXXX", "initializationAds: 1");
            adLoader.showAd(new AdCompletionRunnable(22, this, filePath));
        } else {
            Log.d("XXXXXXXXXXXX", "initializationAds: 2");
            openWithHandler(filePath);
        }
    }

    /**
     * Restarts the post-resume wait for whatever part of AdConfig.resumeDelayMillis is left. If
     * that delay were 5000 ms and 1200 ms had passed since openedAtMillis, the timer would run for
     * 3800 ms. Once 6000 ms have passed it runs for 0 ms, because of the clamp.
     */
    public final void startResumeTimer() {
        if (!isResumed) {
            pendingResume = true;
            return;
        }

        long pauseDuration = new Date(System.currentTimeMillis()).getTime() - new Date(openedAtMillis).getTime();
        long remainingResumeTime = Math.max(0L, AdConfig.resumeDelayMillis - pauseDuration);
        (resumeAdsTimer = new AdCountDownTimer(this, remainingResumeTime, 1)).start();
    }

    /**
     * Builds a DocumentInfoTask with an empty message, a callback tied to this activity and the
     * launching intent, then runs it. Unlike the open and timer methods, it does not check
     * isResumed.
     */
    public final void loadDocumentInfo() {
        Intent intent = getIntent();
        DocumentInfoCallback callback = new DocumentInfoCallback(this);
        DocumentInfoTask task = new DocumentInfoTask();
        task.message = "";
        task.callback = callback;
        task.activity = this;
        task.intent = intent;
        System.currentTimeMillis();
        task.execute();
    }

    /**
     * Final step of the open path. On the first run, when AdConfig asks for it, the user is sent
     * to language selection with the path and type. Otherwise the file goes to FileOpener, and
     * this screen finishes only if FileOpener reports success.
     */
    public final void openWithHandler(String filePath) {
        if (!isResumed) {
            pendingResume = true;
            return;
        }

        SharedPreferences mPreferencesOfIntro = getSharedPreferences("UNITEDDOCUMENTREADER1", Context.MODE_PRIVATE);
        // The preference flag defaults to false, so the language screen shows until something
        // stores true under that key.
        if (!mPreferencesOfIntro.getBoolean("HomeScreenLanguageSelectionDialog", false) && AdConfig.showLanguageSelection) {
            Intent intentSelect = new Intent(this, LanguageSelectActivity.class);
            intentSelect.putExtra("filepath", filePath);
            intentSelect.putExtra("filetype", mimeType);
            startActivity(intentSelect);
            // Finishing here takes the splash screen off the back stack; the language screen
            // receives the file details through its extras.
            finish();
            return;
        }

        long documentSize = 0;
        FileOpener documentOpener = new FileOpener(this, 4);
        // The extension comes from the path, not from mimeType.
        String fileExtension = AppUtils.extensionOf(filePath);
        boolean opened;
        if (MimeTypes.isWord(fileExtension) || MimeTypes.isExcel(fileExtension) ||
                fileExtension.equals("html") || fileExtension.equals("xml") || MimeTypes.isPowerPoint(fileExtension)) {
            opened = documentOpener.open(documentSize, filePath, mimeType, Boolean.TRUE, true);
        } else {
            opened = documentOpener.open(documentSize, filePath, mimeType, Boolean.TRUE, true);
        }

        // If open returns false the activity stays, so the splash screen remains visible.
        if (opened) {
            finish();
        }
    }

    /**
     * Runs the base onCreate first, then app and ads setup, the analytics event, the global open
     * mode and the countdown start time. After that it binds the layout and sets up the splash.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateComponent(savedInstanceState);
        AppInitializer.init(this);
        AdsManager.init(this);

        this.analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("OPEN_APPLICATION", "OPEN_FOR_DIRECT_READ");
        this.analytics.logEvent("TOTAL_TIME_OPEN_APPLICATION", params);

        AppSettings.openMode = defaultFlag;
        AppSettings.mode = "DIRECT_OPEN";
        AppSettings.openSourceType = "DIRECT_OPEN";
        openedAtMillis = System.currentTimeMillis();
        // The view model is created and its loading started only when ads are enabled for this
        // context; otherwise viewModel stays null.
        if (AdsManager.isEnabled(this)) {
            // Starts the view model's loading work in its coroutine scope
            viewModel = new ViewModelProvider(this).get(DocumentViewModel.class);
            viewModel.scopeHolder.scope.execute(new LoadDocumentAction(viewModel, null));
        }

        // Binds views by hand. Each required id is looked up in turn, and missingId always holds
        // the one being checked, so the exception at the end names the first absent view. For
        // example, if ad_shimmer is missing, the message carries the resource name of
        // R.id.ad_shimmer.
        View view = getLayoutInflater().inflate(R.layout.activity_read_intermediate_file, null, false);
        int missingId = R.id.adContainer;
        LinearLayout adContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.adContainer, view);
        if (adContainer != null) {
            missingId = R.id.ad_shimmer;
            ShimmerFrameLayout adShimmer = (ShimmerFrameLayout) ViewFinder.findChildViewById(R.id.ad_shimmer, view);
            if (adShimmer != null) {
                missingId = R.id.ad_view_container;
                FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.ad_view_container, view);
                if (adViewContainer != null) {
                    missingId = R.id.bottom_image;
                    ImageView bottomImage = (ImageView) ViewFinder.findChildViewById(R.id.bottom_image, view);
                    if (bottomImage != null) {
                        missingId = R.id.progress_bar;
                        // The progress bar and txtMessage must be present, but they are not stored
                        // in the binding.
                        if ((LinearProgressIndicator) ViewFinder.findChildViewById(R.id.progress_bar, view) != null) {
                            missingId = R.id.txtDescription;
                            TextView txtDescription = (TextView) ViewFinder.findChildViewById(R.id.txtDescription, view);
                            if (txtDescription != null) {
                                missingId = R.id.txtMessage;
                                if ((TextView) ViewFinder.findChildViewById(R.id.txtMessage, view) != null) {
                                    RelativeLayout root = (RelativeLayout) view;
                                    binding = new ActivityReadIntermediateBinding(root, adContainer, adShimmer,
                                            adViewContainer, bottomImage, txtDescription);
                                    setContentView(root);

                                    // The background image is dimmed to 0.1 alpha in night mode
                                    // and 0.5 in day mode.
                                    float opacityValue = LocaleHelper.isNightMode(this) ? 0.1f : 0.5f;
                                    binding.bottomImage.setAlpha(opacityValue);

                                    // Glide loads the drawable that matches the theme into the
                                    // bottom image.
                                    int backgroundImage = LocaleHelper.isNightMode(this) ? R.drawable.splash_background_night : R.drawable.splash_background;
                                    RequestManager requestManager = Glide.with(this);
                                    Integer backgroundResource = backgroundImage;
                                    RequestBuilder builder = requestManager.as(Drawable.class);
                                    builder.load(backgroundResource)
                                            .into(binding.bottomImage);

                                    if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
                                        mimeType = getIntent().getType();
                                    } else {
                                        mimeType = getIntent().getType();
                                    }

                                    // Storing "" for a missing type keeps the comparisons below
                                    // free of null checks; no message then matches.
                                    if (mimeType == null) {
                                        mimeType = "";
                                    }

                                    // The first matching group sets the message. Most groups
                                    // compare exactly, while CSV and archive types use endsWith.
                                    // For example, "application/pdf" gives preparing_pdf. A type
                                    // with no match leaves splashMessage empty, so txtDescription
                                    // keeps its current text.
                                    String splashMessage = "";
                                    String type = mimeType;
                                    if (type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                                            || type.equals("application/vnd.ms-excel")
                                            || type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.template")
                                            || type.equals("application/vnd.ms-excel.template.macroenabled.12")
                                            || type.equals("application/vnd.ms-excel.sheet.macroenabled.12")
                                            || type.equals("application/x-msexcel")) {
                                        splashMessage = getResources().getString(R.string.preparing_excel);
                                    } else if (type.endsWith("text/csv")) {
                                        splashMessage = getResources().getString(R.string.preparing_csv);
                                    } else if (type.equals("application/vnd.ms-word")
                                            || type.equals("application/msword") || type.equals("application/doc")
                                            || type.equals("application/vnd.msword")
                                            || type.equals("application/word") || type.equals("application/x-msw6")
                                            || type.equals("application/x-msword")
                                            || type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                                            || type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template")
                                            || type.equals("application/vnd.ms-word.template.macroenabled.12")) {
                                        splashMessage = getResources().getString(R.string.preparing_word);
                                    } else if (type.equals("application/vnd.ms-powerpoint")
                                            || type.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                                            || type.equals("application/haansofthwp")
                                            || type.equals("application/vnd.ms-powerpoint")
                                            || type.equals("application/vnd.ms-powerpoint.presentation.macroenabled.12")
                                            || type.equals("application/vnd.openxmlformats-officedocument.presentationml.template")
                                            || type.equals("application/vnd.ms-powerpoint.template.macroenabled.12")) {
                                        splashMessage = getResources().getString(R.string.preparing_powerpoint);
                                    } else if (type.equals("application/pdf")) {
                                        splashMessage = getResources().getString(R.string.preparing_pdf);
                                    } else if (type.endsWith("application/x-compress")
                                            || type.endsWith("application/x-compressed")
                                            || type.endsWith("application/rar")
                                            || type.endsWith("application/vnd.rar")
                                            || type.endsWith("application/zip")
                                            || type.endsWith("application/x-zip")
                                            || type.endsWith("application/x-zip-compressed")
                                            || type.endsWith("application/multipart/x-zip")
                                            || type.endsWith("application/x-rar-compressed")
                                            || type.endsWith("application/octet-stream")
                                            || type.endsWith("application/x-gzip")
                                            || type.endsWith("application/x-bzip2")
                                            || type.endsWith("application/x-xz")
                                            || type.endsWith("application/x-7z-compressed")) {
                                        splashMessage = getResources().getString(R.string.preparing_compress);
                                    } else if (type.equals("text/html")) {
                                        splashMessage = getResources().getString(R.string.preparing_html);
                                    } else if (type.equals("application/xml") || type.equals("text/xml")
                                            || type.equals("application/atom+xml")) {
                                        splashMessage = getResources().getString(R.string.preparing_xml);
                                    } else if (type.equals("application/xml") || type.equals("text/xml")
                                            || type.equals("application/atom+xml")) {
                                        splashMessage = getResources().getString(R.string.preparing_xml);
                                    } else if (type.equals("application/rtf") || type.equals("text/richtext")
                                            || type.equals("application/x-rtf")
                                            || type.equals("text/rtf")) {
                                        splashMessage = getResources().getString(R.string.preparing_rtf);
                                    } else if (type.equals("image/*") || type.equals("image/jpeg")
                                            || type.equals("image/x-png")
                                            || type.equals("image/png")) {
                                        splashMessage = getResources().getString(R.string.preparing_image);
                                    }

                                    if (!splashMessage.isEmpty()) {
                                        binding.txtDescription.setText(splashMessage);
                                    }

                                    // Hands the splash flow to SplashLaunchHelper with a callback
                                    // bound to this activity. The return skips the missing-view
                                    // error below.
                                    new SplashLaunchHelper(this, new SplashCallback(this, 29));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null; getResourceName turns the id
        // into a readable name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Releases the banner ad view if one exists and clears isResumed, so no deferred step starts a
     * screen during teardown.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        isResumed = false;
        onDestroyComponent();
    }

    /**
     * Cancels whichever countdowns are running and sets pendingResume so onResume restarts them.
     * Only delayAddTimer is also nulled; the other two keep their cancelled instances.
     */
    @Override
    public final void onPause() {
        if (adSplashTimer != null) {
            pendingResume = true;
            adSplashTimer.cancel();
        }

        if (resumeAdsTimer != null) {
            pendingResume = true;
            resumeAdsTimer.cancel();
        }

        if (delayAddTimer != null) {
            delayAddTimer.cancel();
            delayAddTimer = null;
            pendingResume = true;
        }
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * Marks the screen as in the foreground. If work was deferred, it restarts from a fresh start
     * time.
     */
    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;

        if (pendingResume) {
            pendingResume = false;

            // With elapsed time reset to about 0, the next countdown runs its full length, for
            // example the whole 3000 ms in startSplashCountdown.
            openedAtMillis = System.currentTimeMillis();

            // Restarting startedAt gives a paused ad a fresh window before proceedAfterSplash
            // measures it again.
            if (adState != null && adState.paused) {
                adState.paused = false;
                adState.startedAt = System.currentTimeMillis();
            }

            // Once openDocument has recorded a default PDF viewer, resuming uses the fixed 3 s
            // splash countdown instead of the configured resume delay.
            if (AppSettings.defaultPdfOpener) {
                startSplashCountdown();
                return;
            }
            startResumeTimer();
        }
    }

    /**
     * Resolves a PDF view intent using only activities that accept the default category. A match
     * in the "android" package is the system chooser, which means no default app is set, so the
     * method returns true only when a real app would open the file. Any failure is logged and
     * gives false.
     */
    public final boolean hasDefaultPdfViewer(Context context, Uri uri) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null && activityInfo.packageName != null) {
                    return !"android".equals(activityInfo.packageName);
                }
            }
            return false;
        } catch (final Throwable e) {
            Log.e("XXXXXXXXXXXX", "isHasAppDefault failed", e);
            return false;
        }
    }

    /**
     * Clears isResumed so open and timer calls made while stopped are deferred to onResume.
     */
    @Override
    public final void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * Starts the fixed 3000 ms countdown, minus the time already passed since openedAtMillis. Any
     * earlier timer is cancelled first so only one runs. For example, 1000 ms elapsed gives a 2000
     * ms timer; 3500 ms elapsed gives 0 because of the clamp.
     */
    public final void startSplashCountdown() {
        if (!isResumed) {
            pendingResume = true;
            return;
        }

        if (delayAddTimer != null) {
            delayAddTimer.cancel();
            delayAddTimer = null;
        }

        long pauseDuration = new Date(System.currentTimeMillis()).getTime() - new Date(openedAtMillis).getTime();
        long remainingDelay = Math.max(0L, 3000L - pauseDuration);
        delayAddTimer = new AdCountDownTimer(this, remainingDelay, 2).start();
    }

    /**
     * onCreate and onDestroy are final here, so these wrappers are how the base lifecycle methods
     * are reached.
     */
    public final void onCreateComponent(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void onDestroyComponent() {
        super.onDestroy();
    }

}
