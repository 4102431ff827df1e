package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obtenor.office.reader.OpenZipRarActivity;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

import java.io.File;
import java.util.Locale;

/**
 * Opens a document where the app reads it: PDFs in RotatePDFActivity, ZIP and RAR archives in
 * OpenZipRarActivity; any other kind is handed to another app with ACTION_VIEW.
 */
public class FileOpener {
    private final Activity activity;
    private final int kind;

    public FileOpener(Activity activity) {
        this(activity, 0);
    }

    public FileOpener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The first argument (a title) is not used. */
    public void openFile(String title, String path) {
        open(0L, path, "", Boolean.FALSE, false);
    }

    /** Returns true when a screen was started for the file; size and the two flags are not used. */
    public boolean open(long size, String path, String mimeType, Boolean directOpen, boolean finishAfter) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.canRead()) {
            Toast.makeText(activity, R.string.unable_to_open_file, Toast.LENGTH_SHORT).show();
            return false;
        }
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        if (MimeTypes.isPdf(ext) || "application/pdf".equals(mimeType)) {
            activity.startActivity(new Intent(activity, RotatePDFActivity.class).putExtra("filepath", path));
            return true;
        }
        if (MimeTypes.isArchive(ext)) {
            activity.startActivity(new Intent(activity, OpenZipRarActivity.class).putExtra("filepath", path).putExtra("id", 0L));
            return true;
        }
        String type = mimeType == null || mimeType.isEmpty() ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : mimeType;
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(view);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
