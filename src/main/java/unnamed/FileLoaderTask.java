package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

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
        List<File> files = new ArrayList<>();
        scan(root, EXTENSIONS, includeHidden, this::isCancelled, files);
        for (File file : files) {
            found.add(new DocumentItem(file.getName(), file.getAbsolutePath()));
        }
        return tag;
    }

    /**
     * Adds the files under dir whose names end with one of the (lower-case) extensions, going into
     * sub-folders; names starting with a dot are skipped unless includeHidden. Stops once cancelled.
     */
    public static void scan(File dir, String[] extensions, boolean includeHidden, BooleanSupplier cancelled, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (cancelled.getAsBoolean()) {
                return;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (!includeHidden && name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, extensions, includeHidden, cancelled, found);
            } else {
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        found.add(child);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        FileListCache.files.addAll(found);
        listener.onLoadFinished(found);
    }
}
