/*
 * Runs a screen for choosing a PDF and then removing its password. onCreate binds the layout and
 * throws if any required view is absent. It then sets up the toolbar, the banner and a
 * PasswordRemover, and wires the select card and toolbar navigation to NavigationClickListener.
 * The toolbar's add action opens SearchViewActivity with request code 10. onActivityResult checks
 * the size limit, swaps the picker layout for the result layout, shows the chosen path and
 * attaches a PathClickListener carrying that path to the remove button.
 */
package com.obtenor.office.reader.pdfoption;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.SearchViewActivity;

import java.io.File;

import common.ActionBarHelper;
import common.ActivityRemovePasswordBinding;
import common.AdHelper;
import common.AdsManager;
import common.AppInitializer;
import unnamed.BaseActivity;
import o.BuildInfo;
import common.InsetsListener;
import common.NavigationClickListener;
import common.PasswordRemover;
import common.PathClickListener;
import common.RemovePasswordContentBinding;
import common.ViewFinder;

public class RemovePDFPasswordActivity extends BaseActivity
{
    /**
     * Built in onCreate from the verified views; every other field is filled from it.
     */
    public ActivityRemovePasswordBinding binding;
    public AdView adView;

    /**
     * Created once per activity with this activity as its context.
     */
    public PasswordRemover pdfHelper;

