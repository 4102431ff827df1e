/*
 * Runs a screen that turns a PDF's pages into a two-column grid of page items and lets the user
 * download or share a chosen subset. A PDF arrives either through a picker result or through an
 * intent from the viewer. Either way it lands in selectedFilePath, and processSelectedPdf switches
 * the screen to the result layout and calls startConversion, which runs a PdfConversionTask on a
 * single-thread executor with a main-looper Handler. The adapter shares the static pageItems list
 * and the static selectedPositions array with this class, so changes to either show up in the grid
 * after a notify call. The contextual ActionMode menu drives selection and calls performAction to
 * export. resetState and clearCache return the screen to the picker, and handleBackPressed chooses
 * between them and finishing.
 */
package com.obtenor.office.reader.pdfoption;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.ActionBarHelper;
import common.ActivityClickListener;
import common.ActivityPdfImagesBinding;
import common.AdHelper;
import common.AdsManager;
import common.AppInitializer;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import o.BuildInfo;
import common.ContentBinding;
import common.ConversionRunnable;
import common.InsetsListener;
import common.PdfConversionTask;
import common.PdfExportTask;
import common.PdfImageAdapter;
import common.PdfItem;
import common.PendingJob;
import common.SelectionCallback;
import o.SplashCallback;
import common.ViewFinder;

// ====================== MAIN ACTIVITY ======================
public class PDFtoImagesActivity extends BaseActivity implements ActionMode.Callback
{
    /**
     * Holds the converted pages; onCreate replaces it with a fresh list and hands that same
     * instance to the adapter, so clearing it here also empties the adapter's items.
     */
    public static ArrayList pageItems = new ArrayList<>();
    /**
     * Path of the PDF being converted, empty when none is chosen; it must be set before
     * processSelectedPdf, which reads it for the toolbar title and the conversion.
     */
    public static String selectedFilePath = "";
    /**
     * Checked grid positions, keyed by index into pageItems; the same array is assigned to
     * PdfImageAdapter's static field, and being static it keeps its entries across onResume, which
     * rebuilds the action mode when any remain.
     */
    public static final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public ConstraintLayout selectFileLayout;
    public ConstraintLayout resultLayout;
    public LinearLayout selectCard;
    public TextView txtMessage;
    public ProgressBar progressBar;

    public ActivityPdfImagesBinding binding;
    public AdView adView;

    public TextView toolbarTitle;

    public TextView infoText;

    /**
     * The open selection mode, or null when none is shown; onDestroyActionMode nulls it and copies
     * the null into the adapter.
     */
    public ActionMode actionMode;

    /**
     * Set when a PDF was accepted from the picker or the intent; back navigation then resets to
     * the picker instead of finishing.
     */
    public boolean openedFromViewer = false;

    /**
     * Password passed to each conversion; resetState empties it.
     */
    public String password = "";
    /**
     * The last conversion started; it is stopped only by setting its cancelled flag, in
     * handleBackPressed and resetState.
     */
    public PdfConversionTask currentTask = null;

    public PendingJob pendingJob = null;

    public TextInputEditText passwordInput = null;

    public PdfImageAdapter adapter;

    /**
     * Set to true before every finish() here and in onDestroy.
     */
    public boolean finishRequested = false;

    // ====================== LIFECYCLE ======================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);

        AdsManager.init(this);

