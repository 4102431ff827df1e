/*
 * Turns a PDF into one JPEG file per page plus grid thumbnails for the PDF-to-images screen.
 * convert loads the file with the stored password and, page by page, writes a cache JPEG, makes a
 * 300-pixel-wide thumbnail and posts it to the callback; at the end it posts onConversionFinished.
 * showPage and finish are the main-thread steps that update the activity's shared page list,
 * adapter, message and dialogs. The volatile cancelled flag, read on both threads, stops the loop
 * and discards pages still queued.
 */
package common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputType;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import o.SplashCallback;

/**
 * Renders every page of a PDF into a JPEG in the cache and a thumbnail for the grid, stopping
 * as soon as it is cancelled. Its status ends as "success", "cancelled", "password" (the PDF
 * needs a password, or the one given is wrong) or "error".
 */
public class PdfConversionTask {
    private static final int THUMB_WIDTH = 300;

    /**
     * Shared by every task and must be set before convert, as page files are written into it.
     */
    public static String cacheDir;

    public volatile boolean cancelled;
    public volatile String status;
    public String filePath;
    public String password;
    public PDFtoImagesActivity activity;
    public SplashCallback callback;
    /**
     * Written by convert, then read by showPage for the "n / total" text.
     */
    public int pageCount;

    /** Runs on a background thread; every result reaches the callback on the handler's thread. */
    public void convert(Handler handler) {
        PDFBoxResourceLoader.init(activity.getApplicationContext());
        // An encrypted PDF with a missing or wrong password throws InvalidPasswordException,
        // mapped to "password"; the document is closed on every path.
        try (PDDocument document = PDDocument.load(new File(filePath), password)) {
            pageCount = document.getNumberOfPages();
            PDFRenderer renderer = new PDFRenderer(document);
            // Only a trailing ".pdf" in any case is stripped: "Report.PDF" gives "Report", so page
            // 3 becomes Report_3.jpg.
            String baseName = new File(filePath).getName().replaceAll("(?i)\\.pdf$", "");
            // The flag is checked before each page, so a cancel stops after the page in progress.
            for (int i = 0; i < pageCount && !cancelled; i++) {
                // Scale 1.5 of the page's point size: a 612-point-wide page renders 918 pixels
                // wide.
                Bitmap page = renderer.renderImage(i, 1.5f);
                File file = new File(cacheDir, baseName + "_" + (i + 1) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    page.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Height keeps the aspect ratio with integer division: a 918x1188 page gives
                // 300x388, and never less than 1.
                Bitmap thumb = Bitmap.createScaledBitmap(page, THUMB_WIDTH,
                        Math.max(1, page.getHeight() * THUMB_WIDTH / page.getWidth()), true);
                page.recycle();
                final PdfItem item = new PdfItem(thumb, file.getAbsolutePath());
                handler.post(() -> {
                    // Checked again when the post runs, since a cancel may arrive after the page
                    // was queued; such a thumbnail is recycled instead of shown.
                    if (cancelled) {
                        item.recycle();
                    } else {
                        callback.onPageRendered(this, item);
                    }
                });
            }
            if (cancelled) {
                status = "cancelled";
            }
        } catch (InvalidPasswordException e) {
            status = "password";
        } catch (IOException | RuntimeException e) {
            status = "error";
        }
        // Posted after success, cancel and the caught failures alike, so the callback learns the
        // run ended.
        handler.post(() -> callback.onConversionFinished(this));
    }

    /** Main thread: adds a rendered page to the grid. */
    public void showPage(PdfItem item) {
        // pageItems is static and shared with the activity; after the add, the new item's index is
        // size - 1.
        PDFtoImagesActivity.pageItems.add(item);
        activity.adapter.notifyItemInserted(PDFtoImagesActivity.pageItems.size() - 1);
        activity.txtMessage.setText(PDFtoImagesActivity.pageItems.size() + " / " + pageCount);
    }

    /** Main thread: ends the loading state, asks for a password, or reports the failure. */
    public void finish() {
        // A cancelled task shows no toast or dialog and leaves the loading views as they are.
        if (cancelled) {
            return;
        }
        // Any status other than "password" or "error", including one never set, counts as done.
        if ("password".equals(status)) {
            // password must be non-null here; an empty one marks the first attempt without a
            // password, so only a typed one is called wrong.
            if (!password.isEmpty()) {
                Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
            askPassword();
        } else if ("error".equals(status)) {
            Toast.makeText(activity, R.string.pdf_failed, Toast.LENGTH_SHORT).show();
            activity.clearCache();
            activity.resetState();
        } else {
            PDFtoImagesActivity.hideLoadingViews(activity);
        }
    }

    private void askPassword() {
        final TextInputEditText input = new TextInputEditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        activity.passwordInput = input;
        // Not cancelable, so the dialog ends only through OK, which retries, or Cancel, which
        // resets the screen.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.enter_password)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    activity.password = input.getText().toString();
                    activity.processSelectedPdf();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    activity.clearCache();
                    activity.resetState();
                })
                .show();
    }
}
