/*
 * Opens the database once per view model, ensures the table exists, and closes it in onCleared.
 * insert and update must therefore only be called before the model is cleared.
 */
package shared;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;

/**
 * The recent-files store: table history (id, path, opened) in the database "file_history.db".
 */
public class FileHistoryViewModel extends AndroidViewModel {
    private final SQLiteDatabase db;

    public FileHistoryViewModel(Application application) {
        super(application);
        db = application.openOrCreateDatabase("file_history.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets this run on each creation without touching existing rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS history (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, opened INTEGER)");
    }

    public void insert(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        // opened is wall-clock time in milliseconds since the epoch.
        values.put("opened", System.currentTimeMillis());
        // Nothing prevents duplicates: opening the same path twice gives two rows.
        db.insert("history", null, values);
    }

    public void update(long id, String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("opened", System.currentTimeMillis());
        // Only the row with that id changes; an unknown id updates nothing.
        db.update("history", values, "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    protected void onCleared() {
        db.close();
    }
}
