/*
 * Runs a PDF export as an AsyncTask: the constructor copies the list, settles the file name and
 * calls execute, so onPreExecute shows a non-cancelable progress dialog before the constructor
 * returns. doInBackground picks folder and file by mode and calls writePdf, which decodes each
 * image through decode and draws it on its own page. A null result means nothing was written or
 * writing failed. onPostExecute closes the dialog, shares or reports the file, then tells
 * whichever listener was given.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtenor.office.reader.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds one PDF of the pages, in list order, one A4 page per image. Mode "save" keeps it in the
 * app folder; mode "share" writes it to the cache and opens the share sheet. Starts on construction.
 */
public class ExportTask extends AsyncTask<Void, Void, File> {
    private final Context context;
    private final ExportListener listener;
    private final PdfExportListener pdfListener;
    private final ArrayList<ImageItem> items;
    private final String mode;
    private final String name;
    private ProgressDialog progressDialog;

    public ExportTask(Context context, ExportListener listener, ArrayList<ImageItem> items, String mode, String name) {
        this(context, listener, null, items, mode, name);
    }

    public ExportTask(Context context, PdfExportListener listener, ArrayList<ImageItem> items, String mode, String name) {
        this(context, null, listener, items, mode, name);
    }

    /**
     * Each public constructor leaves one of the two listeners null, so at most one is told. It
     * must run on the UI thread, because execute does.
     */
    private ExportTask(Context context, ExportListener listener, PdfExportListener pdfListener,
                       ArrayList<ImageItem> items, String mode, String name) {
        this.context = context;
        this.listener = listener;
        this.pdfListener = pdfListener;
        // Copied so that changes to the caller's list during the background work do not reach the
        // export.
        this.items = new ArrayList<>(items);
        this.mode = mode;
        // A null or empty name becomes "Scan " plus the current time in the pattern shown;
        // Locale.US keeps the digits Western whatever the device language.
        this.name = name == null || name.isEmpty()
                ? "Scan " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date()) : name;
        execute();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context, R.style.Progressbarstyle);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (pdfListener != null) {
            pdfListener.onExportStarted();
        }
    }

    @Override
    protected File doInBackground(Void... voids) {
        File dir = "share".equals(mode) ? new File(context.getCacheDir(), "share") : new File(FileUtils.appFolderPath);
        // An existing folder is fine; if it cannot be created, the save throws and the catch turns
        // that into a null result.
        dir.mkdirs();
        // Share mode reuses and overwrites the same cache file for a given name; save mode lets
        // FileUtils.freeFile choose the file from dir and name.
        File out = "share".equals(mode) ? new File(dir, name + ".pdf") : FileUtils.freeFile(dir, name + ".pdf");
        try {
            // Zero pages counts as failure; writePdf then saves nothing.
            return writePdf(context, items, out) > 0 ? out : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes one A4 page per readable image, the image fitted and centred; returns the page count. */
    public static int writePdf(Context context, List<ImageItem> items, File out) throws IOException {
        PDFBoxResourceLoader.init(context);
        PDRectangle box = PDRectangle.A4;
        try (PDDocument document = new PDDocument()) {
            for (ImageItem item : items) {
                Bitmap bitmap = decode(item.getPath());
                // Unreadable images are skipped, so the page count can be lower than the list
                // size.
                if (bitmap == null) {
                    continue;
                }
                PDPage page = new PDPage(box);
                document.addPage(page);
                PDImageXObject image = JPEGFactory.createFromImage(document, bitmap, 0.9f);
                // Fit-inside scale: A4 is about 595.28 by 841.89 points, so a 2000x1500 bitmap
                // gets min(0.2976, 0.5613) = 0.2976 and is drawn 595.28 wide by about 446.5 high,
                // at y about 197.7 to centre it.
                float scale = Math.min(box.getWidth() / bitmap.getWidth(), box.getHeight() / bitmap.getHeight());
                float w = bitmap.getWidth() * scale;
                float h = bitmap.getHeight() * scale;
                try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                    stream.drawImage(image, (box.getWidth() - w) / 2, (box.getHeight() - h) / 2, w, h);
                }
                // Freed once drawn, so decoded bitmaps do not pile up over many pages.
                bitmap.recycle();
            }
            if (document.getNumberOfPages() > 0) {
                document.save(out);
            }
            return document.getNumberOfPages();
        }
    }

    /**
     * Decodes at most about 2000 pixels on the long side.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the long side fits: a 4032x3024 photo gives 2016 at 2, still
        // over, then 1008 at 4, so it decodes at 1008x756. An unreadable file reports -1 sizes,
        // stays at 1, and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > 2000) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(File file) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (file == null) {
            Toast.makeText(context, R.string.pdf_export_failed, Toast.LENGTH_SHORT).show();
        } else if ("share".equals(mode)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            // The stream Uri comes from FileUtils.getUri; the read grant lets the receiving app
            // open it.
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUri(context, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        } else {
            Toast.makeText(context, context.getString(R.string.pdf_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        }
        // pdfListener hears only that the export ended; listener also learns success or failure,
        // from whether a file came back.
        if (pdfListener != null) {
            pdfListener.onExportFinished();
        }
        if (listener != null) {
            if (file != null) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }
}
