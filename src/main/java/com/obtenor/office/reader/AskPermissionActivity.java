/*
 * Acts as the entry gate: it shows a terms screen until the user accepts, then a storage-access
 * screen, and once access is granted it runs a file scan and opens StartActivity.
 * refreshPermissionState picks which of the three screens to show. It runs from onCreate, from the
 * grant button, after the runtime permission result, and from onResume after a trip to system
 * settings. The returnedFromSettings flag marks those trips so that an ordinary resume does not
 * recheck. The cancelled flag, set by back, stops a finished scan from opening StartActivity.
 * onCreate also sets AppSettings.mode from the launching intent's action.
 */
package com.obtenor.office.reader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import common.AppSettings;
import unnamed.ActivityAskPermissionBinding;
import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.ContentViewBinder;
import unnamed.DocumentItem;
import unnamed.FileListCache;
import unnamed.FileLoaderListener;
import unnamed.FileLoaderTask;
import unnamed.LinkClickMovementMethod;
import unnamed.LocaleHelper;
import unnamed.PermissionContentBinding;

public class AskPermissionActivity extends BaseActivity {

    public ActivityAskPermissionBinding binding;
    public Button grantButton, settingsButton, manageFilesButton;
    public TextView privacyText;
    public ProgressBar progressBar;
    public AsyncTask<String, Void, String> loadTask;
    public LinearLayout permissionLayout, manageStorageLayout;
    public ConstraintLayout startLayout;
    /**
     * Set by onBackPressed and read when the scan finishes, so an activity the user backed out of
     * does not launch StartActivity.
     */
    public boolean cancelled = false;
    /**
     * Set whenever the user is sent to a system settings screen; onResume rechecks the permission
     * state only while it is set, then clears it.
     */
    public Boolean returnedFromSettings = false;


