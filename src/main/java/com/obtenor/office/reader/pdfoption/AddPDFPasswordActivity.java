/*
 * Lets the user pick a PDF through SearchViewActivity and then shows a card whose click listener
 * receives the chosen file's path. onCreate inflates the layout, checks that every required view
 * exists, and wires the toolbar, the select card and a banner ad. It also creates the Document
 * Reader folder. The action_add menu item starts the picker with request code 10. onActivityResult
 * reads the returned "file_path", stops on an empty path or a file over the size limit, and
 * otherwise swaps the selection panel for the path panel. It changes the view fields that onCreate
 * fills, so onCreate must have run first.
 */
package com.obtenor.office.reader.pdfoption;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.SearchViewActivity;

import java.io.File;

import o.ActionListener;
import o.ActivityAddPdfBinding;
import o.AddPdfContent;
import common.AdsManager;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import common.AppInitializer;
import common.AdHelper;
import unnamed.BaseActivity;
import o.BuildInfo;
import common.InsetsListener;
import common.PasswordRemover;
import o.PathListener;
import common.ViewFinder;

public class AddPDFPasswordActivity extends BaseActivity {
   /**
    * Hidden once a valid file comes back from the picker, when filePathContainer is shown in its
    * place.
    */
   public ConstraintLayout selectFileContainer;
   public ConstraintLayout filePathContainer;
   public LinearLayout cardGenerate;
   public PasswordRemover pdfHelper;
   public TextView filePathText;
   public ActivityAddPdfBinding binding;
   /**
    * Banner returned by AdHelper.loadBanner, kept so onDestroy can release it.
    */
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

         // Validate file size before proceeding
         File file = new File(successResult);
         // File.length() gives 0 for a file that does not exist, so that value is what gets
         // checked then. A file over the limit gets the limit dialog, and the panels stay as they
         // were.
         if (!AdsManager.isWithinLimit(file.length())) {
            AdsManager.showLimitDialog(this);
            return;
         }
         // Swaps the panels so that only the chosen path and the generate card show.
         selectFileContainer.setVisibility(View.GONE);
         filePathContainer.setVisibility(View.VISIBLE);
         filePathText.setText(getString(R.string.selected_pdf_path) + " " + successResult);
         cardGenerate.setVisibility(View.VISIBLE);
         // Setting a new listener on each pick replaces the old one, so after two picks the card
         // acts on the second path.
         cardGenerate.setOnClickListener(new PathListener(0, this, successResult));
      }
   }

   @Override
   public final void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppInitializer.init(this);
      AdsManager.init(this);

      // Bind the layout views, failing on any missing required view
      final View root = getLayoutInflater().inflate(R.layout.activity_add_p_d_f_password, null, false);
      final View contentView = ViewFinder.findChildViewById(R.id.content, root);
      if (contentView == null) {
         // Failing here names the missing resource, instead of leaving a null view for later steps
         // to trip over.
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.content)));
      }
      AddPdfContent boundContent = null;
      // Holds the id being looked up when a break happens, so the exception names the first
      // missing view. For example, if cardSelectpdf is absent, the block breaks with missingId
      // equal to R.id.cardSelectpdf.
      int missingId;
      bindContent:
      {
         // adContainer, llActionLayout and txtbuttontext are only checked for presence. The other
         // seven views are kept for the binding.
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
         final LinearLayout cardSelectPdf = (LinearLayout) ViewFinder.findChildViewById(missingId, contentView);
         if (cardSelectPdf == null) {
            break bindContent;
         }
         missingId = R.id.cardgeneratenewpdf;
         final LinearLayout cardGenerateNewPdf = (LinearLayout) ViewFinder.findChildViewById(missingId, contentView);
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
         missingId = R.id.txtbuttontext;
         if (ViewFinder.findChildViewById(missingId, contentView) == null) {
            break bindContent;
         }
         missingId = R.id.txtfilepickpath;
         final TextView filePickPath = (TextView) ViewFinder.findChildViewById(missingId, contentView);
         if (filePickPath == null) {
            break bindContent;
         }
         // Reached only when all ten lookups succeed; otherwise boundContent stays null and the
         // check below throws.
         boundContent = new AddPdfContent(adViewContainer, cardSelectPdf, cardGenerateNewPdf, containPart,
                 selectFile, txtMessageAds, filePickPath);
      }
      if (boundContent == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
      }
      Toolbar boundToolbar = null;
      // Same pattern on the root view: fab, toolbar_shadow and toolbar_title must exist, but only
      // the toolbar is kept.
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
      // Requires the layout's root element to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      final ConstraintLayout rootLayout = (ConstraintLayout) root;
      binding = new ActivityAddPdfBinding(rootLayout, boundContent, boundToolbar);
      setContentView(rootLayout);
      // Must follow setContentView, because findViewById looks up R.id.main in the installed
      // content and would return null before it.
      ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(19));
      final Toolbar toolbar = binding.toolbar;
      setSupportActionBar(toolbar);

      // Obtain the FirebaseAnalytics instance.
      final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
      // Creates the Document Reader folder, and any missing parents, under the external storage
      // root when it is absent.
      final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Document Reader";
      final File file = new File(path);
      if (!file.exists()) {
         file.mkdirs();
      }
      pdfHelper = new PasswordRemover(this);
      final ActionBar ab = getSupportActionBar();
      // getSupportActionBar is non-null here because the toolbar was just installed. The title is
      // blanked.
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setTitle("");
      // Navigation icon taps and select-card taps both go to an ActionListener bound to this
      // activity, told apart by the second argument, 0 or 1.
      toolbar.setNavigationOnClickListener(new ActionListener(this, 0));
      final AddPdfContent content = binding.content;
      selectFileContainer = content.selectFileContainer;
      filePathContainer = content.containPartContainer;
      cardGenerate = content.cardGenerate;
      final View cardSelect = content.cardSelectPdf;
      filePathText = content.filePathText;
      cardSelect.setOnClickListener(new ActionListener(this, 1));

      final AddPdfContent adContent = binding.content;
      // The banner is placed using the bound content's adContainer, with txtMessageAds passed
      // along to the helper.
      adView = AdHelper.loadBanner(this, adContent.txtMessageAds,
              adContent.adContainer);

      BuildInfo.track(this, null);
   }

   @Override
   public final boolean onCreateOptionsMenu(final Menu menu) {
      final MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu_add_pdf, menu);
      // Returning true lets the inflated menu, including action_add, be shown.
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
         // "internalpick_add_pass" is handed to SearchViewActivity.
         final Intent intent = new Intent(AddPDFPasswordActivity.this, SearchViewActivity.class);
         intent.putExtra("type", "internalpick_add_pass");
         startActivityForResult(intent, 10);
         return true;
      }
      return super.onOptionsItemSelected(item);
   }
}
