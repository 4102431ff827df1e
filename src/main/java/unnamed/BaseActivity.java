package unnamed;

import android.os.Bundle;

import java.util.Objects;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import common.ActionBarHelper;

/**
 * The base of every screen: applies the saved night mode and locale and loads the premium flags
 * before the screen is created, and sends back presses to handleBackPressed (by default it leaves
 * the screen).
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleBackPressed();
        }
    };
    private String language;

    public BaseActivity() {
    }

    /** The kind number the caller's build passed; it selects nothing here. */
    public BaseActivity(int kind) {
        this();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleHelper.applyNightMode(this);
        LocaleHelper.apply(this);
        language = LocaleHelper.getLanguage(this);
        LocaleHelper.loadPremium(this);
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language chosen on another screen shows here too.
        if (!Objects.equals(language, LocaleHelper.getLanguage(this))) {
            recreate();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onReady();
    }

    /** Called each time the screen has resumed and is ready for the user. */
    public void onReady() {
    }

    /**
     * Back press (system or toolbar through onBackPressed). By default as if no screen handled it,
     * which closes this screen.
     */
    public void handleBackPressed() {
        backCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        backCallback.setEnabled(true);
    }

    public void finishSafely() {
        finish();
    }

    public ActionBarHelper getActionBarHelper() {
        return new ActionBarHelper(getSupportActionBar());
    }
}