        // Inflated without a parent, then attached by setContentView once the bindings below are
        // built.
        View root = getLayoutInflater().inflate(R.layout.activity_p_d_fto_images, null, false);
        int missingId = R.id.content;
        // Looks up the content child first; missingId and contentMissingId always name the view
        // being checked, so the exception reports the first absent one.
        View contentView = ViewFinder.findChildViewById(R.id.content, root);
        // Look up every required view; a missing one ends in the exception below.
        bound: {
            rootCheck: {
                if (contentView != null) {
                    int contentMissingId = R.id.adContainer;
                    if ((LinearLayout) ViewFinder.findChildViewById(R.id.adContainer, contentView) != null) {
                        contentMissingId = R.id.ad_view_container;
                        FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.ad_view_container, contentView);
                        if (adViewContainer != null) {
                            contentMissingId = R.id.card_recycler_view;
                            RecyclerView cardRecyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.card_recycler_view, contentView);
                            if (cardRecyclerView != null) {
                                contentMissingId = R.id.cardSelectpdf;
                                LinearLayout cardSelectpdf = (LinearLayout) ViewFinder.findChildViewById(R.id.cardSelectpdf, contentView);
                                if (cardSelectpdf != null) {
                                    contentMissingId = R.id.constrainContainPart;
                                    ConstraintLayout constrainContainPart = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constrainContainPart, contentView);
                                    if (constrainContainPart != null) {
                                        contentMissingId = R.id.constrainSelectFile;
                                        ConstraintLayout constrainSelectFile = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constrainSelectFile, contentView);
                                        if (constrainSelectFile != null) {
                                            contentMissingId = R.id.llActionLayout;
                                            if ((LinearLayout) ViewFinder.findChildViewById(R.id.llActionLayout, contentView) != null) {
                                                contentMissingId = R.id.txtMessageAds;
                                                TextView txtMessageAds = (TextView) ViewFinder.findChildViewById(R.id.txtMessageAds, contentView);
                                                if (txtMessageAds != null) {
                                                    ContentBinding content = new ContentBinding(adViewContainer, cardRecyclerView,
                                                            cardSelectpdf, constrainContainPart, constrainSelectFile, txtMessageAds);
                                                    missingId = R.id.fab;
                                                    if ((FloatingActionButton) ViewFinder.findChildViewById(R.id.fab, root) != null) {
                                                        missingId = R.id.img_close;
                                                        ImageView imgClose = (ImageView) ViewFinder.findChildViewById(R.id.img_close, root);
                                                        if (imgClose != null) {
                                                            ConstraintLayout rootLayout = (ConstraintLayout) root;
                                                            missingId = R.id.menu;
                                                            LinearLayout menuLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.menu, root);
                                                            if (menuLayout != null) {
                                                                missingId = R.id.pr_loder;
                                                                ProgressBar prLoder = (ProgressBar) ViewFinder.findChildViewById(R.id.pr_loder, root);
                                                                if (prLoder != null) {
                                                                    missingId = R.id.toolbar;
                                                                    Toolbar toolbarView = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, root);
                                                                    if (toolbarView != null) {
                                                                        missingId = R.id.toolbar_shadow;
                                                                        if (ViewFinder.findChildViewById(R.id.toolbar_shadow, root) != null) {
                                                                            missingId = R.id.toolbar_title;
                                                                            TextView titleView = (TextView) ViewFinder.findChildViewById(R.id.toolbar_title, root);
                                                                            if (titleView != null) {
                                                                                missingId = R.id.txt_message;
                                                                                TextView messageView = (TextView) ViewFinder.findChildViewById(R.id.txt_message, root);
                                                                                if (messageView != null) {
                                                                                    binding = new ActivityPdfImagesBinding(rootLayout, content, imgClose,
                                                                                            menuLayout, prLoder, toolbarView, titleView, messageView);
                                                                                    // A complete binding leaves the block and skips both
                                                                                    // throws.
                                                                                    break bound;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Reached when a root-level view is absent after all
                                                    // content views were found; it skips the
                                                    // content-level throw so the message names
                                                    // missingId.
                                                    break rootCheck;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reports the first absent view inside the content child.
                    throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(contentMissingId)));
                }
            }
            // Reached when the content child itself is absent (missingId is still R.id.content) or
            // a root-level view is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        setContentView(root);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(17));

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        toolbarTitle = binding.toolbarTitle;

        // Creates the "Document Reader" folder under the external storage root when it does not
        // exist; the mkdirs result is not checked.
        String mypath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Document Reader";
        File folder1 = new File(mypath);
        if (!folder1.exists()) folder1.mkdirs();

        FirebaseAnalytics.getInstance(this);

        ContentBinding content = binding.content;

        selectFileLayout = content.constrainSelectFile;

        resultLayout = content.constrainContainPart;

        selectCard = content.cardSelectpdf;

        txtMessage = binding.txtMessage;

        progressBar = (ProgressBar) binding.prLoder;

        RecyclerView recyclerView = content.cardRecyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.hasFixedSize();

        // Replaces any list left in the static field by an earlier instance.
        pageItems = new ArrayList<>();

        adapter = new PdfImageAdapter();
        adapter.items = pageItems;
        adapter.activity = this;
        // Still null at this point; the adapter's reference is updated again in onResume, the
        // select-all branch and onDestroyActionMode.
        adapter.actionMode = actionMode;
        PdfImageAdapter.selectedPositions = selectedPositions;
        adapter.selectionCallback = new SelectionCallback(this, 26);

        recyclerView.setAdapter(adapter);

        // resetState empties selectedFilePath, so it has to run before the intent check below sets
        // a new path.
        resetState();

        selectCard.setOnClickListener(new ActivityClickListener(this, 0));

        ActionBarHelper supportActionBar = getActionBarHelper();
        supportActionBar.setDisplayHomeAsUp(true);
        supportActionBar.setTitle("");

        toolbarTitle.setText(getString(R.string.pdf_to_images));

        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 1));

        adView = AdHelper.loadBanner(this, content.txtMessageAds, content.adViewContainer);

        BuildInfo.track(this, null);

        binding.imgClose.setOnClickListener(new ActivityClickListener(this, 2));

        // A file handed over by the viewer is accepted by extension alone, compared in lowercase,
        // so "report.PDF" passes; unlike the picker result, no size limit is checked here.
        if (getIntent().hasExtra("PDFViewActivity")) {
            String filePathIntent = getIntent().getStringExtra("file_path");
            String extension = AppUtils.extensionOf(filePathIntent);
            if (extension.toLowerCase().equals("pdf")) {
                selectedFilePath = filePathIntent;
                openedFromViewer = true;
                processSelectedPdf();
            } else {
                Toast.makeText(this, getString(R.string.only_pdf_allowed) + "", Toast.LENGTH_SHORT).show();
                selectedFilePath = "";
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Frees the banner before the activity goes away.
        if (adView != null) adView.destroy();
        finishRequested = true;
        super.onDestroy();
    }

    @Override
    public final void handleBackPressed() {
        // The order matters: a viewer launch always finishes; otherwise a started conversion is
        // cancelled and the screen reset while staying open. Because resetState nulls currentTask
        // and clears openedFromViewer, a second back press finishes.
        if (getIntent().hasExtra("PDFViewActivity")) {
            finishRequested = true;
            finish();
            return;
        }

        if (currentTask != null) {
            currentTask.cancelled = true;
            clearCache();
            resetState();
            return;
        }

        if (openedFromViewer) {
            clearCache();
            resetState();
            return;
        }

        finishRequested = true;
        finish();
    }

    /**
     * Recycles every page item before dropping it from the list, then deletes each entry directly
     * inside the external cache directory.
     */
    public final void clearCache() {
        if (pageItems != null) {
            for (int i = 0; i < pageItems.size(); i++) {
                ((PdfItem) pageItems.get(i)).recycle();
            }
            pageItems.clear();
        }

        // When there is no external cache dir, String.valueOf yields "null", which is not a
        // directory, so the deletion loop is skipped.
        String dirPath = String.valueOf(getExternalCacheDir());
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            for (String children : dir.list()) {
                // File.delete returns false instead of throwing, so a non-empty subdirectory is
                // simply left in place.
                new File(dir, children).delete();
            }
        }
    }

    /**
     * Puts the screen back into picker state: it clears the title, password, pages, path and
     * viewer flag, and flags any running conversion as cancelled.
     */
    public final void resetState() {
        ActionBarHelper ab = getActionBarHelper();
        ab.setTitle("");
        toolbarTitle.setText(getString(R.string.pdf_to_images));
        password = "";

        if (pageItems != null) {
            for (int i = 0; i < pageItems.size(); i++) {
                ((PdfItem) pageItems.get(i)).recycle();
            }
            pageItems.clear();
        }
        if (adapter != null) adapter.notifyDataSetChanged();

        if (currentTask != null) {
            // Cancellation is only a flag on the task; the task has to check it itself.
            currentTask.cancelled = true;
            currentTask = null;
        }

        // Hides every result and loading view and shows only the picker layout.
        binding.content.cardRecyclerView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        selectFileLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        txtMessage.setVisibility(View.GONE);
        txtMessage.setText("");
        binding.imgClose.setVisibility(View.GONE);

        openedFromViewer = false;
        selectedFilePath = "";

        if (pageItems != null) {
            for (int i = 0; i < pageItems.size(); i++) {
                ((PdfItem) pageItems.get(i)).recycle();
            }
            pageItems.clear();
        }
        if (adapter != null) adapter.notifyDataSetChanged();

    }

    /**
     * Expects selectedFilePath to be set; it clears the previous pages and then shows the loader,
     * the message, the close button and the grid.
     */
    public final void processSelectedPdf()
    {
        ActionBarHelper ab = getActionBarHelper();
        ab.setTitle("");

        toolbarTitle.setText(new File(selectedFilePath).getName());
            if(pageItems!=null) {
                pageItems.clear();
                // adapter.items is the same list as pageItems, so this clear is repeated on one
                // list.
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }else{
                pageItems = new ArrayList<>();
            }

            binding.menuLayout.setVisibility(View.VISIBLE);

            txtMessage.setText("");

            // The visibility changes end with the result layout shown and the picker hidden,
            // whatever they were before.
            resultLayout.setVisibility(View.GONE);
            selectFileLayout.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.VISIBLE);

            binding.imgClose.setVisibility(View.VISIBLE);
            binding.content.cardRecyclerView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            selectFileLayout.setVisibility(View.GONE);

            // Starts with the current password, which is empty after resetState.
            startConversion(password, selectedFilePath);

    }

    /**
     * Exports the checked pages; actionToBePerformed is "dw" or "share" as passed in by
     * onActionItemClicked.
     */
    public final void performAction(String actionToBePerformed) {
        long size = 0L;
        for (int k = 0; k < pageItems.size(); k++) {
            File file = new File("");
            size += file.length();
        }

        // When the total is over AdsManager's limit, the limit dialog is shown and nothing is
        // exported.
        if (!AdsManager.isWithinLimit(size)) {
            AdsManager.showLimitDialog(this);
            return;
        }

        // Non-cancelable horizontal dialog that stays up while the export runs; PdfExportTask
        // receives it along with the main-thread handler.
        ProgressDialog dialog = new ProgressDialog(this, R.style.Progressbarstyle);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.show();

        ExecutorService executorpdfTask = Executors.newSingleThreadExecutor();
        Handler handlerpdfTask = new Handler(Looper.getMainLooper());

        // The selected pages, in grid order.
        ArrayList itemList = new ArrayList<>();
        // Keeps grid order: with positions 0 and 3 checked out of five, the list holds items 0 and
        // 3 in that order.
        for (int k = 0; k < pageItems.size(); k++) {
            if (selectedPositions.get(k)) itemList.add(pageItems.get(k));
        }
        executorpdfTask.execute(new PdfExportTask(this, dialog, actionToBePerformed, itemList, handlerpdfTask, 1));
        // shutdown lets the queued export finish and then releases the worker thread.
        executorpdfTask.shutdown();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with a file_path extra is handled; resultCode is not checked.
        if (data != null && requestCode == 10 && data.getStringExtra("file_path") != null) {
            String filePathIntent = data.getStringExtra("file_path");
            String extension = AppUtils.extensionOf(filePathIntent);
            if (extension.toLowerCase().equals("pdf")) {
                // A PDF larger than AdsManager's limit opens the limit dialog and is not loaded.
                if (!AdsManager.isWithinLimit(new File(filePathIntent).length())) {
                    AdsManager.showLimitDialog(this);
                    return;
                }
                selectedFilePath = filePathIntent;
                openedFromViewer = true;
                processSelectedPdf();
            } else {
                Toast.makeText(this, getString(R.string.only_pdf_allowed) + "", Toast.LENGTH_SHORT).show();
                selectedFilePath = "";
            }
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_pdf_image, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu did not change.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.menu_download) {
            performAction("dw");

            // The action mode stays open after starting an export.
            return false;

        } else if (itemId == R.id.menu_share) {
            performAction("share");

            return false;

        } else if (itemId == R.id.menu_select_all) {

            // Copies the current mode into the adapter before the title is set through
            // adapter.actionMode.
            adapter.actionMode = actionMode;

            ArrayList items = adapter.items;
            // Acts as a toggle. SparseBooleanArray.size() counts stored keys, so with five items
            // and five stored keys the selection is cleared; with two keys all five are set and
            // the title shows 5.
            if (PdfImageAdapter.selectedPositions.size() == items.size()){
                PdfImageAdapter.selectedPositions.clear();
            }else{
                for (int k = 0; k < items.size(); k++) {
                    PdfImageAdapter.selectedPositions.put(k, true);
                }
            }
            adapter.actionMode.setTitle(adapter.activity
                    .getString(R.string.selected_count, PdfImageAdapter.selectedPositions.size()));
            adapter.notifyDataSetChanged();

            return false;
        }

        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        // Closing the mode clears every selection and the adapter's mode reference, so the items
        // redraw unchecked.
        this.actionMode = null;
        PdfImageAdapter.selectedPositions.clear();
        adapter.notifyDataSetChanged();
        adapter.actionMode = this.actionMode;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The static selection can outlive the action mode, so a null mode with checked positions
        // gets a new one; an open mode only has its count refreshed.
        if (actionMode == null && selectedPositions.size() > 0) {
            actionMode = startActionMode(this);
            adapter.actionMode = actionMode;
            actionMode.setTitle(getString(R.string.selected_count, PdfImageAdapter.selectedPositions.size()));
            adapter.notifyDataSetChanged();
        } else if(actionMode != null && selectedPositions.size() > 0){
            actionMode.setTitle(getString(R.string.selected_count, PdfImageAdapter.selectedPositions.size()));
            adapter.notifyDataSetChanged();
        }
    }

    // ====================== CONVERSION STARTERS ======================
    private void startConversion(String password, String filepath) {
        SplashCallback callback = new SplashCallback(this, 23);
        PdfConversionTask task = new PdfConversionTask();
        task.cancelled = false;
        // Each task starts with status "success" and cancelled false.
        task.status = "success";
        task.filePath = filepath;
        new ArrayList<>();
        task.password = password;
        task.activity = this;
        task.callback = callback;

        // Points every conversion's static cacheDir at the external cache, or at internal cache
        // storage when external is unavailable.
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) {
            PdfConversionTask.cacheDir = externalCacheDir.toString();
        } else {
            PdfConversionTask.cacheDir = getCacheDir().toString();
        }

        task.cancelled = false;

        // One executor per conversion; shutdown lets the queued runnable finish before the thread
        // ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new ConversionRunnable(14, task, handler, false));
        executor.shutdown();
        // Recorded so that back navigation and resetState can cancel this task.
        currentTask = task;
    }

    /**
     * Hides the three loading-state views that processSelectedPdf shows; it is static and takes
     * the activity as a parameter.
     */
    public static void hideLoadingViews(PDFtoImagesActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.txtMessage.setVisibility(View.GONE);
        activity.binding.imgClose.setVisibility(View.GONE);
    }

}
