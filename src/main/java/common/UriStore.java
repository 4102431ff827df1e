package common;

import android.content.Context;
import android.net.Uri;

/**
 * Keeps the folder (tree URI) the user granted, in the app's preferences.
 */
public final class UriStore {
    private UriStore() {
    }

    public static void save(Context context, Uri uri) {
        context.getSharedPreferences("UNITEDDOCUMENTREADER1", Context.MODE_PRIVATE).edit()
                .putString("tree_uri", uri.toString()).apply();
    }
}
