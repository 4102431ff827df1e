/*
 * Robolectric tests of the PDF tools: the file picker, adding and removing a password,
 * compressing, and the result screen that follows each of them. A helper writes one-page PDFs with
 * PDFBox, with an image or a password when asked for. The tools screens receive the file through a
 * picker result under "file_path", then run their work with a password or compression dialog.
 * Because the work ends off the main thread, await polls while idling the main looper until a
 * condition holds. The result screen is then checked for its start intent, for renaming, and for
 * its share, open and folder actions.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;

import com.obtenor.office.reader.pdfoption.AddPDFPasswordActivity;
import com.obtenor.office.reader.pdfoption.CompressPDFActivity;
import com.obtenor.office.reader.pdfoption.RemovePDFPasswordActivity;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import common.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfToolsTest {
    private File storage;

    @Before
    public void setUp() {
        // PDFBox on Android needs its resources loaded before any document is built or read.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        storage = Environment.getExternalStorageDirectory();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots across tests, but each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The private cache field is made readable by reflection so it can be emptied before each
        // test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Polls at most 1000 times with a 10 ms sleep, about ten seconds, idling the main looper
     * between checks. It then fails the test if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a single blank letter-size page into storage. An image is drawn at (50, 300) scaled
     * to 400 × 400, and a password, when given, is used as both the owner and the user password.
     */
    private File pdf(String name, String password, Bitmap image) throws Exception {
        File file = new File(storage, name);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            if (image != null) {
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, image), 50, 300, 400, 400);
                }
            }
            if (password != null) doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            doc.save(file);
        }
        return file;
    }

    // Picks the file through the screen's select card and the picker's result.
    private static void pick(Activity screen, View card, String type, File file) {
        card.performClick();
        // These screens start the picker with a plain startActivityForResult, and the path comes
        // back under "file_path".
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchViewActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(type, picker.getStringExtra("type"));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
    }

    /**
     * Always the most recently shown dialog, so each lookup below reads whichever dialog is on top
     * at that moment.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText passwordField() {
        return dialog().findViewById(R.id.edtPassword);
    }

    private static void submitPassword(String password) {
        passwordField().setText(password);
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for the tool's background work to start the result screen. It then checks the page
     * count "1" and the "Document Reader" output folder, and returns the written file.
     */
    private static File resultFile(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("totalpage"));
        File out = new File(result.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Document Reader"), out.getParentFile());
        return out;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pickerListsPdfsNarrowedBySearchAndReturnsFilePath() throws Exception {
        File wanted = pdf("report.pdf", null, null);
        pdf("notes.pdf", null, null);
        new File(storage, "letter.docx").createNewFile();
        SearchViewActivity picker = Robolectric.buildActivity(SearchViewActivity.class,
                new Intent().putExtra("type", "internalpick_compress_pdf")).setup().get();
        ListView list = picker.findViewById(R.id.fileList);
        // Only the two PDFs may be listed, so the docx in the same folder has to be left out.
        await(() -> list.getAdapter().getCount() == 2);
        ((EditText) picker.findViewById(R.id.searchField)).setText("rep");
        // Typing "rep" narrows the list at once to report.pdf, which is then picked.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(wanted.getPath(), shadowOf(picker).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void pickerFiltersByTypeAndAnswersWordScreenUnderFilepath() throws Exception {
        pdf("a.pdf", null, null);
        File word = new File(storage, "docs/letter.docx");
        word.getParentFile().mkdirs();
        word.createNewFile();
        new File(storage, "talk.pptx").createNewFile();
        SearchViewActivity picker = Robolectric.buildActivity(SearchViewActivity.class,
                new Intent().putExtra("type", "pickword")).setup().get();
        ListView list = picker.findViewById(R.id.fileList);
        await(() -> list.getAdapter().getCount() > 0);
        // Of a PDF, a pptx and a docx in a subfolder, only the docx is listed, so the listing also
        // searches subfolders. The Word screen gets the answer under "filepath".
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(word.getPath(), shadowOf(picker).getResultIntent().getStringExtra("filepath"));
    }

    @Test
    public void addPasswordRefusesEmptyThenWritesProtectedCopy() throws Exception {
        File source = pdf("plain.pdf", null, null);
        AddPDFPasswordActivity screen = Robolectric.buildActivity(AddPDFPasswordActivity.class).setup().get();
        pick(screen, screen.findViewById(R.id.cardSelectpdf), "internalpick_add_pass", source);
        assertEquals(View.VISIBLE, screen.cardGenerate.getVisibility());
        screen.cardGenerate.performClick();
        // An empty password sets an error on the field and leaves the dialog open.
        submitPassword("");
        assertEquals(text(R.string.password_empty), passwordField().getError().toString());
        assertTrue(dialog().isShowing());
        submitPassword("secret");
        File out = resultFile(screen);
        // The copy must refuse to open without its password and open with "secret".
        try {
            PDDocument.load(out).close();
            fail("opened without its password");
        } catch (InvalidPasswordException expected) {
        }
        PDDocument.load(out, "secret").close();
    }

    @Test
    public void addPasswordRefusesFileOverSizeLimit() throws Exception {
        File big = new File(storage, "big.pdf");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // One byte over the free limit, with no valid PDF content. The screen is expected to
            // show a dialog and stay on the file selection view.
            file.setLength(AdsManager.FREE_SIZE_LIMIT_BYTES + 1);
        }
        AddPDFPasswordActivity screen = Robolectric.buildActivity(AddPDFPasswordActivity.class).setup().get();
        pick(screen, screen.findViewById(R.id.cardSelectpdf), "internalpick_add_pass", big);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.selectFileContainer.getVisibility());
        assertEquals(View.GONE, screen.filePathContainer.getVisibility());
    }

    @Test
    public void removePasswordRefusesWrongThenWritesOpenCopy() throws Exception {
        File source = pdf("locked.pdf", "right", null);
        RemovePDFPasswordActivity screen = Robolectric.buildActivity(RemovePDFPasswordActivity.class).setup().get();
        pick(screen, screen.findViewById(R.id.cardSelectpdf), "internalpick_remove_pass", source);
        screen.removeButton.performClick();
        submitPassword("wrong");
        // The wrong-password error is set after background work, hence the wait. No result screen
        // may have started by then.
        await(() -> passwordField().getError() != null);
        assertEquals(text(R.string.wrong_password), passwordField().getError().toString());
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
        submitPassword("right");
        try (PDDocument doc = PDDocument.load(resultFile(screen))) {
            assertFalse(doc.isEncrypted());
        }
    }

    @Test
    public void compressReencodesImagesAtChosenLevel() throws Exception {
        // A 300 × 300 bitmap of opaque random pixels, seeded for repeatable runs. Noise like this
        // shrinks little with lossless encoding, so the source PDF stays large.
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
        }
        File source = pdf("photo.pdf", null, noise);
        CompressPDFActivity screen = Robolectric.buildActivity(CompressPDFActivity.class).setup().get();
        pick(screen, screen.findViewById(R.id.cardSelectpdf), "internalpick_compress_pdf", source);
        screen.selectedFileCard.performClick();
        // Selects the third entry of the level dialog, which must set compressionLevel to 2.
        shadowOf(dialog().getListView()).performItemClick(2);
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.compressionLevel);
        // The progress dialog is on top while compressing and must be closed once the result
        // screen starts.
        assertEquals(screen.progressDialog, ShadowDialog.getLatestDialog());
        File out = resultFile(screen);
        assertFalse(screen.progressDialog.isShowing());
        // Passes only if the output is less than a third the size of the source.
        assertTrue(out.length() * 3 < source.length());
    }

    /**
     * Starts the result screen with a 20 × 30 JPEG as the first-page preview, plus the path, type
     * and page count it reads from its intent.
     */
    private DialogActivity resultScreen(File made) throws Exception {
        Bitmap page = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        File preview = new File(storage, "preview.jpg");
        try (FileOutputStream os = new FileOutputStream(preview)) {
            page.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("type", "pdf")
                .putExtra("path", made.getPath()).putExtra("totalpage", "1")
                .putExtra("firstpagepreview", preview.getPath())).setup().get();
    }

    @Test
    public void resultScreenRenamesRefusingEmptyAndTakenNames() throws Exception {
        File folder = new File(storage, "Document Reader");
        folder.mkdirs();
        File made = pdf("Document Reader/made.pdf", null, null);
        pdf("Document Reader/taken.pdf", null, null);
        DialogActivity screen = resultScreen(made);
        assertEquals("made.pdf", screen.txtFileTitle.getText().toString());
        assertEquals("1", screen.txtPageCount.getText().toString());
        await(() -> screen.imgPreview.getDrawable() != null);
        screen.txtFileTitle.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edtFileName);
        TextInputLayout input = rename.findViewById(R.id.inputLayout);
        // The rename field shows the name without its ".pdf" extension.
        assertEquals("made", name.getText().toString());
        name.setText("");
        rename.findViewById(R.id.btnOk).performClick();
        // An empty name and the name of an existing file each set an error and leave the original
        // file in place.
        assertEquals(text(R.string.valid_file_name_error), input.getError().toString());
        name.setText("taken");
        rename.findViewById(R.id.btnOk).performClick();
        assertEquals(text(R.string.file_name_already), input.getError().toString());
        assertTrue(made.exists());
        // A file moved away meanwhile cannot be renamed; the name stays until it is back.
        File moved = new File(storage, "moved.pdf");
        // With the file gone, the rename is refused with invalid_file_name and the title stays
        // unchanged. Once the file is back, the same dialog renames it to final.pdf.
        made.renameTo(moved);
        name.setText("final");
        rename.findViewById(R.id.btnOk).performClick();
        assertEquals(text(R.string.invalid_file_name), input.getError().toString());
        assertEquals("made.pdf", screen.txtFileTitle.getText().toString());
        moved.renameTo(made);
        rename.findViewById(R.id.btnOk).performClick();
        assertFalse(made.exists());
        assertTrue(new File(folder, "final.pdf").exists());
        assertEquals("final.pdf", screen.txtFileTitle.getText().toString());
    }

    @Test
    public void resultScreenSharesOpensInViewerAndShowsFolder() throws Exception {
        new File(storage, "Document Reader").mkdirs();
        File made = pdf("Document Reader/made.pdf", null, null);
        DialogActivity screen = resultScreen(made);
        // Sharing must hand out a content URI from the app's FileProvider authority rather than a
        // file path.
        screen.primaryButton.performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri uri = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("com.obtenor.office.reader.provider", uri.getAuthority());
        // The second button opens the file in RotatePDFActivity, and tapping the location opens
        // its parent folder.
        screen.secondaryButton.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(RotatePDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(made.getPath(), open.getStringExtra("filepath"));
        screen.txtLocation.performClick();
        Intent folder = shadowOf(screen).getNextStartedActivity();
        assertEquals(FolderFIleManagerActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(made.getParent(), folder.getStringExtra("path"));
    }
}
