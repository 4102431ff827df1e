package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obtenor.office.reader.DialogActivity;
import com.obtenor.office.reader.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FileUtils;

/**
 * The PDF helper of the password and compress screens (pdfbox-android): adds or removes a
 * password, or re-encodes the images as JPEG, writes the copy into the app's folder and opens the
 * result screen (DialogActivity) with it.
 */
public class PasswordRemover {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    // JPEG quality for the compression levels low, medium and high.
    private static final float[] QUALITY = {0.7f, 0.5f, 0.3f};

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private interface Job {
        Intent run() throws Exception;
    }

    public PasswordRemover(Activity activity) {
        this.activity = activity;
        PDFBoxResourceLoader.init(activity.getApplicationContext());
    }

    /** Asks for a new password and writes a copy of the PDF that opens only with it. */
    public void addPassword(final String path) {
        askPassword(R.string.set_password, (dialog, field, password) -> work(dialog, null, () -> {
            try (PDDocument doc = PDDocument.load(new File(path))) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
                return save(doc, path, "_protected");
            }
        }));
    }

    /** Asks for the PDF's password and writes an unprotected copy; a wrong one is refused. */
    public void removePassword(final String path) {
        askPassword(R.string.enter_password, (dialog, field, password) -> work(dialog, field, () -> {
            try (PDDocument doc = PDDocument.load(new File(path), password)) {
                doc.setAllSecurityToBeRemoved(true);
                return save(doc, path, "_unlocked");
            }
        }));
    }

    /** Writes a copy whose images are re-encoded as JPEG at the quality of the level (0-2). */
    public void compress(final String path, int level, Dialog progress) {
        final float quality = QUALITY[level];
        progress.show();
        work(progress, null, () -> {
            try (PDDocument doc = PDDocument.load(new File(path))) {
                Map<Object, PDImageXObject> done = new IdentityHashMap<>();
                for (PDPage page : doc.getPages()) {
                    PDResources resources = page.getResources();
                    for (COSName name : resources.getXObjectNames()) {
                        PDXObject x = resources.getXObject(name);
                        if (!(x instanceof PDImageXObject)) continue;
                        PDImageXObject image = (PDImageXObject) x;
                        PDImageXObject jpeg = done.get(image.getCOSObject());
                        if (jpeg == null) {
                            jpeg = JPEGFactory.createFromImage(doc, image.getImage(), quality);
                            // Keep the original where the JPEG is not smaller.
                            if (jpeg.getCOSObject().getLength() >= image.getCOSObject().getLength()) jpeg = image;
                            done.put(image.getCOSObject(), jpeg);
                        }
                        resources.put(name, jpeg);
                    }
                }
                return save(doc, path, "_compressed");
            }
        });
    }

    private interface PasswordAction {
        void run(AlertDialog dialog, EditText field, String password);
    }

    // The dialog stays open until the work ends; an empty password is refused in the field.
    private void askPassword(int title, final PasswordAction action) {
        final EditText field = new EditText(activity);
        field.setId(R.id.edtPassword);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setHint(R.string.password);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(field)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = field.getText().toString();
            if (password.isEmpty()) {
                field.setError(activity.getString(R.string.password_empty));
            } else {
                action.run(dialog, field, password);
            }
        });
    }

    // Runs the job off the main thread, then opens the result screen or tells of the failure.
    private void work(final Dialog dialog, final EditText passwordField, final Job job) {
        WORKER.execute(() -> {
            Intent result = null;
            Exception error = null;
            try {
                result = job.run();
            } catch (Exception e) {
                error = e;
            }
            final Intent done = result;
            final Exception failure = error;
            handler.post(() -> {
                if (done == null && failure instanceof InvalidPasswordException && passwordField != null) {
                    passwordField.setError(activity.getString(R.string.wrong_password));
                    return;
                }
                dialog.dismiss();
                if (done != null) {
                    activity.startActivity(done);
                } else {
                    Toast.makeText(activity, R.string.pdf_failed, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    // Saves into <external storage>/Document Reader, giving the result screen its extras.
    private Intent save(PDDocument doc, String source, String suffix) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Document Reader");
        folder.mkdirs();
        String base = new File(source).getName().replaceFirst("(?i)\\.pdf$", "") + suffix;
        File out = FileUtils.freeFile(folder, base + ".pdf");
        // The preview is drawn before saving, as an encrypting save changes the streams.
        String preview = preview(doc);
        int pages = doc.getNumberOfPages();
        doc.save(out);
        return new Intent(activity, DialogActivity.class).putExtra("type", "pdf")
                .putExtra("path", out.getAbsolutePath()).putExtra("totalpage", String.valueOf(pages))
                .putExtra("firstpagepreview", preview);
    }

    private String preview(PDDocument doc) {
        try {
            Bitmap bitmap = new PDFRenderer(doc).renderImage(0, 0.5f);
            File file = new File(activity.getCacheDir(), "preview_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
