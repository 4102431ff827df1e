/*
 * Robolectric tests that drive the settings, language, FAQ, browser and premium screens through
 * clicks, then check saved preferences, started intents, view visibility and the static premium
 * flags. reset runs before and after every test and clears the static flags in AppSettings and
 * AppConstants, the app's key and the purchases held by the BillingClient stub, so one test's
 * state does not reach the next. Purchases come from recordPurchase, which makes an RSA key pair,
 * sets its public half as the app's key and records a signed purchase. Building PremiumActivity
 * after that is what checks the purchase, as the purchase tests show.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obtenor.office.reader.language.LanguageSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import common.AppSettings;
import common.LanguageItem;
import unnamed.AppConstants;
import unnamed.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {

    /**
     * Runs on both sides of each test, so the statics start cleared and this class leaves none of
     * them set behind it.
     */
    @Before
    @After
    public void reset() {
        // One chained assignment sets all three flags to false.
        AppSettings.premium = AppSettings.lifetime = AppSettings.expired = false;
        AppConstants.isPremium = false;
        AppConstants.base64Key = "";
        // The stub keeps recorded purchases in a static list, so they would otherwise carry over
        // into later tests.
        BillingClient.clearPurchases();
    }

    /**
     * Takes the next intent that the activity started off the shadow's queue, so two calls in a
     * row return two different starts. If nothing was started it gets null, and the chain throws
     * NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each call runs a new SettingsActivity through create, start, resume and visible, so it reads
     * the static flags and saved preferences as they are at that moment.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void marqueeAndKeepScreenRowsToggleTheirPreferences() {
        SettingsActivity screen = settings();
        screen.findViewById(R.id.LLenabelmarquee).performClick();
        screen.findViewById(R.id.llKeepSwitch).performClick();
        android.content.SharedPreferences prefs = screen.getSharedPreferences("UNITEDDOCUMENTREADER1", 0);
        // A default of false means the check passes only if the row click actually wrote true.
        assertTrue(prefs.getBoolean("EnabelMarquee", false));
        assertTrue(prefs.getBoolean("KeepScreen", false));
        // Clicking the switch itself turns it back off; the default of true makes a key that was
        // never written fail the check.
        screen.marqueeSwitch.performClick();
        assertFalse(prefs.getBoolean("EnabelMarquee", true));
    }

    @Test
    public void themeChoiceIsSavedAppliedAndLabelled() {
        SettingsActivity screen = settings();
        screen.findViewById(R.id.LLtheme).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_two).performClick();
        // Option ll_two in the dialog is expected to store theme mode 2 and switch to night mode.
        assertEquals(2, LocaleHelper.getThemeMode(screen));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(screen.getString(R.string.dark), screen.themeNameText.getText().toString());
        // A settings screen built after the choice must start with a night configuration and a
        // near-black window background (luminance under 0.1).
        SettingsActivity dark = settings();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(Color.luminance(((ColorDrawable) dark.getWindow().getDecorView().getBackground()).getColor()) < 0.1f);
        screen.findViewById(R.id.LLtheme).performClick();
        // The third option is expected to set the night mode to follow the system.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radiothree).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void rowsOpenLanguageFaqAndPurchaseScreens() {
        // Each row click is read straight after it, so each assertion sees only that row's start.
        SettingsActivity screen = settings();
        screen.findViewById(R.id.LLselectlaunge).performClick();
        assertEquals(LanguageSelectActivity.class.getName(), started(screen));
        screen.findViewById(R.id.LLfaq).performClick();
        assertEquals(FaqActivity.class.getName(), started(screen));
        screen.findViewById(R.id.LLgetpremium).performClick();
        assertEquals(PremiumActivity.class.getName(), started(screen));
    }

    @Test
    public void premiumRowsFollowPremiumState() throws Exception {
        // With no premium flag and no purchase, the buy row shows and the manage row is hidden.
        assertEquals(View.VISIBLE, settings().getPremiumLayout.getVisibility());
        assertEquals(View.GONE, settings().manageSubscLayout.getVisibility());
        // The lifetime flag alone is enough to hide the buy row.
        AppSettings.lifetime = true;
        assertEquals(View.GONE, settings().getPremiumLayout.getVisibility());
        recordPurchase(AppConstants.productId, true);
        // The controller is not kept; only its setup matters, because that is where the recorded
        // purchase gets checked.
        Robolectric.buildActivity(PremiumActivity.class).setup();
        // No screen writes the subscription type; a "sub" user is set up here.
        RuntimeEnvironment.getApplication().getSharedPreferences("UNITEDDOCUMENTREADER1", 0).edit().putString("AppPremiumtype", "sub").commit();
        SettingsActivity screen = settings();
        assertEquals(View.VISIBLE, screen.manageSubscLayout.getVisibility());
        // The manage-subscription row leads back to the purchase screen.
        screen.manageSubscLayout.performClick();
        assertEquals(PremiumActivity.class.getName(), started(screen));
    }

    @Test
    public void languageChoiceIsSavedShownAndOpensTheWaitingFile() throws Exception {
        // performItemClick(1) below is expected to pick exactly this item, so the code and label
        // checks compare against it.
        LanguageItem second = (LanguageItem) AppSettings.getRecurringItems().get(1);
        // This settings screen is opened before the language changes, so its later resume must
        // pick up the new locale.
        ActivityController<SettingsActivity> open = Robolectric.buildActivity(SettingsActivity.class).setup();
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "a");
        // createNewFile returns false if the file already exists, so the assertion also catches a
        // file left over from earlier.
        assertTrue(file.createNewFile());
        // The intent carries a file waiting to be opened once a language is chosen.
        Intent intent = new Intent().putExtra("filepath", file.getPath()).putExtra("filetype", "application/pdf");
        LanguageSelectActivity screen = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.language_list)).performItemClick(1);
        assertEquals(second.code, LocaleHelper.getLanguage(screen));
        assertTrue(screen.getSharedPreferences("UNITEDDOCUMENTREADER1", 0).getBoolean("HomeScreenLanguageSelectionDialog", false));
        // After the choice, the language screen passes the same path on to the screen it starts,
        // and then finishes.
        assertEquals(file.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("filepath"));
        assertTrue(screen.isFinishing());
        open.pause().resume();
        // Lets work that the resume posted to the main looper run before the screen is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SettingsActivity next = open.get();
        assertEquals(second.label, ((TextView) next.findViewById(R.id.txtLan)).getText().toString());
        // The literal title is checked, so this line holds only while item 1 of the list is the
        // language whose settings title is this word.
        assertEquals("Ajustes", ((TextView) next.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(second.code, next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void unableToOpenDialogOpensFaqWithTheError() {
        NotificationInterMediateActivity open = Robolectric.buildActivity(NotificationInterMediateActivity.class,
                new Intent().putExtra("filepath", "/sdcard/x.zip")).setup().get();
        // A .zip path makes the intermediate screen show its dialog; the dialog's FAQ button leads
        // on to FaqActivity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnFaq).performClick();
        Intent intent = shadowOf(open).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), intent.getComponent().getClassName());
        // The FAQ screen is built with the very intent it was started with, so it receives the
        // same error extra.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        TextView error = faq.findViewById(R.id.txt_error);
        assertEquals(intent.getStringExtra("error"), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(((android.view.ViewGroup) faq.findViewById(R.id.faq_list)).getChildCount() > 1);
    }

    /** Taps the text where its first link is, found through the text's own layout. */
    private static void clickLink(TextView text) {
        // Assumes the text is a Spannable with at least one URLSpan; with none, [0] throws
        // ArrayIndexOutOfBoundsException.
        Spannable spannable = (Spannable) text.getText();
        URLSpan link = spannable.getSpans(0, spannable.length(), URLSpan.class)[0];
        // Relies on the view already being laid out, since getLayout gives null before that.
        Layout layout = text.getLayout();
        // Scans every pixel column of every line until it finds an offset strictly inside the
        // link. For a span from 10 to 20, only offsets 11 to 19 match, which keeps clear of edge
        // characters that the neighbouring text may claim.
        for (int line = 0; line < layout.getLineCount(); line++) {
            for (int x = 0; x < layout.getWidth(); x++) {
                int offset = layout.getOffsetForHorizontal(line, x);
                if (offset > spannable.getSpanStart(link) && offset < spannable.getSpanEnd(link)) {
                    // Layout coordinates leave out the view's padding, while touch coordinates
                    // include it, so both y and x add the padding.
                    float y = layout.getLineTop(line) + text.getTotalPaddingTop();
                    // A press followed by a release, as a real tap delivers them to the movement
                    // method.
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        text.getMovementMethod().onTouchEvent(text, spannable,
                                MotionEvent.obtain(0, 0, action, x + text.getTotalPaddingLeft(), y, 0));
                    }
                    // Stops after the first hit, so the link gets exactly one tap.
                    return;
                }
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacyLinkOpensThePageInTheBrowser() {
        AskPermissionActivity ask = Robolectric.buildActivity(AskPermissionActivity.class).setup().get();
        clickLink(ask.privacyText);
        Intent intent = shadowOf(ask).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        // The browser must load exactly the url that the link put into the intent.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals(ask.getString(R.string.privacy_policy), browser.getTitle().toString());
    }

    @Test
    public void notPremiumBuyEndsUnpaidAndOptionsStay() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(View.VISIBLE, premium.llGetPremium.getVisibility());
        // The billing stub reports every purchase flow as cancelled, so a tap must leave the user
        // unpaid with the offer still showing.
        premium.llGetPremium.performClick();
        assertFalse(AppConstants.isPremium);
        assertEquals(View.VISIBLE, premium.llOffer.getVisibility());
        assertEquals(View.GONE, premium.llPremium.getVisibility());
    }

    @Test
    public void buyWithoutNetworkSaysSo() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // A null active network makes the screen see no connection before billing starts.
        shadowOf(premium.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        premium.llGetPremium.performClick();
        assertEquals(premium.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    /** Records a purchase signed with a key made here, which the test also sets as the app's key. */
    private static void recordPurchase(String product, boolean signedRight) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Signer and verifier only need the same key pair; nothing outside this test sees the key.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The public key's X.509 encoding, in base64 without line breaks, becomes the key the app
        // verifies with.
        AppConstants.base64Key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // purchaseState 0 is read by the Purchase stub as state 1 (purchased), because only 4
        // counts as pending.
        String json = "{\"productId\":\"" + product + "\",\"purchaseToken\":\"t\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // With signedRight false, the signature covers the JSON plus a trailing space while the
        // recorded JSON stays unchanged, so verification must fail.
        signer.update((signedRight ? json : json + " ").getBytes());
        // The purchase stays in the stub's static list until reset clears it.
        BillingClient.recordPurchase(new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)));
    }

    @Test
    public void verifiedOwnedPurchaseShowsPremiumAndBackRestarts() throws Exception {
        recordPurchase(AppConstants.productId, true);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertTrue(AppConstants.isPremium);
        assertEquals(View.VISIBLE, premium.llPremium.getVisibility());
        // Going back from a premium screen starts the app again at SplashActivity.
        premium.imgBack.performClick();
        assertEquals(SplashActivity.class.getName(), started(premium));
    }

    @Test
    public void purchaseOfAnotherProductIsRefused() throws Exception {
        // The signature is valid, so the refusal here can only come from the product id check.
        recordPurchase(AppConstants.productId + ".other", true);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertFalse(AppConstants.isPremium);
        assertEquals(View.VISIBLE, premium.llGetPremium.getVisibility());
    }

    @Test
    public void purchaseWithBadSignatureIsRefused() throws Exception {
        // Here the product is right and only the signature is wrong, the reverse of the previous
        // test.
        recordPurchase(AppConstants.productId, false);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertFalse(AppConstants.isPremium);
        assertEquals(View.GONE, premium.llPremium.getVisibility());
    }
}
