/*
 * Sets up a screen where the user types text for a PDF, then collects a file name and save
 * location in a dialog. onCreate inflates the layout and checks each required view, throwing with
 * the resource name of the first one absent. Only after all checks pass does it install the
 * toolbar, the insets listener and the FileViewModel. The done menu item reads the typed text and,
 * if it is not blank, builds and shows the save dialog with a timestamped default name.
 * scanAndRecordFile relies on fileViewModel, so it needs onCreate to have finished.
 */
package com.obtenor.office.reader.pdfoption;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.support.SafeTextInputEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.AdsManager;
import common.ActivityBinding;
import common.AppInitializer;
import common.AppSettings;
import unnamed.BaseActivity;
import o.BuildInfo;
import common.ContentBinding;
import common.ContentHolder;
import common.DialogBinding;
import common.DialogDismissClick;
import common.DismissListener;
import common.FabClickListener;
import common.FileViewModel;
import common.InsetsListener;
import common.NameInputFilter;
import common.NavigationListener;
import common.RadioSelectListener;
import common.SaveClickListener;
import common.TextWatcherHelper;
import common.ViewFinder;
import common.VisibilityListener;

public class TexttoPDFActivity extends BaseActivity {
    /**
     * Comes from the activity's ViewModelStore in onCreate, so it is the same instance across
     * configuration changes; scanAndRecordFile uses it and would throw if called before that.
     */
    public FileViewModel fileViewModel;
    public ContentHolder contentHolder;
    /**
     * The main text field from the content binding; onOptionsItemSelected reads it to decide
     * whether a PDF can be made.
     */
    public SafeTextInputEditText editText;
    /**
     * Assigned only once every required view lookup has succeeded.
     */
    public ActivityBinding viewBinding;

