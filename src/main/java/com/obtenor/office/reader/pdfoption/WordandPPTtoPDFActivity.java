/*
 * Runs a screen that converts a picked document or slide file by opening it through a
 * PdfController and showing the resulting view under the picker card. onCreate builds the binding
 * objects by hand, reads the "filetype" extra to choose the doc or slide labels, and wires the
 * click handlers. A picked file comes back through onActivityResult with request code 200, which
 * checks a size limit before calling pdfController.openFile. The controller then calls back
 * through the PdfViewHost methods: openFileFinish adds the document view, onOpenFailed and error
 * hide the loading layout, and doAction runs the find commands. The loading overlay, the
 * full-screen window overlays and the page-change timer live in fields that these callbacks share.
 */
package com.obtenor.office.reader.pdfoption;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.SearchViewActivity;

import java.io.File;
import java.util.List;

import common.ActionBarHelper;
import common.ActivityBinding;
import o.ActivityReadIntermediateBinding;
import common.AdHelper;
import common.AdsManager;
import common.AppInitializer;
import unnamed.BaseActivity;
import o.BuildInfo;
import o.CancelToken;
import o.ClickHandler;
import common.ContentBinding;
import o.DialogManager;
import o.LoadingOverlayView;
import o.PdfController;
import o.PdfViewHost;
import unnamed.LocaleHelper;
import o.StringLocalizer;
import common.ViewFinder;
import common.InsetsListener;
import o.HideRunnable;

/**
 * Implements PdfViewHost so that the controller created in onCreate can ask for its settings and
 * report events back here; most of those queries return fixed values.
 */
public class WordandPPTtoPDFActivity extends BaseActivity implements PdfViewHost {
    /*
     * ========================
     * UI / ANDROID
     * ========================
     */
    public ActivityBinding viewBinding;
    /**
     * The loading panel from the content binding. onCreate makes it visible, and it is hidden
     * again by openFileFinish, onOpenFailed or error.
     */
    public RelativeLayout loadingLayout;
    /**
     * Created lazily by setLoadingVisible(true) and null until then, which is why callers check
     * isLoadingShown before touching it.
     */
    public LoadingOverlayView loadingView;
    /**
     * Filled in onCreate from fileType, with the doc strings or the slide strings.
     */
    public TextView toolbarTitle;
    public TextView cardTitleText, cardActionText, cardHintText;
    /**
     * selectedFileLayout is the generate card, shown once a file is accepted; contentContainer is
     * the main frame that receives the loading overlay, the separator and the document view.
     */
    public LinearLayout selectedFileLayout, contentContainer;
    public View separatorView;
    /**
     * Both are built on the first setFullScreen(true) and reused by later passes and by onResume;
     * until then they stay null.
     */
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams overlayParams = null;

    /*
     * ========================
     * PDF CONTROLLER / LOGIC
     * ========================
     */
    public PdfController pdfController;

    /*
     * ========================
     * STATE / FILE INFO
     * ========================
     */
    public String fileType;
    /**
     * Set only when the picked file passes the size limit in onActivityResult.
     */
    public String selectedFilePath;
    /**
     * Only maxPageValue starts at -1, so the first page callback, even at sub-page 0, records a
     * new maximum; lastUpdateSeconds starts at 0 and holds epoch seconds.
     */
    public long lastUpdateSeconds, maxPageValue = -1L;

    /*
     * ========================
     * ADS
     * ========================
     */
    public AdView bannerAdView;

    /**
     * Replaced on every page change, so at most the latest delayed hide is pending.
     */
    public Handler hideHandler;

    public HideRunnable hideRunnable;

    /* ================= VIEW HOST REQUIRED ================= */

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final File getStorageDirectory() {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used in that case.
        File dir = getExternalFilesDir(null);
        return dir != null ? dir : getFilesDir();
    }

    @Override
    public final String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public final String getLocalizedString(String key) {
        // Uses the same StringLocalizer singleton that doAction uses for the "not found" toast.
        return StringLocalizer.instance.localize(key);
    }

    @Override
    public final boolean isTouchZoomEnabled() {
        return true;
    }

