/*
 * Lets the user pick a PDF through SearchViewActivity and then shows a card whose click listener
 * receives the chosen path. It also prepares a progress dialog. onCreate checks every required
 * view, wraps them in an ActivityPdfImagesBinding stored inside an ActivityRemovePasswordBinding,
 * and wires the toolbar, the select card and a banner ad. The action_add menu item starts the
 * picker with request code 10. onActivityResult reads the returned "file_path", ignores an empty
 * one, and swaps the selection panel for the path panel; it relies on the view fields that
 * onCreate fills, so onCreate must run first.
 */
package com.obtenor.office.reader.pdfoption;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.SearchViewActivity;

import java.io.File;

import common.ActivityPdfImagesBinding;
import common.ActivityRemovePasswordBinding;
import common.AdsManager;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import common.AppInitializer;
import common.AdHelper;
import unnamed.BaseActivity;
import o.BuildInfo;
import o.ClickHandler;
import o.CompressionCallback;
import o.FileClickListener;
import common.InsetsListener;
import common.ViewFinder;

public class CompressPDFActivity extends BaseActivity implements CompressionCallback {

    public ConstraintLayout selectFileContainer;
    public ConstraintLayout containPartContainer;
    /**
     * Card revealed after a pick. Its click listener carries the chosen path.
     */
    public CardView selectedFileCard;
    public TextView filePathText;
    public ActivityRemovePasswordBinding binding;
    /**
     * Set up in onCreate as a non-cancelable dialog showing the please_wait message. This class
     * only configures it and never shows it.
     */
    public ProgressDialog progressDialog;
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    public int compressionLevel = 0;
    public AdView adView;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 10) {
            final String successResult = data.getStringExtra("file_path");
            if (successResult.equals("")) {
                return;
            }
            selectFileContainer.setVisibility(View.GONE);
            containPartContainer.setVisibility(View.VISIBLE);
            filePathText.setText(getString(R.string.selected_pdf_path) + " " + successResult);
            selectedFileCard.setVisibility(View.VISIBLE);
            // A fresh listener on each pick replaces the previous one, so the card uses the latest
            // path. The argument 2 is handed to FileClickListener as given.
            selectedFileCard.setOnClickListener(new FileClickListener(this, successResult, 2));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        AdsManager.init(this);

        // Bind the layout views, failing on any missing required view
        final View root = getLayoutInflater().inflate(R.layout.activity_compress_p_d_f, null, false);
        // Every failed lookup below ends in a NullPointerException naming the resource, so a
        // layout missing a view crashes at startup rather than later.
        final View contentView = ViewFinder.findChildViewById(R.id.content, root);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.content)));
        }
        ActivityPdfImagesBinding boundContent = null;
        // Tracks the id being looked up when a break happens. If constrainSelectFile is absent,
        // for example, the block breaks with missingId equal to R.id.constrainSelectFile and the
        // exception names that resource.
        int missingId;
        bindContent:
        {
            // adContainer and llActionLayout are only checked for presence. The other seven of the
            // nine views are passed to the binding.
            missingId = R.id.adContainer;
            if (ViewFinder.findChildViewById(missingId, contentView) == null) {
                break bindContent;
            }
            missingId = R.id.ad_view_container;
            final FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(missingId, contentView);
            if (adViewContainer == null) {
                break bindContent;
            }
            missingId = R.id.cardSelectpdf;
            // Both cards are cast to CardView, so a layout using another view type fails here with
            // ClassCastException rather than at the null check.
            final CardView cardSelectPdf = (CardView) ViewFinder.findChildViewById(missingId, contentView);
            if (cardSelectPdf == null) {
                break bindContent;
            }
            missingId = R.id.cardgeneratenewpdf;
            final CardView cardGenerateNewPdf = (CardView) ViewFinder.findChildViewById(missingId, contentView);
            if (cardGenerateNewPdf == null) {
                break bindContent;
            }
            missingId = R.id.constrainContainPart;
            final ConstraintLayout containPart = (ConstraintLayout) ViewFinder.findChildViewById(missingId, contentView);
            if (containPart == null) {
                break bindContent;
            }
            missingId = R.id.constrainSelectFile;
            final ConstraintLayout selectFile = (ConstraintLayout) ViewFinder.findChildViewById(missingId, contentView);
            if (selectFile == null) {
                break bindContent;
            }
            missingId = R.id.llActionLayout;
            if (ViewFinder.findChildViewById(missingId, contentView) == null) {
                break bindContent;
            }
            missingId = R.id.txtMessageAds;
            final TextView txtMessageAds = (TextView) ViewFinder.findChildViewById(missingId, contentView);
            if (txtMessageAds == null) {
                break bindContent;
            }
            missingId = R.id.txtfilepickpath;
            final TextView filePickPath = (TextView) ViewFinder.findChildViewById(missingId, contentView);
            if (filePickPath == null) {
                break bindContent;
            }
            boundContent = new ActivityPdfImagesBinding(adViewContainer, cardSelectPdf, cardGenerateNewPdf,
                    containPart, selectFile, txtMessageAds, filePickPath);
        }
        if (boundContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
        }
        Toolbar boundToolbar = null;
        // Same pattern on the root view: fab, toolbar_shadow and toolbar_title must exist, but
        // only the toolbar is kept.
        bindRoot:
        {
            missingId = R.id.fab;
            if (ViewFinder.findChildViewById(missingId, root) == null) {
                break bindRoot;
            }
            missingId = R.id.toolbar;
            final Toolbar toolbarView = (Toolbar) ViewFinder.findChildViewById(missingId, root);
            if (toolbarView == null) {
                break bindRoot;
            }
            missingId = R.id.toolbar_shadow;
            if (ViewFinder.findChildViewById(missingId, root) == null) {
                break bindRoot;
            }
            missingId = R.id.toolbar_title;
            if (ViewFinder.findChildViewById(missingId, root) == null) {
                break bindRoot;
            }
            boundToolbar = toolbarView;
        }
        if (boundToolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        final ConstraintLayout rootLayout = (ConstraintLayout) root;
        // boundContent becomes the binding's content, and later reads cast it back to
        // ActivityPdfImagesBinding, which only holds because this exact object was passed in. The
        // 4 is passed to the binding as is.
        binding = new ActivityRemovePasswordBinding(rootLayout, boundContent, boundToolbar, 4);
        setContentView(rootLayout);
        // Must follow setContentView, because findViewById needs R.id.main to be in the installed
        // content.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(3));
        final Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        // Uses the Progressbarstyle theme and disables both back-press and outside-touch
        // cancellation. Once shown, the dialog closes only when code dismisses it.
        progressDialog = new ProgressDialog(this, R.style.Progressbarstyle);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Obtain the FirebaseAnalytics instance.
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Creates the Document Reader folder, and any missing parents, under the external storage
        // root when it is absent.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Document Reader";
        final File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar is non-null because the toolbar was just installed. The title is
        // blanked.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        // Navigation icon taps and select-card taps both go to a ClickHandler bound to this
        // activity, told apart by the second argument, 0 or 1.
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 0));
        final ActivityPdfImagesBinding content = (ActivityPdfImagesBinding) binding.content;
        selectFileContainer = content.selectFileContainer;
        containPartContainer = content.containPartContainer;
        selectedFileCard = content.cardGenerate;
        final CardView cardSelect = content.cardSelectPdf;
        filePathText = content.filePathText;
        cardSelect.setOnClickListener(new ClickHandler(this, 1));

        final ActivityPdfImagesBinding adContent = (ActivityPdfImagesBinding) binding.content;
        // Content is read again with the same cast, and its adContainer and txtMessageAds are
        // handed to the banner helper.
        adView = AdHelper.loadBanner(this, adContent.txtMessageAds,
                adContent.adContainer);

        BuildInfo.track(this, null);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add_pdf, menu);
        // Reuses menu_add_pdf; returning true lets it be shown.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Released before super.onDestroy. The null check covers a banner that was never stored.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_add) {
            // Request code 10 routes the picked path back to onActivityResult. The type extra
            // "internalpick_compress_pdf" is handed to SearchViewActivity.
            final Intent intent = new Intent(CompressPDFActivity.this, SearchViewActivity.class);
            intent.putExtra("type", "internalpick_compress_pdf");
            startActivityForResult(intent, 10);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
