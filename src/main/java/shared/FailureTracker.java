package shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts archives that could not be opened, in the app's preferences.
 */
public final class FailureTracker {
    private FailureTracker() {
    }

    public static void record(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UNITEDDOCUMENTREADER1", Context.MODE_PRIVATE);
        prefs.edit().putInt("archive_open_failures", prefs.getInt("archive_open_failures", 0) + 1).apply();
    }
}
