package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obtenor.office.reader.OpenZipRarActivity;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.WordandPPTtoPDFActivity;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Opens a document where the app reads it: PDFs in RotatePDFActivity, ZIP and RAR archives in
 * OpenZipRarActivity, Word and PowerPoint files in WordandPPTtoPDFActivity; any other kind is handed
 * to another app with ACTION_VIEW.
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
        if (MimeTypes.isWord(ext) || MimeTypes.isPowerPoint(ext)) {
            activity.startActivity(new Intent(activity, WordandPPTtoPDFActivity.class)
                    .putExtra("filetype", MimeTypes.isWord(ext) ? "doc" : "ppt").putExtra("filepath", path));
            return true;
        }
        String type = mimeType == null || mimeType.isEmpty() ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : mimeType;
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (startOutside(activity, view)) {
                return true;
            }
        } catch (ActivityNotFoundException e) {
            // no app took it after all
        }
        Toast.makeText(activity, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Starts the intent in another app, leaving this app's own screens out, which would only hand
     * the file on again. Returns false when no other app takes it.
     */
    public static boolean startOutside(Activity activity, Intent view) {
        ArrayList<ComponentName> own = new ArrayList<>();
        boolean other = false;
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(view, 0)) {
            if (info.activityInfo.packageName.equals(activity.getPackageName())) {
                own.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            } else {
                other = true;
            }
        }
        if (!other) {
            return false;
        }
        activity.startActivity(own.isEmpty() ? view : Intent.createChooser(view, null)
                .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, own.toArray(new ComponentName[0])));
        return true;
    }
}