    @Override
    public final byte getDefaultViewMode() {
        return 0;
    }

    @Override
    public final boolean isLogEnabled() {
        return false;
    }

    @Override
    public final String getDefaultEncoding() {
        // A fixed charset name handed to the controller.
        return "GBK";
    }

    @Override
    public final boolean isFlagEnabled() {
        // Backed by a final field, so this always answers true.
        return flagEnabled;
    }

    @Override
    public final boolean isPendingFlag() {
        // Backed by a mutable field that the controller changes through setPendingFlag; it starts
        // false.
        return pendingFlag;
    }

    @Override
    public final Object getBackgroundColor() {
        // Returns the boxed Integer colour, the same gray used for the separator line.
        return backgroundColor;
    }

    @Override
    public final boolean isPasswordDialogEnabled() {
        return false;
    }

    @Override
    public final boolean isProgressBarEnabled() {
        return true;
    }

    @Override
    public final boolean isErrorDialogEnabled() {
        return true;
    }

    @Override
    public final int getBottomBarHeight() {
        return 0;
    }

    @Override
    public final boolean isPageNumberShown() {
        return true;
    }

    @Override
    public final boolean isZoomAfterLayout() {
        return true;
    }

    @Override
    public final boolean isFindDialogEnabled() {
        return true;
    }

    @Override
    public final void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    @Override
    public final void showProgress(boolean running) {
        // The running argument is not consulted; the window's indeterminate progress indicator is
        // always set hidden.
        setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public final void refreshToolbar() {
    }

    @Override
    public final void onDestroy() {
        // loadBanner's result may be null, hence the check before destroying it.
        if (bannerAdView != null) bannerAdView.destroy();

        super.onDestroy();
    }

    @Override
    public final void changePage() {
    }

    @Override
    public final void completeLayout() {
    }

    @Override
    public final void changeZoom() {

    }

    @Override
    public final void onPageChanged(final int position, int subPagePosition) {

        // Cancels any pending hide before scheduling a new one, so the hide fires 5000 ms after
        // the most recent page change. For example, changes at 0 s and 3 s leave one hide, due at
        // 8 s.
        if (hideHandler != null) {
            if (hideRunnable != null) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler = null;
                hideRunnable = null;
            }
        }

        hideHandler = new Handler();
        hideRunnable = new HideRunnable(3);

        hideHandler.postDelayed(hideRunnable, 5000);

        // Tracks the highest sub-page reached. For positions 0, 2, 1, maxPageValue goes from -1 to
        // 0 to 2 and stays at 2, and lastUpdateSeconds is refreshed only on the first two calls.
        if (subPagePosition > maxPageValue) {
            maxPageValue = subPagePosition;
            lastUpdateSeconds = System.currentTimeMillis() / 1000;
        }
    }

    @Override
    public final void onZoomChanged(float mZoom) {
    }

    @Override
    public final void setFullScreen(boolean fullScreen) {
        // Entering full screen adds five views with one shared params object that is changed
        // between calls: three stacked at the top right at y = 0, height and 2 × height (0, 40 and
        // 80 for a height of 40), then one at left centre and one at right centre.
        if (fullScreen) {
            // The window manager and params are created once and then reused. The first placement
            // does not set y and relies on it being 0, which holds for fresh params and also after
            // an earlier pass, since that pass last set y to 0.
            if (windowManager == null || overlayParams == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                overlayParams = new WindowManager.LayoutParams();
                overlayParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                overlayParams.format = PixelFormat.RGBA_8888;
                overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                overlayParams.width = options.outWidth;
                overlayParams.height = options.outHeight;
            }
            overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
            overlayParams.x = 5;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
            overlayParams.x = 5;
            overlayParams.y = overlayParams.height;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
            overlayParams.x = 5;
            overlayParams.y = overlayParams.height * 2;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            overlayParams.x = 5;
            overlayParams.y = 0;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            windowManager.addView(null, overlayParams);

            ((View) getWindow().findViewById(android.R.id.title).getParent()).setVisibility(View.GONE);
            return;
        }
        // Leaving full screen removes five times, once for each view added above. This needs
        // windowManager from an earlier call with true, because that is the only place it is
        // created here.
        windowManager.removeView(null);
        windowManager.removeView(null);
        windowManager.removeView(null);
        windowManager.removeView(null);
        windowManager.removeView(null);
        ((View) getWindow().findViewById(android.R.id.title).getParent()).setVisibility(View.GONE);
    }

