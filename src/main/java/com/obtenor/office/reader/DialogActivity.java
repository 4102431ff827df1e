/*
 * Shows the details of one saved PDF or ZIP file whose path and metadata arrive as intent extras.
 * The screen has a preview, a page count, a location link, rename, share and open actions, and a
 * banner ad. onCreate inflates the binding, then initViews copies the extras into the string
 * fields and wires the views. Both the click handler and the rename dialog read fileType, fileName
 * and filePath, and a successful rename rewrites the last two so later share, open and location
 * clicks act on the renamed file. Only one of the two banner views is created, and the lifecycle
 * overrides pause, resume and destroy whichever one exists.
 */
package com.obtenor.office.reader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.textfield.TextInputLayout;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;
import unnamed.ActivityDialogBinding;
import unnamed.FileUtils;
import unnamed.ActivityHelper;
import unnamed.LocaleHelper;
import androidx.appcompat.app.ActionBar;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.DialogContentBinding;
import unnamed.BaseActivity;
import unnamed.BannerAdLoader;
import unnamed.AppConstants;
import unnamed.InterstitialAdManager;
import common.NameInputFilter;
import unnamed.RemoteConfigValues;
import unnamed.DialogRenameBinding;

public class DialogActivity extends BaseActivity implements View.OnClickListener {
    public ActivityDialogBinding binding;
    /**
     * These defaults stay in place for any extra missing from the intent, so the equals checks in
     * initViews and showRenameDialog have a non-null receiver in that case.
     */
    public String fileType = "";
    public String filePath = "";
    /**
     * Path of an image file that Glide loads as the first-page preview; it is only used when
     * totalPage is also non-empty.
     */
    public String previewPath = "";
    public String totalPage = "";
    public String fileName = "";
    public TextView txtFileTitle;
    public ImageView imgPreview;
    public TextView txtPageCount;
    public TextView txtLocation;
    public Button primaryButton;
    public Button secondaryButton;

    /**
     * Only one of these two banner fields is assigned in onCreate, chosen by
     * RemoteConfigValues.bannerAdType; the other stays null, which is why every lifecycle method
     * null-checks both.
     */
    public AdView adView;
    public AdManagerAdView adManagerAdView;
    public TextView adLoadingText;
    public FrameLayout adFrame;

