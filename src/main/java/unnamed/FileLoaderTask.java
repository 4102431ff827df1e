package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the documents (PDF, Word, Excel, PowerPoint, text) under a folder, by default the whole
 * external storage, and puts them into FileListCache.
 */
public class FileLoaderTask extends AsyncTask<String, Void, String> {
    private static final String[] EXTENSIONS = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt"};
    private final FileLoaderListener listener;
    private final String folder;
    private final boolean includeHidden;
    private final String tag;
    private final ArrayList<DocumentItem> found = new ArrayList<>();

    /**
     * folder: the folder to scan, "" for the external storage root; includeHidden: whether files and
     * folders whose names start with a dot are scanned; tag: returned as the task's result.
     */
    public FileLoaderTask(FileLoaderListener listener, Activity activity, String folder, boolean includeHidden, String tag) {
        this.listener = listener;
        this.folder = folder;
        this.includeHidden = includeHidden;
        this.tag = tag;
    }

    @Override
    protected void onPreExecute() {
        listener.onLoadStarted();
    }

    @Override
    protected String doInBackground(String... params) {
        File root = folder == null || folder.isEmpty() ? Environment.getExternalStorageDirectory() : new File(folder);
        scan(root);
        return tag;
    }

    private void scan(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (isCancelled()) {
                return;
            }
            if (!includeHidden && child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child);
            } else if (isDocument(child.getName())) {
                found.add(new DocumentItem(child.getName(), child.getAbsolutePath()));
            }
        }
    }

    private static boolean isDocument(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(String result) {
        FileListCache.files.addAll(found);
        listener.onLoadFinished(found);
    }
}
