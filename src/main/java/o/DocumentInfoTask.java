/*
 * Callers set activity, intent and callback and then call execute(). resolve() runs once on a new
 * single-thread executor, and the same object is posted back to the main looper. There
 * callback.onInfo reads filePath, mimeType and message from it.
 */
package o;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.obtenor.office.reader.ReadIntermediateDocumentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FileUtils;

/**
 * Resolves the document an ACTION_VIEW/ACTION_SEND intent names to a readable local file: a file
 * URI is used in place, a content URI is copied into the cache. Runs off the main thread and
 * reports to the callback on it; filePath stays null (and message says why) when nothing is readable.
 */
public class DocumentInfoTask {
    public String message;
    public DocumentInfoCallback callback;
    public ReadIntermediateDocumentActivity activity;
    public Intent intent;
    public String filePath;
    public String mimeType;

    public void execute() {
        // A new executor is made for each call. shutdown() right after the submit still lets the
        // queued job run, and then it releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            resolve();
            main.post(() -> callback.onInfo(this));
        });
        executor.shutdown();
    }

    private void resolve() {
        // ACTION_SEND carries the document in EXTRA_STREAM; any other action is read from the
        // intent's data URI.
        Uri uri = Intent.ACTION_SEND.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        if (uri == null) {
            message = "no document in the intent";
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // The type declared on the intent wins over the resolver's lookup; either may be null.
        mimeType = intent.getType() != null ? intent.getType() : resolver.getType(uri);
        try {
            // A file URI is used in place, without copying. A missing or unreadable path leaves
            // filePath null.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                if (file.isFile() && file.canRead()) {
                    filePath = file.getPath();
                } else {
                    message = "cannot read " + file;
                }
                return;
            }
            String name = null;
            // The provider's display name is preferred. A null or empty cursor leaves name null.
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
            if (name == null || name.isEmpty()) {
                // The fallback is the URI's last path segment, or "document" if the URI has none.
                name = uri.getLastPathSegment() == null ? "document" : uri.getLastPathSegment();
            }
            // getName drops any directory part so the copy lands directly in the cache folder,
            // e.g. "a/b/report.pdf" becomes "report.pdf".
            name = new File(name).getName();
            String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // A name without a dot gets the extension for the MIME type, e.g. "report" with
            // application/pdf becomes "report.pdf". A name that already has a dot is kept as it
            // is.
            if (!name.contains(".") && ext != null) {
                name = name + "." + ext;
            }
            File dir = new File(activity.getCacheDir(), "opened");
            dir.mkdirs();
            // A later copy with the same name overwrites the earlier one, because FileOutputStream
            // truncates the file.
            File out = new File(dir, name);
            try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                // If no stream comes back, the empty output file is left in place but filePath
                // stays null.
                if (in == null) {
                    message = "cannot read " + uri;
                    return;
                }
                FileUtils.copy(in, os);
            }
            filePath = out.getPath();
        } catch (Exception e) {
            message = String.valueOf(e.getMessage());
        }
    }
}
