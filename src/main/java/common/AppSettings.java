package common;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared by the screens (launch mode, picked files, the premium flags, reader
 * position) and small settings helpers. premium is loaded from the preferences
 * (unnamed.LocaleHelper.loadPremium); only a verified purchase sets it.
 */
public class AppSettings {
    /** "START", "PICK" or "DIRECT_OPEN". */
    public static String mode = "START";
    public static boolean premium = false;
    public static boolean lifetime = false;
    public static boolean expired = false;
    public static boolean dialogShown = false;
    public static boolean themeChanged = false;
    public static boolean defaultPdfOpener = false;
    public static int openMode = 0;
    public static String openSourceType = "START";
    public static int lastPage = 0;
    public static String lastPath = "";
    public static final List<String> pickedFiles = new ArrayList<>();

    /** The app's output folder, ending in "/". */
    public static String getOutputDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Document Reader/";
    }

    public static void recordOpened(Context context, String type) {
        Bundle params = new Bundle();
        params.putString("type", type);
        FirebaseAnalytics.getInstance(context).logEvent("file_opened", params);
    }

    public static void recordFailed(Context context, String type, String detail) {
        Bundle params = new Bundle();
        params.putString("type", type);
        params.putString("detail", detail);
        FirebaseAnalytics.getInstance(context).logEvent("file_open_failed", params);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The languages the app offers, each with its code and its own name. */
    public static ArrayList<LanguageItem> getRecurringItems() {
        ArrayList<LanguageItem> items = new ArrayList<>();
        items.add(new LanguageItem("en", "English"));
        items.add(new LanguageItem("es", "Español"));
        items.add(new LanguageItem("fr", "Français"));
        return items;
    }
}
