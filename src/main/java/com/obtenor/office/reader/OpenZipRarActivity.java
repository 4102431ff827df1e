/*
 * Opens a ZIP or RAR archive whose path arrives in the launching intent, unpacks it with an
 * ExtractTask, and reacts to the outcome. onCreate builds the screen, the banner, a progress
 * dialog and a password dialog, then starts the first extraction without a password. The static
 * onExtractFinished takes an error code and an output folder and picks one of three paths: reopen
 * the password dialog, mark the archive ready and push its path onto the shared pendingFiles
 * stack, or hand the file to another app or show an error. The save menu runs a second ExtractTask
 * into a folder the user names. Back presses unwind in a fixed order: running tasks first, then
 * stacked paths, then ads or exit.
 */
package com.obtenor.office.reader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.custom.ProgressButton;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralnevex.unrar.Unrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import common.AdConfig;
import common.AdsManager;
import common.AppInitializer;
import common.AppSettings;
import common.BannerAds;
import common.DialogUtils;
import common.InsetsListener;
import common.ViewFinder;
import o.ActivityReadIntermediateBinding;
import o.BuildInfo;
import shared.AdBinding;
import shared.ExtractTask;
import shared.FailureTracker;
import shared.FileHistoryViewModel;
import shared.PasswordDialogBinding;
import shared.PasswordWatcher;
import shared.SaveZipDialogBinding;
import shared.ScreenBinding;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.FileOpener;
import unnamed.InterstitialAdManager;

public class OpenZipRarActivity extends BaseActivity {
    public static final ArrayList cachedFiles = new ArrayList<>();
    /**
     * Static stack of opened archive paths, recreated empty in onCreate. A successful extraction
     * appends filePath, and back removes the last entry while more than one remains.
     */
    public static ArrayList pendingFiles;
    public String filePath;
    public String outputDir = "";
    public String fileName = "";
    public File archiveFile;
    public ScreenBinding binding;
    /**
     * Handle of the running open or password-retry extraction. onExtractFinished sets it to null,
     * so back only cancels it while it is still running.
     */
    public AsyncTask openTask;
    public ProgressDialog progressDialog;
    /**
     * Handle of the extraction started from the save dialog; handleBackPressed checks it before
     * any other case.
     */
    public AsyncTask extractTask;
    public FileHistoryViewModel viewModel;
    public AlertDialog passwordDialog;
    public boolean ready;
    /**
     * Set when the archive was handed to another app, so that returning to this activity finishes
     * it in onResume.
     */
    public Boolean finishOnResume = false;
    public Boolean openedFlag = false;
    public Boolean exiting = false;
    public TextInputLayout passwordLayout;
    public AdView adView;
    public TextView titleView;
    /**
     * Set true when the password dialog's OK is pressed. showPasswordError uses it to choose the
     * incorrect-password message and then resets it.
     */
    public boolean wrongPassword = false;
    public boolean fileMissing = false;