    @Override
    public final void setFindButtonsEnabled(boolean enabled) {
        // Touches loadingView only while it is visible; a true result from isLoadingShown means
        // the overlay has been created. The two IDs are the ones doAction routes to findPrevious
        // and findNext.
        if (isLoadingShown()) {
            loadingView.setActionEnabled(788529153, enabled);
            loadingView.setActionEnabled(788529154, enabled);
        }
    }

    @Override
    public final void onBackAction() {
        // Each back press undoes one layer, in order. With the overlay showing and full screen on,
        // the first press hides the overlay, the second leaves full screen, and the third cancels
        // and closes.
        if (isLoadingShown()) {
            setLoadingVisible(false);
            return;
        }
        // The controller's value for this action is read as a Boolean full-screen state; null
        // counts as false.
        Object fullScreen = pdfController.getActionValue(1358954496, null);
        if (fullScreen != null && (Boolean) fullScreen) {
            setFullScreen(false);
            return;
        }
        // Marks the controller's current token as cancelled before the activity goes away.
        CancelToken cancelToken = pdfController.cancelToken;
        if (cancelToken != null) {
            cancelToken.cancelled = true;
        }
        // When the controller asks for it, the whole process is ended with System.exit rather than
        // just finishing this activity.
        if (pdfController != null && pdfController.exitOnClose) {
            System.exit(0);
            return;
        }
        finish();
    }

