/*
 * Copies or shares the page images chosen on the PDF-to-images screen. File work runs on the
 * calling thread, and every dialog and UI step is posted through the handler. For "dw", each image
 * is copied into the Document Reader folder on external storage, and the copies go to the media
 * scanner; any other action shares the cache files themselves through a chooser using FileProvider
 * URIs.
 */
package common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.FileUtils;

/**
 * Exports the selected pages: "dw" copies their images into the app's folder, "share" sends them
 * to another app. Progress goes to the dialog, which is closed at the end.
 */
public class PdfExportTask implements Runnable {
    private final PDFtoImagesActivity activity;
    private final ProgressDialog dialog;
    private final String action;
    /**
     * Raw list whose elements must all be PdfItem, as run casts each one.
     */
    private final ArrayList items;
    private final Handler handler;

    public PdfExportTask(PDFtoImagesActivity activity, ProgressDialog dialog, String action, ArrayList items,
                         Handler handler, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The maximum is posted first, so each later progress step counts against the page total.
        handler.post(() -> dialog.setMax(items.size()));
        ArrayList<String> paths = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory(), "Document Reader");
        folder.mkdirs();
        boolean failed = false;
        for (int i = 0; i < items.size(); i++) {
            File source = new File(((PdfItem) items.get(i)).path);
            if ("dw".equals(action)) {
                // The copy keeps the cache name, e.g. Report_3.jpg; FileOutputStream overwrites a
                // file already there.
                File target = new File(folder, source.getName());
                try {
                    copy(source, target);
                    paths.add(target.getAbsolutePath());
                } catch (IOException e) {
                    failed = true;
                }
            } else {
                // Sharing needs no copy; the cache file itself is sent.
                paths.add(source.getAbsolutePath());
            }
            // Copied into a final local because the lambda runs later; with 5 pages the bar steps
            // from 1 to 5.
            final int done = i + 1;
            handler.post(() -> dialog.setProgress(done));
        }
        final boolean anyFailed = failed;
        handler.post(() -> {
            dialog.dismiss();
            if ("dw".equals(action)) {
                // Only successful copies are scanned, and a single failed copy turns the toast
                // into the failure message.
                MediaScannerConnection.scanFile(activity, paths.toArray(new String[0]), null, null);
                Toast.makeText(activity, anyFailed ? R.string.pdf_failed : R.string.images_saved, Toast.LENGTH_SHORT).show();
            } else {
                share(paths);
            }
        });
    }

    private void share(ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // The authority must match a FileProvider declared as the package name plus
            // ".provider"; a file outside its configured paths makes getUriForFile throw.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the receiving app open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    private static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Try-with-resources closes both streams even when the copy throws.
            FileUtils.copy(in, out);
        }
    }
}