    public OpenZipRarActivity() {
        super(2);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it closes the progress
     * dialog and sorts the result by error code and by what landed in outputDir. Example: err 0
     * with an empty folder counts as a failure, not as a success.
     */
    public static void onExtractFinished(OpenZipRarActivity activity, Integer err, String outputDir) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.setProgress(100);
                    activity.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the task lets a later back press move past the cancel step to the stack and
        // exit logic.
        activity.openTask = null;

        // listFiles returns null when the folder does not exist or is not a directory, and the
        // success branch treats that like an empty folder.
        File[] files = new File(outputDir).listFiles();

        // 11 and 3 (for RAR archives) mean a password is required or was wrong
        if (err == 11 || (err == 3 && Unrar.isPasswordProtected(activity.filePath))) {
            activity.showPasswordError(activity.wrongPassword);
        } else if (err == 0 && files != null && files.length != 0) {
            // Records a successful open under the "rar" key for both ZIP and RAR archives.
            AppSettings.recordOpened(activity, "rar");

            // The flag and the stack push run on a later pass of the current thread's message
            // loop, not inline.
            new Handler().post(() -> {
                activity.ready = true;
                pendingFiles.add(activity.filePath);
            });

        } else {
            FailureTracker.record(activity);
            AppSettings.recordFailed(activity, "rar", "");

            // Outside direct-open mode, or without storage access, the archive is handed to
            // another app; the error dialog shows only when no other app takes it.
            if (!AppSettings.mode.equals("DIRECT_OPEN") || !activity.hasStoragePermission()) {
                try {
                    // The path is read again from the intent extra rather than from the filePath
                    // field.
                    String filePath = activity.getIntent().getStringExtra("filepath");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(
                            activity,
                            activity.getApplicationContext().getPackageName() + ".provider",
                            new File(filePath)
                    );
                    // The MIME type depends only on the extension: "zip" gives application/zip,
                    // and any other extension, such as "7z", is labelled as RAR.
                    intent.setDataAndType(uri, AppUtils.extensionOf(filePath).equals("zip")
                            ? "application/zip" : "application/x-rar-compressed");
                    // The grant flags let the receiving app open the content URI that FileProvider
                    // built for the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // When startOutside reports that no app took the intent, the error dialog is
                    // shown instead.
                    if (!FileOpener.startOutside(activity, intent)) {
                        activity.showOpenErrorDialog();
                    }
                } catch (ActivityNotFoundException e) {

                }
                // Set even when the hand-off failed, so coming back to this activity from any app
                // ends it.
                activity.finishOnResume = true;
            } else {
                activity.showOpenErrorDialog();
            }
        }
    }

    /**
     * Every way out of this dialog finishes the activity: OK, the cancel button, and a cancel from
     * back or a touch outside.
     */
    public static void showOutOfMemoryDialog(OpenZipRarActivity activity) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        ActivityReadIntermediateBinding s = ActivityReadIntermediateBinding.inflate(LayoutInflater.from(activity));

        alert.setView(s.root);

        TextView no = s.cancelButton;
        ProgressButton btnOk = s.okButton;
        TextView title = s.title;
        TextView message = s.message;

        title.setText(activity.getString(R.string.error));
        message.setText(activity.getString(R.string.out_of_memory));