    /**
     * Checks only the legacy WRITE_EXTERNAL_STORAGE permission, even on Android 11+, where
     * isStorageGranted checks all-files access instead; it is used right after the runtime dialog
     * result.
     */
    public final boolean checkPermission() {
        int result = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * ORs the light-status flag into the view's current flags, so flags already set on it are
     * kept; below API 23 it does nothing.
     */
    public static void applyLightStatusBar(View v, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiFlags = v.getSystemUiVisibility();
            systemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            v.setSystemUiVisibility(systemUiFlags);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.status_bar_color_permission));
        }
    }

    /**
     * On Android 11+ the legacy write permission no longer grants broad file access, so the
     * all-files-access state is checked there instead.
     */
    public final boolean isStorageGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Chooses one of three states: terms not accepted shows the start layout; access granted shows
     * the loading state and starts the scan; otherwise it shows the permission layout with either
     * the settings button or the manage-files button.
     */
    public void refreshPermissionState() {
        if (!LocaleHelper.isTermsAccepted(this)) {
            permissionLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
        } else if (isStorageGranted()) {
            showLoadingState();
            startSplashLoading();
        } else {
            // Once the user has denied the permission permanently, the system dialog will not
            // appear again, so only the app-details settings route is offered.
            if (LocaleHelper.isPermissionDeniedForever(this)) {
                settingsButton.setVisibility(View.VISIBLE);
                manageFilesButton.setVisibility(View.GONE);
            } else {
                settingsButton.setVisibility(View.GONE);
                manageFilesButton.setVisibility(View.VISIBLE);
            }
            updateManageStorageVisibility();
            permissionLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The all-files-access section is shown only on Android 11+, where that setting exists.
     */
    public final void updateManageStorageVisibility() {
        manageStorageLayout.setVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? View.VISIBLE : View.GONE
        );
    }

    /**
     * On Android 11+ it opens the all-files-access page for this package, and falls back to the
     * general page without package data if that launch throws. Below Android 11 it shows the
     * runtime dialog with request code 101, handled in onRequestPermissionsResult. Setting
     * returnedFromSettings makes onResume recheck on return.
     */
    public final void requestStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent manageIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                manageIntent.addCategory(Intent.CATEGORY_DEFAULT);
                manageIntent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivity(manageIntent);
                returnedFromSettings = true;

            } catch (Exception e) {
                Intent manageIntent = new Intent();
                manageIntent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                startActivity(manageIntent);
                returnedFromSettings = true;
            }
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101
            );
        }
    }

    /**
     * onLoadStarted empties the shared FileListCache.files so the scan starts from nothing.
     * onLoadFinished ensures the app folder exists, then opens StartActivity and finishes this
     * activity so back does not return here. If cancelled is set, it cancels the task instead.
     */
    public final void startSplashLoading() {
        loadTask = new FileLoaderTask(new FileLoaderListener() {

            @Override
            public void onLoadFinished(ArrayList<DocumentItem> files) {
                if (!cancelled) {

                    if (progressBar != null) {
                        progressBar.getVisibility();
                    }

                    // The app folder path is the external storage root joined directly to
                    // ActivityHelper.appFolder, with no separator added; mkdirs also creates any
                    // missing parents.
                    String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            ActivityHelper.appFolder;
                    File root;
                    root = new File(dirName);

                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    Intent i = new Intent(AskPermissionActivity.this, StartActivity.class);
                    startActivity(i);
                    finish();

                } else {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                }
            }

            @Override
            public void onLoadStarted() {
                FileListCache.files.clear();
            }
        }, AskPermissionActivity.this, "", false, "splash_loading").execute();
    }

    /**
     * On API 26+ it sets the navigation bar colour plus light navigation and status bar flags. On
     * API 21–25 it only paints the status bar with colorPrimaryDark.
     */
    public void applySystemBarColors(Toolbar toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation_new));
            // This call replaces the toolbar's flags with the light-navigation flag;
            // applyLightStatusBar then reads those flags and adds the light-status flag, so both
            // end up set.
            toolbar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

            applyLightStatusBar(toolbar, AskPermissionActivity.this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Handles request 101. A rationale check that returns false after the dialog means "don't ask
     * again", so the denied-forever flag is stored. A grant also returns false there, which is why
     * the permission check that follows resets the flag.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 101: {
                    Boolean storageRatinalCheck = false;

                    // Before Android 6 there are no runtime dialogs, so the rationale flag stays
                    // false.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        storageRatinalCheck = shouldShowRequestPermissionRationale(Manifest.permission
                                .WRITE_EXTERNAL_STORAGE);
                    }

                    if (!storageRatinalCheck) {
                        settingsButton.setVisibility(View.VISIBLE);
                        LocaleHelper.setPermissionDeniedForever(AskPermissionActivity.this, true);
                    }

                    if (checkPermission()) {
                        LocaleHelper.setPermissionDeniedForever(AskPermissionActivity.this, false);
                    }

                    refreshPermissionState();
                    break;
                }
            }
        }
    }

    /**
     * Request code 100 just re-evaluates the screen state on return.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            refreshPermissionState();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, so the scan's finish callback sees it and cancels rather than opening
        // StartActivity.
        cancelled = true;
        if (loadTask != null)
            loadTask.cancel(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentViewBinder.setContentView(this, R.layout.activity_ask_permission);
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        try {
            // An action containing MAIN means a normal launch, and any other action means a pick
            // request. A null action throws here and falls into the catch, which also selects
            // START.
            if (getIntent().getAction().indexOf(Intent.ACTION_MAIN) != -1)
                AppSettings.mode = "START";
            else
                AppSettings.mode = "PICK";
        } catch (Exception exception) {
            AppSettings.mode = "START";
        }

        PermissionContentBinding permission = binding.content;
        grantButton = permission.btnGrant;
        settingsButton = permission.btnSettings;
        privacyText = permission.txtPrivacy;
        progressBar = permission.progressBar;
        startLayout = permission.startLayout;
        permissionLayout = permission.permissionLayout;

        manageFilesButton = permission.btnManageFiles;
        manageStorageLayout = permission.manageStorageLayout;


        // Links in the privacy text open the privacy policy inside BrowserActivity; returning true
        // consumes the click so the default link handling does not run.
        LinkClickMovementMethod.OnLinkClickListener listener = new LinkClickMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onLinkClick(String url) {

                Intent i = new Intent(AskPermissionActivity.this, BrowserActivity.class);
                i.putExtra("title", getResources().getString(R.string.privacy_policy));

                i.putExtra("url", "https://developer.example/app_privacy/document_reader_privacy.html");

                startActivity(i);

                return true;
            }
        };

        privacyText.setMovementMethod(new LinkClickMovementMethod(listener));

        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing acceptance first lets refreshPermissionState move on to the permission
                // or loading state.
                LocaleHelper.setTermsAccepted(AskPermissionActivity.this, true);
                refreshPermissionState();
            }
        });

        manageFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStorageAccess();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before launching so onResume rechecks access when the user comes back from
                // the app details page.
                returnedFromSettings = true;
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                i.setData(uri);
                startActivity(i);
            }
        });


        // Theme mode 1 gets the full system bar styling; any other mode only recolours the
        // navigation bar on API 26+.
        int colorMode = LocaleHelper.getThemeMode(this);
        if (colorMode == 1) {
            applySystemBarColors(toolbar);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation_new));
            }
        }
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                applySystemBarColors(toolbar);
                // This replaces the decor view's flags with only the light-status flag, on top of
                // the styling applied just above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = getWindow()
                            .getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // We don't know what mode we're in, assume light
                break;
        }

        // Runs last, after every view field is bound, since it touches those views.
        refreshPermissionState();
    }

    /**
     * Turns the permission screen into a loading screen: it swaps the image and texts, hides the
     * access controls and shows the progress bar.
     */
    public void showLoadingState() {
        binding.content.imgWelcome.setImageResource(R.drawable.ic_boy_welcome);
        manageStorageLayout.setVisibility(View.GONE);
        manageFilesButton.setVisibility(View.GONE);
        binding.content.txtTitle.setText(this.getString(R.string.permission_title_five));
        binding.content.txtSubtitle.setText(this.getString(R.string.permission_title_two));
        progressBar.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks only after a settings trip, so other resumes do not restart the scan.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            refreshPermissionState();
        }
    }
}
