/*
 * Builds the settings screen by hand, checks that each required view exists, and fails with the
 * resource name of the first missing one. The activity itself is the click handler for every
 * settings row. Two rows flip a stored boolean together with its switch, several rows open other
 * activities, and the theme row shows a radio-button dialog. onCreate must finish before the other
 * methods run, because they read fields and the binding that it assigns. Premium flags in
 * AppSettings and a stored premium type decide which purchase rows are visible.
 */
package com.obtenor.office.reader;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtenor.office.reader.language.LanguageSelectActivity;

import common.ActivityRemovePasswordBinding;
import common.AdsManager;
import common.AppInitializer;
import common.AppSettings;
import common.DialogUtils;
import common.DismissListener;
import common.InsetsListener;
import common.LanguageItem;
import common.NavigationListener;
import common.SettingsViews;
import common.SwitchListener;
import common.ThemeClickListener;
import common.ViewFinder;
import unnamed.BaseActivity;
import unnamed.LocaleHelper;

/**
 * One onClick method serves every row registered in onCreate and tells them apart by view id.
 */
public class SettingsActivity extends BaseActivity
    implements View.OnClickListener {
  /**
   * Holds the inflated root, the SettingsViews content holder and the toolbar. It is assigned once
   * in onCreate, and toggleKeepScreen reaches the keep-screen switch through it, so that method
   * must not run before onCreate has completed.
   */
  public ActivityRemovePasswordBinding<SettingsViews> binding;
  /**
   * This field and the four after it are copies of views held in binding.content. onCreate sets
   * them so other methods can reach the views directly, and each one stays null until its
   * assignment there.
   */
  public LinearLayout getPremiumLayout;
  public LinearLayout manageSubscLayout;
  public SwitchCompat marqueeSwitch;
  public TextView manageSubscText;
  public TextView themeNameText;

  /**
   * Flips the stored marquee flag and mirrors it on the switch. It reads the current value through
   * LocaleHelper, so the switch and the stored value end up equal even if they differed before.
   */
  public final void toggleMarquee() {
    if (LocaleHelper.isMarqueeEnabled(this)) {
      this.marqueeSwitch.setChecked(false);
      var sharedPreferences = getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // the new value can be read right away without blocking the UI thread.
      editor.putBoolean("EnabelMarquee", false);
      editor.apply();
    } else {
      this.marqueeSwitch.setChecked(true);
      var sharedPreferences = getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean("EnabelMarquee", true);
      editor.apply();
    }
  }

  /**
   * Works like toggleMarquee, but for the KeepScreen key, and reaches the switch through
   * binding.content instead of a field. For example, if the current value is true, the switch is
   * unchecked and KeepScreen is stored as false; if it is false, both become true.
   */
  public final void toggleKeepScreen() {
    if (LocaleHelper.isKeepScreenOn(this)) {
      binding.content.keepSwitch.setChecked(false);
      var sharedPreferences = getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean("KeepScreen", false);
      editor.apply();
    } else {
      binding.content.keepSwitch.setChecked(true);
      var sharedPreferences = getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean("KeepScreen", true);
      editor.apply();
    }
  }

  /**
   * Maps stored theme mode 1, 2 or 3 to the light, dark or system-default string. Any other value
   * leaves the label's current text unchanged. It uses themeNameText, so onCreate assigns that
   * field before calling this method.
   */
  public final void updateThemeLabel() {
    if (LocaleHelper.getThemeMode(this) == 1) {
      this.themeNameText.setText(getString(R.string.light));
    } else if (LocaleHelper.getThemeMode(this) == 2) {
      this.themeNameText.setText(getString(R.string.dark));
    } else if (LocaleHelper.getThemeMode(this) == 3) {
      this.themeNameText.setText(getString(R.string.system_default));
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.LLenabelmarquee) {

      toggleMarquee();
      return;
    }

    if (view.getId() == R.id.LLfaq) {
      startActivity(new Intent(this, FaqActivity.class));
      return;
    }
    if (view.getId() == R.id.LLgetpremium) {
      // PremiumActivity is the app's purchase screen, for both subscription page styles.
      Intent i = new Intent(this, PremiumActivity.class);
      startActivity(i);

      return;
    }
    // The manage-subscription row opens the same activity as the get-premium row above.
    if (view.getId() == R.id.LLmanagesubsc) {
      startActivity(new Intent(this, PremiumActivity.class));
      return;
    }
    if (view.getId() == R.id.LLselectlaunge) {
      startActivity(new Intent(this, LanguageSelectActivity.class));
      return;
    }
    // The dialog content is inflated fresh on every click, so each dialog gets its own views and
    // listeners.
    if (view.getId() == R.id.LLtheme) {
      var viewItem = LayoutInflater.from(this).inflate(
          R.layout.alert_theme_item, null, false);
      // Each required view is looked up in turn; a missing one is reported by its resource name.
      int viewId = R.id.ll_one;
      var linearLayout =
          (LinearLayout) ViewFinder.findChildViewById(R.id.ll_one, viewItem);
      if (linearLayout != null) {
        viewId = R.id.ll_three;
        var linearLayout2 =
            (LinearLayout) ViewFinder.findChildViewById(R.id.ll_three, viewItem);
        if (linearLayout2 != null) {
          viewId = R.id.ll_two;
          var linearLayout3 =
              (LinearLayout) ViewFinder.findChildViewById(R.id.ll_two, viewItem);
          if (linearLayout3 != null) {
            viewId = R.id.radioone;
            var radioButton =
                (RadioButton) ViewFinder.findChildViewById(R.id.radioone, viewItem);
            if (radioButton != null) {
              viewId = R.id.radiothree;
              var radioButton2 =
                  (RadioButton) ViewFinder.findChildViewById(R.id.radiothree, viewItem);
              if (radioButton2 != null) {
                viewId = R.id.radiotwo;
                var radioButton3 =
                    (RadioButton) ViewFinder.findChildViewById(R.id.radiotwo, viewItem);
                if (radioButton3 != null) {
                  viewId = R.id.txttitle;
                  var textView =
                      (TextView) ViewFinder.findChildViewById(R.id.txttitle, viewItem);
                  if (textView != null) {
                    // The root of alert_theme_item must be a ScrollView, or this cast throws
                    // ClassCastException.
                    var scrollView = (ScrollView) viewItem;
                    var builder = new AlertDialog.Builder(this);
                    builder.setView(scrollView);
                    // Checks the radio button that matches the stored mode. radioButton holds
                    // radioone, radioButton3 holds radiotwo and radioButton2 holds radiothree. For
                    // example, mode 2 checks radiotwo and unchecks the other two. Any other mode
                    // value leaves all three as the layout declares them.
                    int themeMode = LocaleHelper.getThemeMode(this);
                    if (themeMode == 1) {
                      radioButton.setChecked(true);
                      radioButton3.setChecked(false);
                      radioButton2.setChecked(false);
                    } else if (themeMode == 2) {
                      radioButton.setChecked(false);
                      radioButton3.setChecked(true);
                      radioButton2.setChecked(false);
                    } else if (themeMode == 3) {
                      radioButton.setChecked(false);
                      radioButton3.setChecked(false);
                      radioButton2.setChecked(true);
                    }
                    // The dialog is created before the listeners because each ThemeClickListener
                    // is given this dialog instance.
                    var show = builder.create();


                    // Each row and its radio button get consecutive indices: ll_one 0 and radioone
                    // 1, ll_two 2 and radiotwo 3, ll_three 4 and radiothree 5. What each index
                    // does is decided inside ThemeClickListener.
                    linearLayout.setOnClickListener(new ThemeClickListener(this, show, 0));
                    radioButton.setOnClickListener(new ThemeClickListener(this, show, 1));
                    linearLayout3.setOnClickListener(new ThemeClickListener(this, show, 2));
                    radioButton3.setOnClickListener(new ThemeClickListener(this, show, 3));
                    linearLayout2.setOnClickListener(new ThemeClickListener(this, show, 4));
                    radioButton2.setOnClickListener(new ThemeClickListener(this, show, 5));
                    show.setOnDismissListener(new DismissListener(21));
                    // Lets a tap outside the dialog cancel it, which leaves the stored theme as it
                    // was unless a listener changed it first.
                    show.setCanceledOnTouchOutside(true);
                    DialogUtils.show(0, show.getWindow(), show);
                    // The flag is set as soon as the dialog is shown, not after the user picks an
                    // option.
                    AppSettings.themeChanged = true;
                    return;
                  }
                }
              }
            }
          }
        }
      }
      // Reached only when one of the lookups returned null. viewId holds the id checked last, so
      // the message names the first missing view. For example, if ll_one exists but ll_three is
      // absent, viewId is ll_three when this line runs.
      throw new NullPointerException("Missing required view with ID: ".concat(viewItem.getResources().getResourceName(viewId)));
    }


    else if (view.getId() == R.id.llKeepSwitch) {
      toggleKeepScreen();
    }
  }

  /**
   * Inflates the layout, validates each view it needs in a fixed order, and only then installs the
   * layout and wires listeners. If any view is missing, the method throws instead of showing a
   * half-built screen.
   */
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);


    // Both init calls run before any view is inflated or any preference is read in this method.
    AppInitializer.init(this);
    AdsManager.init(this);
    // Inflated with a null parent and not attached; it becomes the content view only after every
    // lookup succeeds.
    var inflate = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
    // i always holds the id being looked up, so the throw at the end can name whichever lookup
    // failed. The lookups down to txtthemename search the content view; the later ones search the
    // inflated root.
    int i = R.id.content;
    var view = ViewFinder.findChildViewById(R.id.content, inflate);
    if (view != null) {
      i = R.id.LLenabelmarquee;
      var linearLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.LLenabelmarquee, view);
      if (linearLayout != null) {
        i = R.id.LLfaq;
        var linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(R.id.LLfaq, view);
        if (linearLayout2 != null) {
          i = R.id.LLgetpremium;
          var linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(R.id.LLgetpremium, view);
          if (linearLayout3 != null) {
            i = R.id.LLmanagesubsc;
            var linearLayout4 = (LinearLayout) ViewFinder.findChildViewById(R.id.LLmanagesubsc, view);
            if (linearLayout4 != null) {
              i = R.id.LLselectlaunge;
              var linearLayout5 = (LinearLayout) ViewFinder.findChildViewById(R.id.LLselectlaunge, view);
              if (linearLayout5 != null) {
                i = R.id.LLtheme;
                var linearLayout6 = (LinearLayout) ViewFinder.findChildViewById(R.id.LLtheme, view);
                if (linearLayout6 != null) {
                  // For lang_logo, linearLayout, lng_arrow, logo, theme_arrow and txt_theme, only
                  // their presence is checked; none of them is stored in SettingsViews.
                  i = R.id.lang_logo;
                  var imageView = (ImageView) ViewFinder.findChildViewById(R.id.lang_logo, view);
                  if (imageView != null) {
                    i = R.id.linearLayout;
                    var linearLayout7 = (LinearLayout) ViewFinder.findChildViewById(R.id.linearLayout, view);
                    if (linearLayout7 != null) {
                      i = R.id.llKeepSwitch;
                      var linearLayout8 =
                          (LinearLayout) ViewFinder.findChildViewById(R.id.llKeepSwitch, view);
                      if (linearLayout8 != null) {
                        i = R.id.lng_arrow;
                        var imageView2 =
                            (ImageView) ViewFinder.findChildViewById(R.id.lng_arrow, view);
                        if (imageView2 != null) {
                          i = R.id.logo;
                          var imageView3 = (ImageView) ViewFinder.findChildViewById(R.id.logo, view);
                          if (imageView3 != null) {
                            i = R.id.switchKeepScreen;
                            var switchCompat =
                                (SwitchCompat) ViewFinder.findChildViewById(R.id.switchKeepScreen, view);
                            if (switchCompat != null) {
                              i = R.id.switchmarquee;
                              var switchCompat2 =
                                  (SwitchCompat) ViewFinder.findChildViewById(R.id.switchmarquee, view);
                              if (switchCompat2 != null) {
                                i = R.id.theme_arrow;
                                var imageView4 =
                                    (ImageView) ViewFinder.findChildViewById(R.id.theme_arrow, view);
                                if (imageView4 != null) {
                                  i = R.id.txtLan;
                                  var textView = (TextView) ViewFinder.findChildViewById(R.id.txtLan, view);
                                  if (textView != null) {
                                    i = R.id.txt_theme;
                                    var textView2 =
                                        (TextView) ViewFinder.findChildViewById(R.id.txt_theme, view);
                                    if (textView2 != null) {
                                      i = R.id.txtmanagesubsc;
                                      var textView3 =
                                          (TextView) ViewFinder.findChildViewById(R.id.txtmanagesubsc, view);
                                      if (textView3 != null) {
                                        i = R.id.txtthemename;
                                        var textView4 =
                                            (TextView) ViewFinder.findChildViewById(R.id.txtthemename, view);
                                        if (textView4 != null) {
                                          // The content view must be a ConstraintLayout for this
                                          // cast to succeed.
                                          var constraintLayout = (ConstraintLayout) view;
                                          // The twelve stored views go into one SettingsViews,
                                          // which becomes binding.content and is what the rest of
                                          // the activity reads.
                                          var settingsViews = new SettingsViews(0);

                                          settingsViews.marqueeLayout = linearLayout;
                                          settingsViews.faqLayout = linearLayout2;
                                          settingsViews.premiumLayout = linearLayout3;
                                          settingsViews.manageLayout = linearLayout4;
                                          settingsViews.languageLayout = linearLayout5;
                                          settingsViews.themeLayout = linearLayout6;
                                          settingsViews.keepLayout = linearLayout8;
                                          settingsViews.keepSwitch = switchCompat;
                                          settingsViews.marqueeSwitch = switchCompat2;
                                          settingsViews.languageText = textView;
                                          settingsViews.manageSubscText = textView3;
                                          settingsViews.themeNameText = textView4;
                                          // The floating action button, toolbar, toolbar shadow
                                          // and toolbar title are direct lookups on the inflated
                                          // root, not on the content view.
                                          i = R.id.fab;
                                          var fab =
                                              (FloatingActionButton) ViewFinder.findChildViewById(R.id.fab,
                                                  inflate);
                                          if (fab != null) {
                                            var constraintLayout2 =
                                                (ConstraintLayout) inflate;
                                            i = R.id.toolbar;
                                            var toolbar = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar,
                                                inflate);
                                            if (toolbar != null) {
                                              i = R.id.toolbar_shadow;
                                              var find =
                                                  ViewFinder.findChildViewById(R.id.toolbar_shadow, inflate);
                                              if (find != null) {
                                                i = R.id.toolbar_title;
                                                var textView5 =
                                                    (TextView) ViewFinder.findChildViewById(R.id.toolbar_title,
                                                        inflate);
                                                if (textView5 != null) {


                                                  // The binding is built only after every lookup has
                                                  // succeeded, so a partly found layout is never
                                                  // stored or shown.
                                                  this.binding = new ActivityRemovePasswordBinding<>(
                                                      constraintLayout2, settingsViews, toolbar, 12);


                                                  // The root must become the content view before
                                                  // findViewById below, because findViewById searches
                                                  // only the attached content.
                                                  setContentView(constraintLayout2);

                                                  ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),
                                                      new InsetsListener(18));
                                                  var toolbar2 = this.binding.toolbar;
                                                  // The toolbar is installed as the action bar before
                                                  // the helper sets home-as-up and an empty title on
                                                  // it.
                                                  setSupportActionBar(toolbar2);
                                                  this.getPremiumLayout =
                                                      this.binding.content.premiumLayout;
                                                  this.getPremiumLayout.setOnClickListener(this);
                                                  this.manageSubscLayout =
                                                      this.binding.content.manageLayout;
                                                  this.manageSubscLayout.setOnClickListener(this);
                                                  this.manageSubscText =
                                                      this.binding.content.manageSubscText;
                                                  var actionBar2 = getActionBarHelper();
                                                  actionBar2.setDisplayHomeAsUp(
                                                      true);
                                                  actionBar2.setTitle("");
                                                  // The toolbar's navigation (up) icon is handled by
                                                  // NavigationListener and not by onClick.
                                                  toolbar2.setNavigationOnClickListener(
                                                      new NavigationListener(this, 28));
                                                  this.binding.content.marqueeLayout.setOnClickListener(this);
                                                  this.binding.content.languageLayout.setOnClickListener(this);
                                                  this.themeNameText =
                                                      this.binding.content.themeNameText;
                                                  this.binding.content.keepLayout.setOnClickListener(this);
                                                  this.binding.content.faqLayout.setOnClickListener(this);
                                                  // Subscription management is shown only for the
                                                  // "sub" type with premium active. With "sub" but no
                                                  // premium, the visibility is left as the layout
                                                  // declares it.
                                                  if (getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE).getString("AppPremiumtype", "").equals("sub")) {
                                                    // Both the layout and its caption are made visible
                                                    // together, so they never disagree. When the premium
                                                    // type key is absent, the empty default does not
                                                    // equal "sub", and both views are hidden by the else
                                                    // branch.
                                                    if (AppSettings.premium) {
                                                      this.manageSubscLayout.setVisibility(View.VISIBLE);
                                                      this.manageSubscText.setVisibility(View.VISIBLE);
                                                    }
                                                  } else {
                                                    this.manageSubscLayout.setVisibility(View.GONE);
                                                    this.manageSubscText.setVisibility(View.GONE);
                                                  }
                                                  // The get-premium row is hidden if any one of
                                                  // premium, lifetime or expired is true, and shown
                                                  // only when all three are false. For example,
                                                  // premium false with lifetime true still gives GONE.
                                                  if (AppSettings.premium) {
                                                    this.getPremiumLayout.setVisibility(View.GONE);
                                                  } else if (AppSettings.lifetime
                                                          || AppSettings.expired) {
                                                    this.getPremiumLayout.setVisibility(View.GONE);
                                                  } else {
                                                    this.getPremiumLayout.setVisibility(View.VISIBLE);
                                                  }
                                                  // Runs after themeNameText is assigned above, which
                                                  // this method needs.
                                                  updateThemeLabel();

                                                  var arrayList =
                                                      AppSettings.getRecurringItems();
                                                  var languageCode =
                                                      LocaleHelper.getLanguage(this);
                                                  // The first item whose code equals the current
                                                  // language sets the label, and the loop stops there.
                                                  // If no item matches, the label keeps the text from
                                                  // the layout.
                                                  var it = arrayList.iterator();
                                                  while (it.hasNext()) {
                                                    var languageItem = (LanguageItem) it.next();
                                                    if (languageItem.code.equals(languageCode)) {
                                                      this.binding.content.languageText.setText(
                                                          languageItem.label);
                                                      break;
                                                    }
                                                  }
                                                  this.binding.content.themeLayout.setOnClickListener(this);
                                                  this.marqueeSwitch =
                                                      this.binding.content.marqueeSwitch;
                                                  // The initial checked state is set before the change
                                                  // listener is attached, so setting it here does not
                                                  // invoke SwitchListener.
                                                  this.marqueeSwitch.setChecked(
                                                      LocaleHelper.isMarqueeEnabled(this));
                                                  // The second SwitchListener argument, 0 here and 1
                                                  // for the keep-screen switch, is what tells the two
                                                  // switches apart inside the listener.
                                                  this.marqueeSwitch.setOnCheckedChangeListener(new SwitchListener(this, 0));
                                                  this.binding.content.keepSwitch.setChecked(LocaleHelper.isKeepScreenOn(this));
                                                  this.binding.content.keepSwitch.setOnCheckedChangeListener(new SwitchListener(this, 1));
                                                  return;
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached when any lookup above returned null. i names the id of the failed lookup, for
    // example R.id.fab if every content view was found but the root has no fab.
    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
  }
}