        AlertDialog dialog = alert.create();

        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
            activity.exiting = true;
            activity.finish();
        });
        no.setOnClickListener(view -> {
            dialog.dismiss();
            activity.exiting = true;
            activity.finish();
        });
        dialog.setOnCancelListener(dialogInterface -> {
            dialog.dismiss();

            activity.exiting = true;
            activity.finish();
        });

        // The dismiss listener only dismisses the dialog again, so dismissal alone does not finish
        // the activity.
        dialog.setOnDismissListener(DialogInterface::dismiss);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        DialogUtils.show(0, window, dialog);
        AppSettings.dialogShown = true;
    }

    /**
     * Checks run in priority order, and each one that applies stops the rest. Example: with
     * pendingFiles holding two paths, back removes the second and the activity stays open. With
     * one path it goes on to the ad and exit rules.
     */
    @Override
    public final void handleBackPressed() {
        if (extractTask != null) {
            extractTask.cancel(true);
            return;
        }

        if (openTask != null) {
            openTask.cancel(true);
            return;
        }

        if (pendingFiles.size() > 1) {
            new Handler().post(() -> pendingFiles.remove(pendingFiles.size() - 1));

            return;
        }

        // In direct-open mode with storage access, ad mode 1 always goes through showAdThenExit.
        if (AppSettings.mode.equals("DIRECT_OPEN") && hasStoragePermission() && AdConfig.adMode == 1) {
            AdsManager.showAdThenExit(this, filePath);
            return;
        }

        // Ad mode 0 uses the ad exit only when an interstitial is already loaded and the
        // configured format is "interstitial".
        if (AppSettings.mode.equals("DIRECT_OPEN") && hasStoragePermission() && AdConfig.adMode == 0
                && InterstitialAdManager.isAdLoaded() && AdConfig.adFormat.equals("interstitial")) {
            AdsManager.showAdThenExit(this, filePath);
            return;
        }

        exiting = true;

        // In direct-open mode without storage access, back returns to StartActivity in START mode
        // and passes the previous mode as an extra.
        if (AppSettings.mode.equals("DIRECT_OPEN") && !hasStoragePermission()) {
            Intent intent = new Intent(this, StartActivity.class);
            AppSettings.mode = "START";
            intent.putExtra("MODE", "DIRECT_OPEN");
            startActivity(intent);
            finish();
            return;
        }

        finish();
    }

    /**
     * File.mkdir creates a single level, so the base output folder is made before the named
     * subfolder. Example: base "/out/" and name "photos" needs "/out/" to exist before
     * "/out/photos" can be made. The return values are ignored.
     */
    public final void createDirs(String outputDir) {
        File f = new File(AppSettings.getOutputDir(this));
        if (!f.exists()) {
            f.mkdir();
        }

        f = new File(outputDir);
        if (!f.exists()) {
            f.mkdir();

        }
    }

    /**
     * From Android 11 on this asks for all-files access. Earlier versions check the
     * WRITE_EXTERNAL_STORAGE runtime permission.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }

        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns without effect when the password dialog has not been built. Example: a first prompt
     * passes false and shows no error text. After OK sets wrongPassword and that retry fails, it
     * passes true and shows the incorrect-password message.
     */
    public final void showPasswordError(boolean wrongPass) {
        if (isFinishing() || isDestroyed()) return;

        if (passwordDialog != null) {
            wrongPassword = false;
            passwordLayout.setError(wrongPass ? getString(R.string.password_error_messages_incorrect) : null);
            if (!passwordDialog.isShowing()) {
                passwordDialog.show();
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Both buttons dismiss it, and the dismiss listener then
     * finishes the activity, so every way out closes the screen.
     */
    public final void showOpenErrorDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        ActivityReadIntermediateBinding s = ActivityReadIntermediateBinding.inflate(LayoutInflater.from(this));
        alert.setView(s.root);
        alert.setCancelable(false);

        TextView title = s.title;
        title.setText(getString(R.string.unable_to_open_the_compress));

        TextView message = s.message;
        message.setText(getString(R.string.error_open_compress_message));

        TextView no = s.cancelButton;
        ProgressButton btnOk = s.okButton;

        AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(dialogInterface -> {
            exiting = true;
            finish();
        });

        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
        });

        no.setOnClickListener(view -> {
            dialog.dismiss();

            exiting = true;
            finish();
        });

        dialog.setOnCancelListener(dialogInterface -> {
            dialog.dismiss();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing()) {
            dialog.show();
            AppSettings.dialogShown = true;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);

        AdsManager.init(this);

        // Each required view is looked up in turn, and missingId always holds the ID being looked
        // up. The exception below therefore names the first view that is absent. Example: if only
        // toolbar_title is missing, the message names R.id.toolbar_title.
        View layout = getLayoutInflater().inflate(R.layout.activity_open_zip_rar, null, false);
        View missingParent = layout;
        int missingId = R.id.content;
        ScreenBinding screenBinding = null;
        View content = ViewFinder.findChildViewById(R.id.content, layout);
        if (content != null) {
            missingParent = content;
            missingId = R.id.ad_container;
            if ((ConstraintLayout) ViewFinder.findChildViewById(R.id.ad_container, content) != null) {
                missingId = R.id.ad_view_container;
                FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.ad_view_container, content);
                if (adViewContainer != null) {
                    missingId = R.id.fragment;
                    if ((FrameLayout) ViewFinder.findChildViewById(R.id.fragment, content) != null) {
                        missingId = R.id.txtMessageAds;
                        TextView txtMessageAds = (TextView) ViewFinder.findChildViewById(R.id.txtMessageAds, content);
                        if (txtMessageAds != null) {
                            RelativeLayout contentLayout = (RelativeLayout) content;
                            // The ad binding gets the banner frame and the placeholder text; the
                            // fragment container is checked for presence but not kept.
                            AdBinding adViews = new AdBinding(3, adViewContainer, txtMessageAds);
                            missingParent = layout;
                            missingId = R.id.fab;
                            if ((FloatingActionButton) ViewFinder.findChildViewById(R.id.fab, layout) != null) {
                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) layout;
                                missingId = R.id.toolbar;
                                Toolbar toolbarView = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, layout);
                                if (toolbarView != null) {
                                    missingId = R.id.toolbar_shadow;
                                    if (ViewFinder.findChildViewById(R.id.toolbar_shadow, layout) != null) {
                                        missingId = R.id.toolbar_title;
                                        TextView toolbarTitle = (TextView) ViewFinder.findChildViewById(R.id.toolbar_title, layout);
                                        if (toolbarTitle != null) {
                                            screenBinding = new ScreenBinding(coordinatorLayout, adViews, toolbarView, toolbarTitle, 7);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (screenBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingParent.getResources().getResourceName(missingId)));
        }

        binding = screenBinding;
        setContentView(layout);

        View rootView = findViewById(R.id.main);
        InsetsListener insetsListener = new InsetsListener(13);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        // Premium users never see the ad placeholder text.
        if (AppSettings.premium) {
            binding.content.adMessage.setVisibility(View.GONE);
        }

        titleView = binding.title;
        outputDir = AppSettings.getOutputDir(this);

        AdBinding adBinding = binding.content;
        TextView textMessageAds = adBinding.adMessage;
        FrameLayout adContainer = adBinding.adFrame;

        Handler adHandler = BannerAds.handler;
        // A banner view is added only when ads are enabled, the user is not premium and ads have
        // not been removed. Otherwise the frame and the placeholder are hidden.
        if (AdsManager.isEnabled(this) && !AppSettings.premium && !AdConfig.adsRemoved) {
            adView = new AdView(this);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            AdSize adSize = BannerAds.getAdSize(this, adContainer);
            ViewGroup.LayoutParams layoutParams = textMessageAds.getLayoutParams();
            // reserve the banner height on the placeholder text
            if (textMessageAds.getParent() instanceof ViewGroup
                    && ((ViewGroup) textMessageAds.getParent()).indexOfChild(textMessageAds) != -1) {
                layoutParams.height = adSize.getHeightInPixels(this);
                textMessageAds.setLayoutParams(layoutParams);
            }
        } else {
            adContainer.setVisibility(View.GONE);
            textMessageAds.setVisibility(View.GONE);
        }

        FirebaseAnalytics.getInstance(this);

        // Cancelling this dialog, or pressing back while it shows, ends the activity.
        progressDialog = new ProgressDialog(this, R.style.Progressbarstyle);
        progressDialog.setMessage(getString(R.string.unzipping_files));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialogInterface -> {
            this.exiting = true;
            this.finish();
        });

        // Only ACTION_UP is handled, so a single back press finishes the activity once even though
        // down and up are both delivered.
        progressDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.exiting = true;
                this.finish();
                return true;
            }
            return false;
        });

        // Because the list is static, each new instance replaces whatever stack a previous
        // instance left behind.
        pendingFiles = new ArrayList<>();

        viewModel = new ViewModelProvider(this).get(FileHistoryViewModel.class);

        Intent intent = getIntent();

        // Without a "filepath" extra no extraction starts, filePath stays null and the title stays
        // empty.
        if (intent.getExtras() != null && intent.getExtras().containsKey("filepath")) {
            filePath = intent.getExtras().getString("filepath");
            // A path that no longer exists is counted as a failure, and the error dialog ends the
            // activity.
            if (filePath != null && !new File(filePath).exists()) {
                fileMissing = true;

                FailureTracker.record(this);
                showOpenErrorDialog();
            } else {
                archiveFile = new File(filePath);
                fileName = archiveFile.getName();
                // The first attempt runs with a null password. A protected archive then comes back
                // through onExtractFinished to the password dialog.
                openTask = new ExtractTask(this, null, ExtractTask.folderFor(this), false).execute();
            }
        }

        // History bookkeeping: a nonzero id updates that record with the current path, and an id
        // of 0 inserts a new record when a path is known.
        if (getIntent().hasExtra("id")) {
            long id = getIntent().getLongExtra("id", 0L);
            if (id != 0) {
                viewModel.update(id, filePath);
            } else if (filePath != null && !filePath.isEmpty()) {
                viewModel.insert(filePath);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");

        // The toolbar's up arrow behaves the same as the system back button.
        toolbar.setNavigationOnClickListener(v1 -> {
            onBackPressed();
        });

        titleView.setText(fileName);

        actionBar.setDisplayHomeAsUpEnabled(true);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        PasswordDialogBinding s = PasswordDialogBinding.inflate(LayoutInflater.from(this));
        alert.setView(s.root);

        TextView editPassword = s.passwordInput;
        View cancelButton = s.cancelButton;
        View okButton = s.okButton;
        passwordLayout = s.passwordLayout;

        // The input is typed as a text password and its characters are masked.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        TextView txt_errormsg = s.errorText;
        txt_errormsg.setVisibility(View.INVISIBLE);
        passwordDialog = alert.create();

        editPassword.addTextChangedListener(new PasswordWatcher(this, txt_errormsg));

        // Cancelling the password prompt closes the activity because the archive cannot be read
        // without it.
        cancelButton.setOnClickListener(view -> {
            passwordDialog.dismiss();
            finish();
        });

        // wrongPassword is set before the retry so that a failed retry reopens the dialog with the
        // incorrect-password message. Empty input keeps the dialog open with an error and starts
        // nothing.
        okButton.setOnClickListener(view -> {
            wrongPassword = true;
            String enteredPassword = editPassword.getText().toString();
            if (enteredPassword.isEmpty()) {
                passwordLayout.setError(getString(R.string.password_error_messages_must_be_10));
                return;
            }

            passwordDialog.dismiss();
            // The progress bar is reset before the retry because a previous run may have left it
            // at 100.
            progressDialog.setProgress(0);
            progressDialog.show();
            openTask = new ExtractTask(this, enteredPassword, ExtractTask.folderFor(this), false).execute();
        });

        // Clearing the error on dismiss means each reopening starts clean, and showPasswordError
        // sets its own message.
        passwordDialog.setOnDismissListener(dialogInterface -> {
            passwordLayout.setError(null);
        });

        // Touching outside does not close the prompt; only its buttons do.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        BuildInfo.checkStatus(this, status -> {
        });

        toolbar.setNavigationOnClickListener(v1 -> {
            onBackPressed();
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_extract, menu);

        return true;
    }

    /**
     * The banner is destroyed with the activity when one was created.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        exiting = true;
        super.onDestroy();
    }

    /**
     * The save item does nothing when no archive file was set, for example when the path was
     * missing.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_save) {
            if (archiveFile == null) return true;

            AlertDialog.Builder b = new AlertDialog.Builder(this);

            View dialogRoot = LayoutInflater.from(this).inflate(R.layout.dialog_save_zip, null, false);

            // The same first-missing-view tracking as in onCreate: i always holds the ID being
            // looked up, so the exception names the first absent view.
            int i = R.id.editPDFFileName;
            TextInputEditText editFileName = (TextInputEditText) ViewFinder.findChildViewById(R.id.editPDFFileName, dialogRoot);
            if (editFileName != null) {
                i = R.id.input;
                TextInputLayout input = (TextInputLayout) ViewFinder.findChildViewById(R.id.input, dialogRoot);
                if (input != null) {
                    i = R.id.rl_cancel;
                    RelativeLayout rl_cancel = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_cancel, dialogRoot);
                    if (rl_cancel != null) {
                        i = R.id.rl_save;
                        RelativeLayout rl_save = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_save, dialogRoot);
                        if (rl_save != null) {
                            i = R.id.textLocation;
                            TextView textLocation = (TextView) ViewFinder.findChildViewById(R.id.textLocation, dialogRoot);
                            if (textLocation != null) {
                                i = R.id.title;
                                TextView title = (TextView) ViewFinder.findChildViewById(R.id.title, dialogRoot);
                                if (title != null) {
                                    i = R.id.txt_add;
                                    TextView txt_add = (TextView) ViewFinder.findChildViewById(R.id.txt_add, dialogRoot);
                                    if (txt_add != null) {
                                        SaveZipDialogBinding binding = new SaveZipDialogBinding((ScrollView) dialogRoot, editFileName, input, rl_cancel, rl_save, textLocation, title);
                                        b.setView(dialogRoot);

                                        // The dialog title follows the extension: "zip" gets the
                                        // ZIP wording, and every other extension gets the RAR
                                        // wording.
                                        if (AppUtils.extensionOf(archiveFile.getAbsolutePath()).equals("zip")) {
                                            title.setText(getString(R.string.extract_zip));
                                        } else {
                                            title.setText(getString(R.string.extract_rar));
                                        }

                                        textLocation.setText(getString(R.string.location) + " " + AdsManager.getSaveLocation(this));

                                        // The suggested folder name is the archive name up to its
                                        // last dot. Example: "photos.backup.zip" becomes
                                        // "photos.backup", and "README" stays as it is.
                                        String fileNameNoExt = archiveFile.getName();
                                        File file = new File(fileNameNoExt);
                                        fileNameNoExt = file.getName();
                                        int dotIndex = fileNameNoExt.lastIndexOf('.');
                                        if (dotIndex != -1) {
                                            fileNameNoExt = fileNameNoExt.substring(0, dotIndex);
                                        }

                                        editFileName.setText(fileNameNoExt);

                                        AlertDialog dialog = b.create();
                                        Window window = dialog.getWindow();
                                        Objects.requireNonNull(window);
                                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCancelable(true);
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.show();
                                        AppSettings.dialogShown = true;

                                        dialog.setOnDismissListener(DialogInterface::dismiss);

                                        // A name that is empty or all whitespace shows an error
                                        // and keeps the dialog open. Otherwise the folder under
                                        // the output directory is created and extraction starts
                                        // there. Example: "photos" targets getOutputDir plus
                                        // "photos". The password comes from the static
                                        // ExtractTask.password, and the final true marks this run
                                        // as a save rather than an open.
                                        rl_save.setOnClickListener(view -> {
                                            String valueFileName = editFileName.getText() == null ? "" : editFileName.getText().toString();

                                            if (valueFileName.trim().isEmpty()) {
                                                input.setErrorEnabled(true);
                                                input.setError(getString(R.string.invalid_file_name));
                                                return;
                                            }

                                            createDirs(AppSettings.getOutputDir(this) + valueFileName);
                                            extractTask = new ExtractTask(this, ExtractTask.password, AppSettings.getOutputDir(this) + valueFileName, true).execute();
                                            dialog.dismiss();
                                        });
                                        rl_cancel.setOnClickListener(v -> dialog.dismiss());
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a required view in the save layout is absent; the resource name of
            // that view goes into the exception.
            String missingId = dialogRoot.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Menu items other than save go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Finishes once the user comes back after the archive was passed to another app.
        if (finishOnResume) finish();
    }
}
