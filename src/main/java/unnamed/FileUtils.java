package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.obtenor.office.reader.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * File places and file helpers of the scanner: the app folder, the scan folder the pages live in,
 * unique names, free file names, sort labels, copying, sharing and deleting.
 */
public final class FileUtils {
    public static final String SORT_NAME_ASC = "0";
    public static final String SORT_NAME_DESC = "1";
    public static final String SORT_DATE = "2";
    public static final String SORT_SIZE = "3";
    public static final String SORT_MANUAL = "4";

    public static String appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ActivityHelper.appFolder;
    /** Where the scanner keeps its pages. */
    public static String baseDirectory = appFolderPath + "/Scanner";
    /** Where the camera writes its shots. */
    public static String scanDirectory = baseDirectory;
    /** Where an edited page is written, set by prepareOutputFolder. */
    public static String outputFolder = baseDirectory;
    private static long lastStamp;

    private FileUtils() {
    }

    /**
     * A file name (without extension) unique within this run: "IMG_" and the time in milliseconds,
     * bumped when two calls meet.
     */
    public static synchronized String newImageName() {
        long now = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = now;
        return "IMG_" + now;
    }

    /** The last segment of the path (DialogActivity's title). */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The file of that name in the folder or, before its extension, " (1)", " (2)", ...: the first that does not exist. */
    public static File freeFile(File folder, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        return new File(folder, freeName(base, extension, n -> new File(folder, n).exists()));
    }

    /** base + extension or, between them, " (1)", " (2)", ...: the first name that taken does not hold. */
    public static String freeName(String base, String extension, Predicate<String> taken) {
        String name = base + extension;
        for (int i = 1; taken.test(name); i++) {
            name = base + " (" + i + ")" + extension;
        }
        return name;
    }

    public static void createScanDirectory() {
        new File(scanDirectory).mkdirs();
    }

    /**
     * Edited pages go to the scan folder, beside the pages they replace.
     */
    public static void prepareOutputFolder(String sourceImagePath) {
        outputFolder = baseDirectory;
        new File(outputFolder).mkdirs();
    }

    public static String getSortLabel(Context context, String sortKey) {
        switch (sortKey) {
            case SORT_NAME_DESC:
                return context.getString(R.string.sort_name_za);
            case SORT_DATE:
                return context.getString(R.string.sort_date);
            case SORT_SIZE:
                return context.getString(R.string.sort_size);
            case SORT_MANUAL:
                return context.getString(R.string.sort_manual);
            default:
                return context.getString(R.string.sort_name_az);
        }
    }

    public static void shareImages(Context context, List<String> paths) {
        share(context, paths, "image/*");
    }

    /** Opens the share sheet for the files, sent as the given MIME type. */
    public static void share(Context context, List<String> paths, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(getUri(context, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The scanner ships no downloadable files (AppPrefs has no base path), so there is nothing to
     * fetch; the dialog is closed if it shows.
     */
    public static void downloadFiles(Context context, ProgressDialog progressDialog) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