    /*
     * ========================
     * ANDROID
     * ========================
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The app and ads initialisers run before inflation, and every host field the controller
        // callbacks use is assigned before the PdfController is constructed.
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);

        AdsManager.init(this);

        View rootView = getLayoutInflater().inflate(R.layout.activity_wordand_pptto_pdfactivity, null, false);

        // Lookups whose result is not kept still throw when the view is absent, so the layout must
        // contain every ID listed. Children of the empty-state layout are searched under
        // emptyView, and the rest under contentView or rootView.
        View contentView = requireView(R.id.content, rootView);
        requireView(R.id.LLlayout, contentView);
        RelativeLayout loadingRoot = (RelativeLayout) requireView(R.id.RRloading, contentView);
        requireView(R.id.ad_container, contentView);
        requireView(R.id.ad_container2, contentView);
        FrameLayout adViewContainer = (FrameLayout) requireView(R.id.ad_view_container, contentView);
        LinearLayout generateCard = (LinearLayout) requireView(R.id.cardgeneratenewpdf, contentView);
        requireView(R.id.constrainContainPart, contentView);
        requireView(R.id.coordinatorLayoutMainFrame, contentView);

        View emptyView = requireView(R.id.layout_empty_word_ppt_to_pdf, contentView);
        LinearLayout selectCard = (LinearLayout) requireView(R.id.cardSelectpdf, emptyView);
        requireView(R.id.constrainSelectFile, emptyView);
        LinearLayout emptyRoot = (LinearLayout) emptyView;
        TextView descriptionText = (TextView) requireView(R.id.txtDescription, emptyView);
        TextView buttonText = (TextView) requireView(R.id.txtbuttontext, emptyView);
        TextView titleText = (TextView) requireView(R.id.txttitles, emptyView);
        ActivityReadIntermediateBinding emptyBinding = new ActivityReadIntermediateBinding(selectCard, emptyRoot,
                descriptionText, buttonText, titleText);

        requireView(R.id.llActionLayout, contentView);
        requireView(R.id.ll_no_file_select, contentView);
        LinearLayout selectedFileView = (LinearLayout) requireView(R.id.llSelectedFileView, contentView);
        LinearLayout mainFrame = (LinearLayout) requireView(R.id.llmainframe, contentView);
        requireView(R.id.loading, contentView);
        requireView(R.id.loadingthumb, contentView);
        requireView(R.id.mPageCountView, contentView);
        requireView(R.id.progress_bar, contentView);
        requireView(R.id.recycleview, contentView);
        TextView adMessage = (TextView) requireView(R.id.txtMessageAds, contentView);
        requireView(R.id.txtbuttontext, contentView);
        TextView filePathText = (TextView) requireView(R.id.txtfilepickpath, contentView);
        ContentBinding contentBinding = new ContentBinding(loadingRoot, adViewContainer, generateCard, emptyBinding,
                selectedFileView, mainFrame, adMessage, filePathText);

        requireView(R.id.fab, rootView);
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        Toolbar toolbar = (Toolbar) requireView(R.id.toolbar, rootView);
        requireView(R.id.toolbar_shadow, rootView);
        TextView toolbarTitleView = (TextView) requireView(R.id.toolbar_title, rootView);

        // The root of the binding tree that the rest of the activity reads from.
        viewBinding = new ActivityBinding(rootLayout, contentBinding, toolbar, toolbarTitleView);

        setContentView(rootLayout);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(13));

        // fileType is read only when the extras contain the key. Further down, any value other
        // than "doc" selects the slide labels and the slide picker.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("filetype")) {
                fileType = getIntent().getExtras().getString("filetype");
            }
        }

        // The action bar title is set empty; the visible title is the toolbarTitle text view set
        // from fileType.
        setSupportActionBar(viewBinding.toolbar);

        ActivityReadIntermediateBinding emptyLayout =
                viewBinding.content.emptyLayout;

        toolbarTitle = viewBinding.toolbarTitle;
        cardTitleText = emptyLayout.titleView;
        cardActionText = emptyLayout.actionView;
        cardHintText = emptyLayout.hintView;

        // Called only for its effect of creating the analytics instance; the result is not kept.
        FirebaseAnalytics.getInstance(this);

        ActionBarHelper actionBarHelper = getActionBarHelper();

        actionBarHelper.setDisplayHomeAsUp(true);
        actionBarHelper.setTitle("");

        viewBinding.toolbar.setNavigationOnClickListener(new ClickHandler(this, 0));

        if (fileType.equals("doc")) {
            toolbarTitle.setText(getString(R.string.title_doc_to_pdf));
            cardTitleText.setText(getString(R.string.title_doc_to_pdf));
            cardActionText.setText(getString(R.string.select_doc));
            cardHintText.setText(getString(R.string.select_doc_file));
        } else {
            toolbarTitle.setText(getString(R.string.title_slide_to_pdf));
            cardTitleText.setText(getString(R.string.title_slide_to_pdf));
            cardActionText.setText(getString(R.string.select_ppt));
            cardHintText.setText(getString(R.string.select_ppt_file));
        }

        ContentBinding content = viewBinding.content;

        // The banner is placed in adViewContainer, and adMessage is passed along with it.
        bannerAdView = AdHelper.loadBanner(this, content.adMessage, content.adViewContainer);

        BuildInfo.track(this, null);

        selectedFileLayout = content.generateCard;

        loadingLayout = content.loadingLayout;

        // Stays visible from creation until the controller reports that the open finished, failed
        // or hit an error.
        loadingLayout.setVisibility(View.VISIBLE);

        contentContainer = content.mainFrame;

        // Constructed only after loadingLayout and contentContainer are assigned, since the host
        // callbacks use both.
        pdfController = new PdfController(this);

        emptyLayout.selectCard.setOnClickListener(new ClickHandler(this, 1));
        selectedFileLayout.setOnClickListener(new ClickHandler(this, 2));

        // A document opened from elsewhere in the app is loaded as a picked one is.
        if (getIntent().hasExtra("filepath")) {
            // Passes the launching intent with code 200, so the size check and the UI switch
            // behave exactly as they do for a picked file; this must follow the creation of
            // pdfController.
            onActivityResult(200, RESULT_OK, getIntent());
        }

    }

    // Looks up a required child view and fails the same way generated view bindings do.
    private static View requireView(int id, View parent) {
        // A missing view, such as R.id.toolbar, produces "Missing required view with ID: "
        // followed by the full name from getResourceName, in the form package:id/toolbar.
        View found = ViewFinder.findChildViewById(id, parent);
        if (found == null) {
            String resourceName = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }

    /**
     * The overlay is created once and inserted at index 0, so it sits ahead of the separator and
     * the document view in the container. Hiding it before it exists does nothing.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            if (loadingView == null) {
                loadingView = new LoadingOverlayView(this, pdfController);
                contentContainer.addView(loadingView, 0);
            }
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the visibility of the first LoadingOverlayView child. It answers false when there is
     * no container yet or when no overlay has been added.
     */
    public final boolean isLoadingShown() {
        if (contentContainer != null) {
            final int childCount = contentContainer.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View view = contentContainer.getChildAt(i);
                if (view instanceof LoadingOverlayView) {
                    return view.getVisibility() == View.VISIBLE;
                }
            }
        }
        return false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the overlay only while it is visible.
        if (isLoadingShown()) loadingView.onConfigurationChanged(newConfig);
    }

    @Override
    public final Dialog onCreateDialog(final int id) {
        // Returning null means no managed dialogs are created by ID.
        return null;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu's action_add item opens the file picker.
        getMenuInflater().inflate(R.menu.menu_add_doc, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            openFilePicker();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both branches start SearchViewActivity with request code 200 and differ only in the "type"
     * extra; the choice comes back through onActivityResult.
     */
    public final void openFilePicker() {
        if (fileType.equals("doc")) {
            Intent i = new Intent(getApplicationContext(), SearchViewActivity.class);
            i.putExtra("type", "pickword");
            startActivityForResult(i, 200);
        } else {
            Intent i = new Intent(getApplicationContext(), SearchViewActivity.class);
            i.putExtra("type", "pickslide");
            startActivityForResult(i, 200);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and non-null data decide whether this path runs; resultCode is not
        // checked here.
        if (data != null && requestCode == 200) {
            String filePath = data.getStringExtra("filepath");
            // File.length() is 0 for a file that does not exist. A file over the limit only shows
            // the limit dialog, and nothing is opened.
            if (AdsManager.isWithinLimit(new File(filePath).length())) {
                selectedFilePath = filePath;

                // Opening starts before the UI swap, and the swap below is skipped when the path
                // is empty.
                pdfController.openFile(filePath);

                if (!filePath.isEmpty()) {
                    ContentBinding content = viewBinding.content;
                    content.selectedFileView.setVisibility(View.VISIBLE);
                    content.emptyLayout.rootLayout.setVisibility(View.GONE);

                    File fileObj = new File(selectedFilePath);
                    // Shortens the shared-storage prefix for display. If the string resource is
                    // "Internal Storage", "/storage/emulated/0/Docs/a.doc" is shown as "/Internal
                    // Storage/Docs/a.doc".
                    content.filePathText.setText(fileObj.getPath().replace("/storage/emulated/0/", "/" + getResources().getString(R.string.Internal_Storage) + "/"));

                    selectedFileLayout.setVisibility(View.VISIBLE);
                }
            } else {
                AdsManager.showLimitDialog(this);
            }
        }
    }


    @Override
    public final void onPause() {
        super.onPause();

        // While full screen is on, the five overlay views are removed on pause without restoring
        // the title, and onResume adds them back with the same placements.
        Object handled = pdfController.getActionValue(1358954496, null);
        if (handled != null && (Boolean) handled) {
            windowManager.removeView(null);
            windowManager.removeView(null);
            windowManager.removeView(null);
            windowManager.removeView(null);
            windowManager.removeView(null);
        }

        // The keep-screen-on flag is cleared here and set again in onResume, in both cases only
        // when LocaleHelper reports that the setting is on.
        if (LocaleHelper.isKeepScreenOn(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (LocaleHelper.isKeepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Relies on overlayParams and windowManager from an earlier setFullScreen(true); the
        // placements repeat the ones made there.
        Object handled = pdfController.getActionValue(1358954496, null);
        if (handled != null && (Boolean) handled) {
            overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
            overlayParams.x = 5;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
            overlayParams.x = 5;
            overlayParams.y = overlayParams.height;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
            overlayParams.x = 5;
            overlayParams.y = overlayParams.height * 2;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            overlayParams.x = 5;
            overlayParams.y = 0;
            windowManager.addView(null, overlayParams);

            overlayParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            windowManager.addView(null, overlayParams);
        }

    }

    @Override
    public final boolean doAction(int actionId, Object arg) {
        // Returns true for every action it handles. The first group is acknowledged without doing
        // anything, and unknown IDs return false, meaning not handled.
        switch (actionId) {
            case 0:
            case 15:
            case 20:
            case 25:
            case 268435464:
            case 1073741828:
            case 536870913:
            case 536870937:
            case 536870938:
            case 536870939:
            case 536870940:
            case 536870941:
                return true;

            case 536870912: {
                try {
                    // Shows the loading overlay; any exception goes to the controller's error
                    // handler.
                    setLoadingVisible(true);
                } catch (Exception e) {
                    pdfController.environment.getErrorHandler().handle(e);
                }
                return true;
            }

            case 788529152: {
                try {
                    // The query is trimmed first, so "  " becomes "", skips the finder, and is
                    // treated as not found: the previous and next buttons are disabled and the
                    // localized toast is shown. A non-String or null arg throws, and the handler
                    // below receives the exception.
                    String query = ((String) arg).trim();
                    if (query.length() > 0 && pdfController.control.getFinder().find(query)) {
                        setFindButtonsEnabled(true);
                    } else {
                        setFindButtonsEnabled(false);
                        Toast.makeText(WordandPPTtoPDFActivity.this,
                                StringLocalizer.instance.localize("DIALOG_FIND_NOT_FOUND"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    pdfController.environment.getErrorHandler().handle(e);
                    return true;
                }
                return true;
            }
            case 788529153: {
                try {
                    // Errors from findPrevious go to the error handler, whereas errors from
                    // findNext below are dropped.
                    pdfController.control.getFinder().findPrevious();
                } catch (Exception e) {
                    pdfController.environment.getErrorHandler().handle(e);
                }
                return true;
            }
            case 788529154: {
                try {
                    pdfController.control.getFinder().findNext();
                } catch (Exception e) {
                    // failures while moving to the next match are ignored
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Returns false, so this host consumes none of the gesture events.
     */
    @Override
    public final boolean onEventMethod(View view, MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1, byte b) {
        return false;
    }

    @Override
    public final void openFileFinish() {
        // Hides the loading panel, then appends a separator and the controller's view. Any loading
        // overlay keeps index 0, ahead of both.
        loadingLayout.setVisibility(View.GONE);

        // Thin separator line above the document view
        separatorView = new View(getApplicationContext());
        separatorView.setBackgroundColor(Color.parseColor("#EEEEEE"));

        // The height is 1 raw pixel, not 1 dp, across the full width; the document view below it
        // fills the rest.
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        contentContainer.addView(separatorView, separatorParams);

        View pdfView = pdfController.getView();

        LinearLayout.LayoutParams pdfParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        contentContainer.addView(pdfView, pdfParams);

    }

    @Override
    public final boolean onOpenFailed(String s) {
        // Besides hiding the loading panel, this dismisses any dialog DialogManager is holding and
        // clears that shared reference, then reports the failure as handled.
        loadingLayout.setVisibility(View.GONE);

        Dialog dialog = DialogManager.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
            DialogManager.currentDialog = null;
        }

        return true;
    }

    @Override
    public final void error(int type) {
        // The error type is ignored; the only effect is hiding the loading panel.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void updateItems(List describes) {

    }

    @Override
    public final byte getPageListViewMovingPosition() {
        return 0;
    }

    @Override
    public final boolean isThumbnailMode() {
        return false;
    }

    @Override
    public final boolean isOriginalSizeIgnored() {
        return false;
    }

    public boolean pendingFlag;

    public final boolean flagEnabled = true;

    /**
     * Color.parseColor returns an int that is boxed into this Integer when the activity object is
     * constructed.
     */
    public final Integer backgroundColor = Color.parseColor("#EEEEEE");
}
