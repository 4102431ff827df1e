package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.obtenor.office.reader.R;

import java.util.Locale;

import common.AdConfig;
import common.AppSettings;

/**
 * The app's settings preferences (file "UNITEDDOCUMENTREADER1"): language, theme mode, reader flags,
 * first-run steps and the premium flag, and applying the saved locale and night mode.
 * Theme mode: 1 = light, 2 = dark, 3 = follow the system.
 */
public class LocaleHelper {
    public static final String PREFS = "UNITEDDOCUMENTREADER1";
    static final String KEY_LANGUAGE = "Language";
    static final String KEY_THEME = "ThemeMode";
    static final String KEY_MARQUEE = "EnabelMarquee";
    static final String KEY_KEEP_SCREEN = "KeepScreen";
    static final String KEY_TERMS = "TermsAccepted";
    static final String KEY_DENIED_FOREVER = "PermissionDeniedForever";
    static final String KEY_STORAGE_STATE = "StorageState";
    static final String KEY_DOWNLOAD_STATE = "DownloadState";
    static final String KEY_PREMIUM = "IsPremium";
    static final String KEY_LAST_FILE = "LastOpenedFile";
    static final String KEY_PAGE_PREFIX = "LastPage:";

    public LocaleHelper(Context context) {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "en");
    }

    public static void setLanguage(Context context, String code) {
        prefs(context).edit().putString(KEY_LANGUAGE, code).apply();
    }

    public static int getThemeMode(Context context) {
        return prefs(context).getInt(KEY_THEME, 3);
    }

    public static void setThemeMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_THEME, mode).apply();
    }

    public static boolean isMarqueeEnabled(Context context) {
        return prefs(context).getBoolean(KEY_MARQUEE, false);
    }

    public static boolean isKeepScreenOn(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_SCREEN, false);
    }

    public static boolean isTermsAccepted(Context context) {
        return prefs(context).getBoolean(KEY_TERMS, false);
    }

    public static void setTermsAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(KEY_TERMS, accepted).apply();
    }

    public static boolean isPermissionDeniedForever(Context context) {
        return prefs(context).getBoolean(KEY_DENIED_FOREVER, false);
    }

    public static void setPermissionDeniedForever(Context context, boolean denied) {
        prefs(context).edit().putBoolean(KEY_DENIED_FOREVER, denied).apply();
    }

    public static void saveStorageState(Context context, int state) {
        prefs(context).edit().putInt(KEY_STORAGE_STATE, state).apply();
    }

    public static int getDownloadState(Context context) {
        return prefs(context).getInt(KEY_DOWNLOAD_STATE, 0);
    }

    /** Remembers the page the reader was on for this file, and the file as the last one opened. */
    public static void saveState(Context context, String filePath, Integer page) {
        if (filePath == null || page == null) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_LAST_FILE, filePath)
                .putInt(KEY_PAGE_PREFIX + filePath, page)
                .apply();
    }

    /** The premium flag. Only a verified purchase (PremiumActivity) stores true. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean(KEY_PREMIUM, false);
    }

    public void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean(KEY_PREMIUM, premium).apply();
        loadPremium(context);
    }

    /** Copies the stored premium flag into the static holders that the screens read. */
    public static void loadPremium(Context context) {
        boolean premium = isPremium(context);
        AppConstants.isPremium = premium;
        AppGlobals.isPurchased = premium;
        AppSettings.premium = premium;
        AdConfig.adsRemoved = premium;
    }

    /** The AppCompat night mode for the saved theme mode. */
    static int nightModeFor(int themeMode) {
        if (themeMode == 1) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        } else if (themeMode == 2) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        }
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }

    /** Sets the saved theme mode as the app's night mode. */
    public static void applyNightMode(Context context) {
        int mode = nightModeFor(getThemeMode(context));
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }

    /** True when the screen shows dark: theme mode 2, or mode 3 with the system in night mode. */
    public static boolean isNightMode(Context context) {
        int mode = getThemeMode(context);
        if (mode == 1) {
            return false;
        } else if (mode == 2) {
            return true;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Applies the saved language to the activity's and the application's resources. */
    public static void apply(Activity activity) {
        Locale locale = new Locale(getLanguage(activity));
        Locale.setDefault(locale);
        updateLocale(activity.getResources(), locale);
        updateLocale(activity.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Status and navigation bars: light with dark icons when light is asked and the screen is not dark, else the dark primary colour. */
    public static void applySystemBars(Activity activity, boolean light) {
        boolean darkIcons = light && !isNightMode(activity);
        int color = ContextCompat.getColor(activity, darkIcons ? R.color.base_bar_light : R.color.colorPrimaryDark);
        ActivityHelper.setBarColors(activity, color, darkIcons);
    }
}