    private void initViews() {
        // Each extra is copied only when its key is present, so an absent key keeps the
        // empty-string default.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            fileType = getIntent().getStringExtra("type");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("totalpage")) {
            totalPage = getIntent().getStringExtra("totalpage");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("firstpagepreview")) {
            previewPath = getIntent().getStringExtra("firstpagepreview");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("path")) {
            filePath = getIntent().getExtras().getString("path");
        }
        // The displayed name is taken from the path, so both depend on the "path" extra and on
        // later updates from a successful rename.
        fileName = FileUtils.getFileName(filePath);
        DialogContentBinding contentBinding = binding.content;
        txtFileTitle = contentBinding.txtFileTitle;
        txtFileTitle.setOnClickListener(this);
        imgPreview = contentBinding.imagePreview;
        txtPageCount = contentBinding.txtPageCount;
        txtLocation = contentBinding.textLocation;
        // The underline flag is OR-ed into the existing flags so any other paint flags already set
        // on the view are kept.
        txtLocation.setPaintFlags(txtLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtLocation.setOnClickListener(this);
        primaryButton = contentBinding.primaryButton;
        secondaryButton = contentBinding.secondaryButton;
        txtFileTitle.setText("" + fileName);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        if (fileType.equals("pdf")) {
            // A PDF gets the real preview only when both the page count and the preview path were
            // supplied; if either is empty it falls back to the generic PDF icon and hides the
            // count.
            if (!totalPage.equals("") && !previewPath.equals("")) {
                txtPageCount.setVisibility(View.VISIBLE);
                txtPageCount.setText("" + totalPage);
                File file = new File(filePath);

                // The existence check is on the document at filePath, not on the preview image, so
                // a deleted document leaves the preview view without an image from this branch.
                if (file.exists()) {
                    // thumbnail(0.5f) first shows a half-resolution version while the full image
                    // loads, and DiskCacheStrategy.RESOURCE caches the decoded result on disk for
                    // reuse.
                    com.bumptech.glide.Glide.with(this).load(new File(previewPath)).thumbnail(0.5f).apply(RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(imgPreview);
                }
            } else {
                txtPageCount.setVisibility(View.GONE);
                imgPreview.setImageResource(R.drawable.ic_pdf_full);
            }
        } else {
            // Any type other than "pdf" is treated as an archive: ZIP icon and no page count.
            txtPageCount.setVisibility(View.GONE);
            imgPreview.setImageResource(R.drawable.ic_zip_full);
        }
    }

    /**
     * Opens a dialog prefilled with the current name without its extension, and on OK renames the
     * file inside its current folder with the type's extension re-added.
     */
    public void showRenameDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        DialogRenameBinding dbinding = DialogRenameBinding.inflate(LayoutInflater.from(this), null, false);
        builder.setView(dbinding.getRoot());
        EditText edtxt = dbinding.edtFileName;
        TextInputLayout txtput = dbinding.inputLayout;
        edtxt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        edtxt.setFilters(new InputFilter[]{new NameInputFilter()});
        // String.replace removes every occurrence, so "report.pdf" is prefilled as "report".
        edtxt.setText(fileType.equals("pdf") ? fileName.replace(".pdf", "") : fileName.replace(".zip", ""));
        View btn_cancel = dbinding.btnCancel;
        View btn_ok = dbinding.btnOk;

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = edtxt.getText().toString();
                // An empty name shows an error and leaves the dialog open; nothing on disk
                // changes.
                if (newName.isEmpty()) {
                    txtput.setError(getString(R.string.valid_file_name_error));
                } else {
                    String extension = "";
                    if (fileType.equals("pdf")) {

                        extension = ".pdf";
                    } else {
                        extension = ".zip";
                    }
                    // The file may have been saved in a folder the user chose.
                    String folder = new File(filePath).getParent();
                    // The target is built in the same parent folder as the current file. If a file
                    // with that name already exists, the "already" error is shown instead of
                    // overwriting it.
                    if (!new File(folder + "/" + newName + extension).exists()) {
                        File from = new File(folder, fileName);
                        File to = new File(folder, edtxt.getText().toString() + extension);
                        // renameTo reports failure by returning false. The dialog then stays open
                        // with an error and the fields keep the old name.
                        if (!from.renameTo(to)) {
                            txtput.setError(getString(R.string.invalid_file_name));
                            return;
                        }
                        // After success the title and both fields are updated, e.g. folder
                        // "/docs", typed "a", type pdf gives fileName "a.pdf" and filePath
                        // "/docs/a.pdf".
                        dialog.dismiss();
                        txtFileTitle.setText(edtxt.getText().toString() + extension);
                        fileName = edtxt.getText().toString() + extension;
                        filePath = folder + "/" + edtxt.getText().toString() + extension;
                    } else {
                        txtput.setError(getResources().getString(R.string.file_name_already));
                    }
                }
            }
        });
        // Tapping outside dismisses the dialog without renaming.
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout's own shape and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Clearing the error on every keystroke removes a stale message as soon as the user edits
        // the name.
        edtxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtput.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The content Uri is built before the switch on every click. Its authority, package name
        // plus ".provider", has to match a FileProvider declared for the app.
        Uri u = FileProvider.getUriForFile(DialogActivity.this,
                getPackageName() + ".provider",
                new File(filePath));
        switch (view.getId()) {
            // Opens the folder manager on the directory containing the file.
            case R.id.textLocation:
                startActivity(new Intent(this, FolderFIleManagerActivity.class).putExtra("path", new File(filePath).getParent()));
                break;
            case R.id.txtFileTitle:
                showRenameDialog();
                break;
            case R.id.btnShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.setType("*/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                files.add(u);
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(sendIntent);
                break;
            case R.id.btnopen:

                // PDFs open in RotatePDFActivity and every other type in OpenZipRarActivity, both
                // given the current filePath.
                if (fileType.equals("pdf")) {
                    Intent pdf_view = new Intent(this, RotatePDFActivity.class);
                    pdf_view.putExtra("filepath", filePath);
                    startActivity(pdf_view);
                } else {
                    Intent ziprarfile = new Intent(this, OpenZipRarActivity.class);
                    ziprarfile.putExtra("filepath", filePath);
                    startActivity(ziprarfile);
                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyNightMode(this);
        ActivityHelper.applyStatusBar(this);
        // The binding must be inflated and set before initViews, which reads its content views.
        binding = ActivityDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        initViews();
        adLoadingText = binding.content.adLoadingText;
        adFrame = binding.content.adFrame;
        // adx
        if(RemoteConfigValues.bannerAdType.equals("adx")){
            // The helper returns the created banner view so the lifecycle methods below can pause,
            // resume and destroy it.
            adManagerAdView = BannerAdLoader.loadAdManagerBanner(this,adLoadingText,binding.content.adContainer,adFrame);
        }else {
            //admob
            adView = BannerAdLoader.loadAdMobBanner(this,adLoadingText,binding.content.adContainer,adFrame);
        }
        // Starts loading an interstitial while this screen is shown.
        InterstitialAdManager.loadAd(this);

    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // admob
        if (adView != null) {
            // The banner is paused before super.onPause, and resumed after super.onResume, so it
            // is inactive whenever the activity is not in the foreground.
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
        // admob
        if (adView != null) {
            // Destroying the banner here releases it before the activity goes away.
            adView.destroy();
        }
        //adx
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
        super.onDestroy();
    }

}