    /**
     * Visible until a file is accepted, then hidden by onActivityResult.
     */
    public ConstraintLayout pickerLayout;
    public ConstraintLayout resultLayout;
    /**
     * The remove card; onActivityResult makes it visible and replaces its click listener for each
     * new pick.
     */
    public LinearLayout removeButton;
    public TextView filePathText;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);

        AdsManager.init(this);

        View root = getLayoutInflater().inflate(R.layout.activity_remove_p_d_f_password, null, false);
        int missingId = R.id.content;
        // Looks up the content child first; contentMissingId and missingId always name the view
        // being checked, so the exception reports the first absent one.
        View contentView = ViewFinder.findChildViewById(R.id.content, root);
        // Look up every required view; a missing one ends in the exception below.
        bound: {
            rootCheck: {
                if (contentView != null) {
                    int contentMissingId = R.id.ad_view_container;
                    FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.ad_view_container, contentView);
                    if (adViewContainer != null) {
                        contentMissingId = R.id.cardSelectpdf;
                        LinearLayout cardSelectpdf = (LinearLayout) ViewFinder.findChildViewById(R.id.cardSelectpdf, contentView);
                        if (cardSelectpdf != null) {
                            contentMissingId = R.id.cardgeneratenewpdf;
                            LinearLayout cardgeneratenewpdf = (LinearLayout) ViewFinder.findChildViewById(R.id.cardgeneratenewpdf, contentView);
                            if (cardgeneratenewpdf != null) {
                                contentMissingId = R.id.constrainContainPart;
                                ConstraintLayout constrainContainPart = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constrainContainPart, contentView);
                                if (constrainContainPart != null) {
                                    contentMissingId = R.id.constrainSelectFile;
                                    ConstraintLayout constrainSelectFile = (ConstraintLayout) ViewFinder.findChildViewById(R.id.constrainSelectFile, contentView);
                                    if (constrainSelectFile != null) {
                                        contentMissingId = R.id.linearLayout;
                                        if ((LinearLayout) ViewFinder.findChildViewById(R.id.linearLayout, contentView) != null) {
                                            contentMissingId = R.id.llActionLayout;
                                            if ((LinearLayout) ViewFinder.findChildViewById(R.id.llActionLayout, contentView) != null) {
                                                contentMissingId = R.id.txtMessageAds;
                                                TextView txtMessageAds = (TextView) ViewFinder.findChildViewById(R.id.txtMessageAds, contentView);
                                                if (txtMessageAds != null) {
                                                    contentMissingId = R.id.txtfilepickpath;
                                                    TextView txtfilepickpath = (TextView) ViewFinder.findChildViewById(R.id.txtfilepickpath, contentView);
                                                    if (txtfilepickpath != null) {
                                                        RemovePasswordContentBinding content = new RemovePasswordContentBinding(adViewContainer,
                                                                cardSelectpdf, cardgeneratenewpdf, constrainContainPart, constrainSelectFile,
                                                                txtMessageAds, txtfilepickpath);
                                                        missingId = R.id.fab;
                                                        if ((FloatingActionButton) ViewFinder.findChildViewById(R.id.fab, root) != null) {
                                                            ConstraintLayout rootLayout = (ConstraintLayout) root;
                                                            missingId = R.id.toolbar;
                                                            Toolbar toolbarView = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, root);
                                                            if (toolbarView != null) {
                                                                missingId = R.id.toolbar_shadow;
                                                                if (ViewFinder.findChildViewById(R.id.toolbar_shadow, root) != null) {
                                                                    missingId = R.id.toolbar_title;
                                                                    if ((TextView) ViewFinder.findChildViewById(R.id.toolbar_title, root) != null) {
                                                                        // Only the root, content binding and toolbar are
                                                                        // kept, although fab, toolbar_shadow and
                                                                        // toolbar_title must also exist.
                                                                        binding = new ActivityRemovePasswordBinding(rootLayout, content, toolbarView, 11);
                                                                        // A complete binding leaves the block and skips both
                                                                        // throws.
                                                                        break bound;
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
                    }
                    // Reports the first absent view inside the content child.
                    throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(contentMissingId)));
                }
            }
            // Reached when the content child is absent (missingId is still R.id.content) or a
            // root-level view is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        setContentView(root);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(29));

        // Set up toolbar and directories
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        // Creates the "Document Reader" folder under the external storage root when it does not
        // exist; the mkdirs result is not checked.
        String mypath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Document Reader";
        File folder1 = new File(mypath);
        if (!folder1.exists()) folder1.mkdirs();

        FirebaseAnalytics.getInstance(this);

        pdfHelper = new PasswordRemover(this);

        ActionBarHelper supportActionBar = getActionBarHelper();
        supportActionBar.setDisplayHomeAsUp(true);
        supportActionBar.setTitle("");
        // The toolbar's navigation click and the select card both use NavigationClickListener,
        // told apart by the 0 and 1 arguments.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));

        // Initialize views
        RemovePasswordContentBinding content = (RemovePasswordContentBinding) binding.content;
        pickerLayout = content.constrainSelectFile;
        resultLayout = content.constrainContainPart;
        removeButton = content.cardgeneratenewpdf;
        View selectButton = content.cardSelectpdf;
        filePathText = content.txtfilepickpath;

        selectButton.setOnClickListener(new NavigationClickListener(this, 1));
        // The banner is kept so onDestroy can release it.
        adView = AdHelper.loadBanner(this, content.txtMessageAds, content.adViewContainer);

        BuildInfo.track(this, null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_pdf, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_add) {
            // Launch file picker
            Intent i = new Intent(this, SearchViewActivity.class);
            // The "type" extra is what SearchViewActivity receives for this pick; the request code
            // 10 matches the check in onActivityResult.
            i.putExtra("type", "internalpick_remove_pass");
            this.startActivityForResult(i, 10);
            return true;
        } return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with result data is handled; resultCode is not checked.
        if (data != null && requestCode == 10) {
            String filePath = data.getStringExtra("file_path");
            // An empty path leaves the screen unchanged.
            if (!filePath.equals("")) {

                // A file larger than AdsManager's limit opens the limit dialog, and the picker
                // stays shown.
                if (!AdsManager.isWithinLimit(new File(filePath).length())) {
                    AdsManager.showLimitDialog(this);
                    return;
                }

                // Show result layout and hide picker
                pickerLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // Shows the localized label followed by the full path.
                filePathText.setText(getString(R.string.selected_pdf_path)+" " + filePath);

                removeButton.setVisibility(View.VISIBLE);
                // The listener keeps this pick's path, so choosing another file replaces it with a
                // listener for the new path.
                removeButton.setOnClickListener(new PathClickListener(9, this, filePath));
            }
        }
    }

    @Override
    public final void onDestroy() {

        // Frees the banner before the activity is destroyed.
        if (adView != null) adView.destroy();

        super.onDestroy();
    }
}
