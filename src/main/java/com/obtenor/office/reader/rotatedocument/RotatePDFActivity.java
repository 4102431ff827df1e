/*
 * Shows a PDF full screen in immersive mode, with search, text selection, copy and a rotate
 * control. onCreate reads the file path, start page, night mode and an optional "rotate" flag from
 * the extras, binds the views, then calls loadDocument. loadDocument sets up a PdfLoadTask with
 * this activity as the page, load and zoom listener. Page callbacks update the title and
 * currentPage, and LocaleHelper.saveState stores the position on back and on pause. If
 * errorOccurred is set, from a missing path or a load exception, the options dialog is shown
 * instead of the document.
 */
package com.obtenor.office.reader.rotatedocument;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.custom.ProgressButton;
import com.daltevan.simplesearchview.SimpleSearchViewFullScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvatra.PdfDocument;
import com.obtenor.PDFView;
import com.obtenor.office.reader.R;

import java.io.File;
import java.util.List;

import common.AppInitializer;
import common.AppSettings;
import common.DialogUtils;
import unnamed.BaseActivity;
import unnamed.LocaleHelper;

import o.ActivityReadIntermediateBinding;
import o.ActivityRotatePdfBinding;
import o.ClickListener;
import o.ClipboardCopier;
import o.DelayedTask;
import o.DialogCancelListener;
import o.DialogClickListener;
import o.DocumentLoadListener;
import o.DocumentSource;
import o.ErrorListener;
import o.PageChangeListener;
import o.PdfLoadTask;
import o.SearchQueryListener;
import o.SearchViewListener;
import o.SelectionHandler;
import o.SystemUiListener;
import o.ZoomListener;

public class RotatePDFActivity extends BaseActivity implements PageChangeListener, DocumentLoadListener, ZoomListener {

    /**
     * Taken from the "filepath" extra. If that extra is absent, this stays null and errorOccurred
     * is set.
     */
    public String filePath;

    /**
     * Taken from the "getpageNumber" extra, default 0. It becomes the load task's defaultPage.
     */
    public int pageNumber;


    public boolean nightMode;

