/*
 * Keeps the scanner's folders and pages in the SQLite file scanner.db, in two tables linked by
 * images.folder_id. Each public method opens its own database handle in try-with-resources and
 * closes it on return. The private overloads take that handle, so one open serves several steps,
 * as with newBundleId's name lookups. A new page is ordered one past the highest order in its
 * folder, and listings read pages by ord, then id. Deleting a page or a folder also deletes the
 * files at the stored paths.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The scanner's store: folders (name, sort type, date) and their pages (path, name, size, date,
 * order). A folder's id is the bundle id its pages carry. A folder whose last page goes is removed.
 */
public class ImageDatabase extends SQLiteOpenHelper {
    /**
     * This column order fixes the cursor indexes that queryImages reads, from 0 for id to 6 for
     * ord.
     */
    private static final String PAGE_COLUMNS = "id, folder_id, path, name, size, date, ord";

    public ImageDatabase(Context context) {
        super(context, "scanner.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is UNIQUE, so no two folders can share a name, and newBundleId picks a free one
        // before it inserts. sort starts at 0.
        db.execSQL("CREATE TABLE folders (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, sort INTEGER DEFAULT 0, date INTEGER)");
        db.execSQL("CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id INTEGER, path TEXT, name TEXT, size INTEGER, date INTEGER, ord INTEGER)");
    }

    /**
     * The helper is opened at version 1, so no upgrade step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates a new folder with a generated, unique name and returns its id.
     */
    public long newBundleId() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            return newBundleId(db);
        }
    }

    private long newBundleId(SQLiteDatabase db) {
        // The base name is "Scan " and the local time to the second in a fixed pattern. A second
        // folder made in the same second becomes the base plus " (1)" through freeName.
        String base = "Scan " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date());
        // folderId gives 0 when no row matches, and AUTOINCREMENT ids start at 1, so a nonzero
        // result means the name is taken.
        String name = FileUtils.freeName(base, "", n -> folderId(db, n) != 0);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("date", System.currentTimeMillis());
        // insert returns the new row id, or -1 when the insert fails.
        return db.insert("folders", null, values);
    }

    private long folderId(SQLiteDatabase db, String name) {
        try (Cursor c = db.rawQuery("SELECT id FROM folders WHERE name = ?", new String[]{name})) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /**
     * Stores a new page at the end of its folder (or updates a stored one) and sets its id.
     */
    public long saveImage(ImageItem item) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            return saveImage(db, item);
        }
    }

    private long saveImage(SQLiteDatabase db, ImageItem item) {
        File file = new File(item.getPath());
        ContentValues values = new ContentValues();
        values.put("folder_id", item.getFolderId());
        values.put("path", item.getPath());
        values.put("name", file.getName());
        values.put("size", file.length());
        // A nonzero id marks a stored page. Only its folder, path, name and size are rewritten,
        // while date and ord keep their stored values.
        if (item.getId() != 0) {
            db.update("images", values, "id = ?", new String[]{String.valueOf(item.getId())});
            return item.getId();
        }
        int order;
        // COALESCE turns the NULL maximum of an empty folder into -1, so the first page gets order
        // 0. Each later page gets one past the highest: orders 0, 1 and 4 give 5.
        try (Cursor c = db.rawQuery("SELECT COALESCE(MAX(ord), -1) + 1 FROM images WHERE folder_id = ?",
                new String[]{String.valueOf(item.getFolderId())})) {
            order = c.moveToFirst() ? c.getInt(0) : 0;
        }
        values.put("date", file.lastModified());
        values.put("ord", order);
        // The caller's item is updated in place with the new row id and the file's details, so it
        // matches the stored row. A failed insert leaves an id of -1.
        item.setId(db.insert("images", null, values));
        item.setName(file.getName());
        item.setSize(file.length());
        item.setDate(file.lastModified());
        item.setOrder(order);
        return item.getId();
    }

    public ArrayList<ImageItem> getImages(long folderId) {
        return queryImages("folder_id = ?", String.valueOf(folderId));
    }

    public ArrayList<ImageItem> getImages(String folderName) {
        // Matches the folder by name through a subquery, so an unknown name gives an empty list.
        return queryImages("folder_id = (SELECT id FROM folders WHERE name = ?)", folderName);
    }

    private ArrayList<ImageItem> queryImages(String where, String arg) {
        ArrayList<ImageItem> list = new ArrayList<>();
        // Pages come back in manual order, and id breaks ties, so pages with equal ord keep their
        // insertion order.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery("SELECT " + PAGE_COLUMNS + " FROM images WHERE "
                + where + " ORDER BY ord, id", new String[]{arg})) {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setId(c.getLong(0));
                item.setFolderId(c.getLong(1));
                item.setPath(c.getString(2));
                item.setName(c.getString(3));
                item.setSize(c.getLong(4));
                item.setDate(c.getLong(5));
                item.setOrder(c.getInt(6));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Folders that hold pages, newest first, each with its page count and first page.
     */
    public List<FolderItem> getFolders() {
        List<FolderItem> list = new ArrayList<>();
        // The inner JOIN drops folders that have no page. The subquery picks as cover the first
        // page in the same ord, id order that queryImages uses. The cursor holds date at index 2
        // and count at index 3, which is why they are read in swapped order for FolderItem.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery("SELECT f.id, f.name, f.date, COUNT(i.id), "
                + "(SELECT path FROM images WHERE folder_id = f.id ORDER BY ord, id LIMIT 1) "
                + "FROM folders f JOIN images i ON i.folder_id = f.id GROUP BY f.id ORDER BY f.date DESC, f.id DESC", null)) {
            while (c.moveToNext()) {
                list.add(new FolderItem(c.getLong(0), c.getString(1), c.getInt(3), c.getLong(2), c.getString(4)));
            }
        }
        return list;
    }

    /**
     * Removes a page and its file; the folder goes too once it has no page left. The page is found
     * by its folder and path (the first argument is the caller's row key and not needed for that).
     */
    public void deleteImage(long key, long folderId, String path) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Matching by folder and path removes every row of that folder with this path,
            // duplicates included.
            db.delete("images", "folder_id = ? AND path = ?", new String[]{String.valueOf(folderId), path});
            // NOT EXISTS keeps the folder while any page remains, so only the deletion of its last
            // page removes it.
            db.delete("folders", "id = ? AND NOT EXISTS (SELECT 1 FROM images WHERE folder_id = folders.id)",
                    new String[]{String.valueOf(folderId)});
        }
        // The file is deleted after the handle closes, and it is deleted even when no row matched.
        FileUtils.deleteFile(path);
    }

    /**
     * Removes the folder, its pages and their files.
     */
    public void deleteFolder(String folderName) {
        // Pages are read before their rows go, because their paths are needed to delete the files.
        // The result of each file deletion is not checked.
        for (ImageItem item : getImages(folderName)) {
            FileUtils.deleteFile(item.getPath());
        }
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Pages are deleted before the folder because their where clause finds the folder id
            // by its name.
            db.delete("images", "folder_id = (SELECT id FROM folders WHERE name = ?)", new String[]{folderName});
            db.delete("folders", "name = ?", new String[]{folderName});
        }
    }

    /**
     * Rewrites path, name and size from the new file but leaves date and order as they were.
     */
    public void updateImagePath(long id, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", file.getName());
        values.put("size", file.length());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update("images", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Stores the list's order as the pages' manual order.
     */
    public void saveOrder(List<ImageItem> items) {
        // Each item's index in the list becomes its ord, counting up from 0.
        try (SQLiteDatabase db = getWritableDatabase()) {
            for (int i = 0; i < items.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("ord", i);
                db.update("images", values, "id = ?", new String[]{String.valueOf(items.get(i).getId())});
            }
        }
    }

    public int getSortType(long folderId) {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery("SELECT sort FROM folders WHERE id = ?",
                new String[]{String.valueOf(folderId)})) {
            // An unknown folder id gives 0, the column's default.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void setSortType(long folderId, int sortType) {
        ContentValues values = new ContentValues();
        values.put("sort", sortType);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update("folders", values, "id = ?", new String[]{String.valueOf(folderId)});
        }
    }
}