    /**
     * onCreate calls this before anything else.
     */
    public final void onCreateInternal(Bundle savedInstanceState) {
        // The superclass onCreate has to run before the layout is inflated and set as content.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateInternal(savedInstanceState);
        AppInitializer.init(this);
        AdsManager.init(this);
        // Inflated with no parent and not attached; setContentView attaches the root once binding
        // succeeds.
        View root = getLayoutInflater().inflate(R.layout.activity_textto_pdf, null, false);
        // Holds the root-level id being searched, so the final throw can name whichever root view
        // was absent; it starts at the content view.
        int missingId = R.id.content;
        View contentView = ViewFinder.findChildViewById(R.id.content, root);
        // Bind the views; a missing one ends in an exception naming its id
        missingView:
        {
            // A null content view skips this block and reaches the last throw, which names
            // R.id.content.
            if (contentView != null) {
                // Each successful lookup inside the content view moves this to the next id, so the
                // throw below names the first child that was absent.
                int missingContentId = R.id.adContainer;
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.adContainer, contentView) != null) {
                    missingContentId = R.id.ad_view_container;
                    if ((FrameLayout) ViewFinder.findChildViewById(R.id.ad_view_container, contentView) != null) {
                        missingContentId = R.id.edittext;
                        SafeTextInputEditText contentEditText =
                                (SafeTextInputEditText) ViewFinder.findChildViewById(R.id.edittext, contentView);
                        if (contentEditText != null) {
                            missingContentId = R.id.txtMessageAds;
                            if ((TextView) ViewFinder.findChildViewById(R.id.txtMessageAds, contentView) != null) {
                                RelativeLayout contentLayout = (RelativeLayout) contentView;
                                ContentBinding contentBinding = new ContentBinding(contentEditText, 23);
                                // From here the lookups are in the root view, so failures are
                                // reported through missingId rather than missingContentId.
                                missingId = R.id.fab;
                                FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(R.id.fab, root);
                                if (fab != null) {
                                    CoordinatorLayout rootLayout = (CoordinatorLayout) root;
                                    missingId = R.id.toolbar;
                                    Toolbar toolbarView = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, root);
                                    if (toolbarView != null) {
                                        missingId = R.id.toolbar_shadow;
                                        if (ViewFinder.findChildViewById(R.id.toolbar_shadow, root) != null) {
                                            missingId = R.id.toolbar_title;
                                            if ((TextView) ViewFinder.findChildViewById(R.id.toolbar_title, root) != null) {
                                                // Reached only when all nine lookups above returned
                                                // a view.
                                                viewBinding = new ActivityBinding(rootLayout, contentBinding, fab, toolbarView, 8);
                                                // findViewById on the next line searches the
                                                // activity's content, so the layout must already be
                                                // set.
                                                setContentView(rootLayout);
                                                View mainView = findViewById(R.id.main);
                                                InsetsListener insetsListener = new InsetsListener(24);
                                                ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
                                                Toolbar toolbar = viewBinding.toolbar;
                                                // Must precede getSupportActionBar below, which
                                                // would otherwise return null.
                                                setSupportActionBar(toolbar);
                                                ViewModelStore viewModelStore = getViewModelStore();
                                                ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
                                                ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore,
                                                        defaultViewModelProviderFactory);
                                                // The key built below has the same form as
                                                // ViewModelProvider's default key; a local or
                                                // anonymous class has no canonical name, so there is
                                                // no key to build.
                                                Class<FileViewModel> modelClass = FileViewModel.class;
                                                String qualifiedName = modelClass.getCanonicalName();
                                                if (qualifiedName == null) {
                                                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                                                }
                                                fileViewModel = viewModelProvider.get(
                                                        "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
                                                // The returned instance is not kept.
                                                FirebaseAnalytics.getInstance(/* context= */ this);

                                                ActivityBinding binding = viewBinding;
                                                editText = binding.content.view;


                                                binding.fab.setOnClickListener(new FabClickListener(1));
                                                ActionBar actionBar = getSupportActionBar();
                                                // Not null here because setSupportActionBar ran
                                                // above; the title is cleared so the toolbar shows
                                                // no text.
                                                actionBar.setDisplayHomeAsUpEnabled(true);
                                                actionBar.setTitle("");
                                                toolbar.setNavigationOnClickListener(new NavigationListener(this, 29));
                                                BuildInfo.track(this, null);
                                                // Success returns here, so neither throw below runs
                                                // after a complete binding.
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Leaves the labelled block when a root-level view is absent, so
                                // the last throw reports missingId against the root's resources.
                                break missingView;
                            }
                        }
                    }
                }
                // Reached when a view inside the content view is absent; it names
                // missingContentId.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(contentView.getResources().getResourceName(missingContentId)));
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Passes the absolute path with no MIME types and no callback, then stores the same path in
     * the view model.
     */
    public final void scanAndRecordFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        fileViewModel.addFile(file.getAbsolutePath());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_text_to_pdf, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Trimming makes whitespace-only input count as empty: "   " becomes "", a toast is
            // shown and the item is reported as not handled.
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                AppSettings.showToast(
                        this,
                        getString(R.string.enter_text_before_Create_pdf_message));
                return false;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            DialogBinding dialogBinding = DialogBinding.inflate(LayoutInflater.from(this));
            ScrollView dialogView = dialogBinding.root;
            alertDialogBuilder.setView(dialogView);
            // This local shadows the field, so from here on editText is the dialog's file name
            // box, not the main text.
            TextInputEditText editText = dialogBinding.fileNameEdit;
            CheckBox chkPath = dialogBinding.pathCheckBox;
            TextInputEditText etFolderPath = dialogBinding.folderPathEdit;
            TextInputLayout tilFolderInput = dialogBinding.folderPathLayout;
            TextView tvSaveAddress = dialogBinding.saveLocationText;
            tvSaveAddress.setText(getString(R.string.save_location)+" "+ AdsManager.getSaveLocation(this));
            dialogBinding.infoText.setVisibility(View.GONE);
            dialogBinding.optionsLayout.setVisibility(View.GONE);
            RadioButton radbtInternal = dialogBinding.internalRadio;
            RadioButton radbtSelect = dialogBinding.selectRadio;
            RelativeLayout layoutInternal = dialogBinding.internalLayout;
            RelativeLayout layoutSelect = dialogBinding.selectLayout;
            TextInputLayout tilFileInput = dialogBinding.fileNameLayout;

            // Setting a one-element array replaces any filters the field already had with
            // NameInputFilter alone.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new NameInputFilter();
            editText.setFilters(filters);
            // Stays empty if formatting throws, giving a default name of just "Text_to_PDF_".
            String currentDate = "";
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
                // One Date feeds both formatters, so the day and time parts come from the same
                // instant; the result has the shape ddMMyyyy_HHmmss, eight digits, an underscore,
                // then six digits of 24-hour time.
                Date date = new Date();
                currentDate = formatter.format(date);
                SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss", Locale.getDefault());
                currentDate += "_" + formatter2.format(date);
            } catch (Exception ignored) {
            }
            editText.setText("Text_to_PDF_" + currentDate);
            // The folder path input starts unchecked and hidden; the listener is added before
            // setChecked(false), so it sees that initial state.
            chkPath.setOnCheckedChangeListener(new VisibilityListener(tilFolderInput, 3));
            chkPath.setChecked(false);
            tilFolderInput.setVisibility(View.GONE);
            // Both listeners get both buttons, with the last argument telling them apart; internal
            // storage is the default choice.
            radbtInternal.setOnClickListener(new RadioSelectListener(this, radbtInternal, radbtSelect, 0));
            radbtSelect.setOnClickListener(new RadioSelectListener(this, radbtInternal, radbtSelect, 1));
            radbtSelect.setChecked(false);
            radbtInternal.setChecked(true);

            // The window is fetched from the created dialog; the transparent background lets the
            // inflated layout's own background show.
            final AlertDialog alertDialog = alertDialogBuilder.create();
            Window window = alertDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // The flag is set once the dialog is on screen; the dismiss listener is added after
            // show, which still covers any later dismissal.
            AppSettings.dialogShown = true;
            alertDialog.setOnDismissListener(new DismissListener(23));
            // Tapping the internal option row goes through DialogDismissClick with the dialog,
            // while the select row hands all dialog fields to SaveClickListener.
            layoutInternal.setOnClickListener(new DialogDismissClick(alertDialog, 9));
            layoutSelect.setOnClickListener(new SaveClickListener(this, etFolderPath, editText, chkPath, tilFolderInput, tilFileInput, dialogBinding, alertDialog));
            // Each text watcher is tied to the input layout wrapping its field, one for the file
            // name and one for the folder path.
            editText.addTextChangedListener(new TextWatcherHelper(tilFileInput, 10));
            etFolderPath.addTextChangedListener(new TextWatcherHelper(tilFolderInput, 9));
            // Returning true marks the done item as handled once the dialog is shown.
            return true;
        }
        // Any other item, including the toolbar's up button, goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