    /**
     * Once true, every call to loadDocument shows the dialog instead of loading anything.
     */
    public boolean errorOccurred = false;
    public SimpleSearchViewFullScreen searchView;
    public ImageView searchIcon, backIcon, rotateIcon;
    public FloatingActionButton copyFab;
    public TextView loadingText;
    public ProgressBar progressBar;
    public PDFView pdfView;
    /**
     * Zero-based index, updated by onPageChanged and saved on back and on pause.
     */
    public Integer currentPage = 0;
    public boolean isLoaded = false;
    public LinearLayout actionLayout;
    public int sdkversion;
    public int savedOrientation = -1;
    public ActivityRotatePdfBinding binding;

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        setTitle((page + 1) + " / " + pageCount);
        AppSettings.lastPage = page;

    }

    @Override
    public void handleBackPressed() {

        // The position is saved before branching, so it is stored even when back only closes
        // search or clears a selection.
        LocaleHelper.saveState(this, filePath, currentPage);

        // Back undoes one layer at a time: search first, then the text selection, and it finishes
        // the activity only when neither is active.
        if (searchView.isShown()) {

            searchView.closeSearch();
            hideSearch();

        } else if (pdfView.hasSelection) {

            pdfView.clearSelection();

        } else {
            finish();
        }
    }

    /**
     * Restores the toolbar icons hidden while searching. rotateIcon must already be bound before
     * this is called.
     */
    public void hideSearch() {
        searchIcon.setVisibility(View.VISIBLE);
        rotateIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
    }

    public void showOptionsDialog() {
        // Does nothing unless a load has failed or no path was given.
        if (errorOccurred) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                ActivityReadIntermediateBinding dialogBinding=ActivityReadIntermediateBinding.inflate(LayoutInflater.from(this));

                ScrollView dialog=dialogBinding.root;
            dialogBuilder.setView(dialog);
            AlertDialog dialogBox;


            TextView cancel = dialogBinding.cancelButton;
                ProgressButton ok = dialogBinding.okButton;

            dialogBox = dialogBuilder.create();

            // Each listener gets the dialog and an integer code; ok uses 0, cancel 1 and the
            // cancel listener 5. The handling is chosen inside those classes.
            ok.setOnClickListener(new DialogClickListener(this, dialogBox, 0));
            cancel.setOnClickListener(new DialogClickListener(this, dialogBox, 1));
            dialogBox.setOnCancelListener(new DialogCancelListener(this, dialogBox, 5));
            // Tapping outside the dialog cancels it, which fires the cancel listener rather than
            // either button.
            dialogBox.setCanceledOnTouchOutside(true);

            Window window = dialogBox.getWindow();
            DialogUtils.show(0,window,dialogBox);
        }
    }

    /**
     * Walks the table of contents depth-first, adding one "-" per level. From onDocumentLoaded's
     * "-", children get "--" and grandchildren "---". Only nodes with children are recursed into.
     */
    public void addBookmarks(String nestingString, List<PdfDocument.Bookmark> bookmarkList) {
        for (PdfDocument.Bookmark bookmark : bookmarkList) {
            if (!bookmark.children.isEmpty()) {
                addBookmarks(nestingString + "-", bookmark.children);
            }
        }
    }

    @Override
    public void onZoomChanged(float zoom) {
    }

    public void loadDocument(String password) {
        try {

            if (!errorOccurred) {

                // Stored theme mode 2 takes the same path as system night mode. Otherwise the
                // system night flag chooses the background, and UI_MODE_NIGHT_UNDEFINED leaves the
                // view untouched. In every case setNightMode uses the flag from the intent, not
                // the system mode.
                if (LocaleHelper.getThemeMode(RotatePDFActivity.this) == 2) {
                    pdfView.setNightMode(nightMode);
                    pdfView.setBackgroundColor(getResources().getColor(R.color.background));
                } else {
                    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            pdfView.setNightMode(nightMode);
                            pdfView.setBackgroundColor(getResources().getColor(R.color.background));
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            pdfView.setNightMode(nightMode);
                            pdfView.setBackgroundColor(getResources().getColor(R.color.pdf_background));
                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                    }
                }




                DocumentSource source = new DocumentSource(0);
                source.file = new File(filePath);
                PdfLoadTask loadTask = new PdfLoadTask(pdfView, source);
                loadTask.spacing = 4;
                loadTask.password = password;
                loadTask.pageChangeListener = RotatePDFActivity.this;
                loadTask.loadListener = RotatePDFActivity.this;
                loadTask.autoSpacing = true;
                loadTask.zoomListener = RotatePDFActivity.this;
                loadTask.selectionListener = new SelectionHandler(RotatePDFActivity.this);
                loadTask.errorHandler = new ErrorListener(RotatePDFActivity.this);
                loadTask.defaultPage = pageNumber;
                // The zoom limits are set only after load() is started, bounding zoom between 0.5x
                // and 6x.
                loadTask.load();
                pdfView.setMaxZoom(6.0F);
                pdfView.setMinZoom(0.5F);

                // A zero delay still defers the task until the current main-thread work, such as
                // onCreate, has returned.
                new Handler().postDelayed(new DelayedTask(RotatePDFActivity.this, 9), 0);


            } else {
                showOptionsDialog();
            }
        } catch (Exception exception) {
            // Any exception while configuring or starting the load marks the activity as failed,
            // so this and later calls go to the dialog.
            errorOccurred = true;
            showOptionsDialog();
        }
    }




    public void applyStatusBarPadding(Configuration config) {

        // Get current orientation
        int orientation = config != null ? config.orientation : getResources().getConfiguration().orientation;

        // Portrait stacks the actions vertically with the status-bar height as top padding plus 20
        // px on the left. Landscape lays them out horizontally with the status-bar height as left
        // padding. All values are raw pixels.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            actionLayout.setPadding(20, getStatusBarHeight(), 0, 0);
            actionLayout.setOrientation(LinearLayout.VERTICAL);

        } else {
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionLayout.setPadding(getStatusBarHeight(), 0, 0, 0);

        }
    }

    /**
     * Android calls this only for configuration changes the activity handles itself. The padding
     * is redone for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyStatusBarPadding(newConfig);
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The lookup returns 0 when the platform has no status_bar_height dimen, so no padding is
        // added.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void onDocumentLoaded() {
        pdfView.getDocumentMeta();
        List<PdfDocument.Bookmark> bookmarks = pdfView.getTableOfContents();

        // Starts the table-of-contents walk with a one-dash prefix for the top level.
        addBookmarks("-", bookmarks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        binding = ActivityRotatePdfBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setSupportActionBar(binding.toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sdkversion = android.os.Build.VERSION.SDK_INT;
        // On API 28 and higher, content may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        // Hides the status and navigation bars in sticky immersive mode. onWindowFocusChanged
        // reapplies the same flags whenever focus returns.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(0, decorView));








        // A missing path is not fatal here. It sets errorOccurred, so loadDocument later shows the
        // dialog.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("filepath")) {
            filePath = getIntent().getExtras().getString("filepath");
        } else {
            errorOccurred = true;
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("getpageNumber")) {
            pageNumber = getIntent().getExtras().getInt("getpageNumber");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("nightmode")) {
            nightMode = getIntent().getExtras().getBoolean("nightmode");
        }
        // Only the presence of "rotate" matters, not its value. It asks for the opposite of the
        // current orientation: portrait requests landscape, anything else requests portrait.
        if (getIntent().hasExtra("rotate")) {
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }



        copyFab = (FloatingActionButton) binding.copyFab;
        searchView = (SimpleSearchViewFullScreen) binding.content.searchView;
        searchIcon = (ImageView) binding.content.searchIcon;
        loadingText = (TextView) binding.content.loadingText;
        progressBar = (ProgressBar) binding.content.progressBar;
        pdfView = (PDFView) binding.content.pdfView;
        backIcon = (ImageView) binding.content.backIcon;
        actionLayout = (LinearLayout) binding.content.actionLayout;


        // Runs after actionLayout is bound. Null means the current configuration is used.
        applyStatusBarPadding(null);

        backIcon.setOnClickListener(new ClickListener(this, 1));
        searchIcon.setOnClickListener(new ClickListener(this, 2));
        // Bound before hideSearch is called later, since hideSearch changes this icon's
        // visibility.
        rotateIcon = (ImageView) binding.content.rotateIcon;
        rotateIcon.setOnClickListener(new ClickListener(this, 3));



        // The loading indicators show and the PDF view is hidden before the load starts.
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
        loadDocument(AppSettings.lastPath);


        hideSearch();

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchView.setOnSearchViewListener(new SearchViewListener(this));

        pdfView.enableSelection();

        pdfView.setOnSelection(new SelectionHandler(this));

        // The copy button starts hidden.
        copyFab.setVisibility(View.GONE);
        copyFab.setOnClickListener(new ClickListener(this, 0));


    }

    /**
     * Copies the selected text only when it is non-empty, then clears the selection. Any exception
     * is swallowed, so a failed copy fails silently.
     */
    public void copySelection(View myview) {


        try {


            String selection = pdfView.getSelection();
            if (!TextUtils.isEmpty(selection)) {

                ClipboardCopier copier = new ClipboardCopier(3, false);
                copier.context = this;
                copier.text = selection;
                copier.copy();

                if (pdfView.hasSelection) {
                    pdfView.clearSelection();
                }

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the position, then drops keep-screen-on only when the setting is enabled. This mirrors
     * onResume, which adds the flag under the same check.
     */
    @Override
    public void onPause() {

        LocaleHelper.saveState(this, filePath, currentPage);


        if (LocaleHelper.isKeepScreenOn(this)) {
            // Remove flag FLAG_KEEP_SCREEN_ON
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LocaleHelper.isKeepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on while viewing document
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {


        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the window gains focus, for example after a
        // dialog closes. sdkversion was stored in onCreate.
        if (sdkversion >= Build.VERSION_CODES.KITKAT && hasFocus) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
