/*
 * Runs as an AsyncTask. onLoadStart is called on the main thread first, the copying runs in the
 * background, and onLoadFinish receives the new list back on the main thread. Each input item
 * becomes a new ImageItem with id 0, so no result is stored yet, and the input list is only read.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Brings images into the scan folder: a picked image is copied there (so deleting a page never
 * deletes the user's photo), a page already there stays. Fills in name, size and date and keeps
 * each item's folder id.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {
    private final ArrayList<ImageItem> items;
    private final LoadCallback callback;

    public ImageLoadTask(Context context, ArrayList<ImageItem> items, LoadCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onLoadStart();
    }

    @Override
    protected ArrayList<ImageItem> doInBackground(Void... voids) {
        File dir = new File(FileUtils.baseDirectory);
        dir.mkdirs();
        ArrayList<ImageItem> result = new ArrayList<>();
        for (ImageItem item : items) {
            File source = new File(item.getPath());
            File target = source;
            // Compares absolute paths: a file whose parent is already the scan folder stays where
            // it is, and any other file is copied.
            if (!dir.getAbsolutePath().equals(source.getAbsoluteFile().getParent())) {
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                // The copy keeps the source's extension, or takes .jpg when the name has no dot.
                // For example, photo.png becomes IMG_ followed by the milliseconds and .png.
                target = new File(dir, FileUtils.newImageName() + (dot >= 0 ? name.substring(dot) : ".jpg"));
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    FileUtils.copy(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy skips its item, so the result can hold fewer items than the
                    // input.
                    continue;
                }
            }
            ImageItem page = new ImageItem();
            // The folder id is carried over so that each page goes into the caller's folder when
            // it is saved.
            page.setFolderId(item.getFolderId());
            page.setPath(target.getAbsolutePath());
            page.setName(target.getName());
            page.setSize(target.length());
            page.setDate(target.lastModified());
            result.add(page);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageItem> list) {
        callback.onLoadFinish(list);
    }
}
