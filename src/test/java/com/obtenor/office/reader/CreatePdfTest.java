/*
 * Drives the app's PDF-making screens end to end under Robolectric. It covers text typed into
 * TexttoPDFActivity and saved through its dialog, images picked, reordered and turned into a PDF
 * by ImageToPdfActivity, drag reordering in ImageTopdfManualShortingActivity, and images shared
 * from other apps through SplashImageToPDFActivity. Outcomes are checked three ways: by reading
 * the written PDF back with PDFBox, by the intent each screen starts next, and by FileListCache.
 * Background work is awaited by polling the main looper in waitFor. The shared-image tests must
 * register the Images provider and call storageAccess before building the splash activity.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.obtenor.office.reader.pdfoption.ImageToPdfActivity;
import com.obtenor.office.reader.pdfoption.TexttoPDFActivity;
import com.obtenor.office.reader.pdfoption.imgtopdf.ImageTopdfManualShortingActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.zenrerio.multiphotopicker.photopicker.activity.PickImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.FileListCache;
import unnamed.ImageItem;

/**
 * Native graphics mode makes Bitmap calls use real graphics code, so image() writes a genuine PNG
 * that the PDF code can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePdfTest {
    /**
     * Polls at most 1500 times and sleeps 20 ms between polls, so it waits roughly 30 s plus
     * idling time before failing. The looper is idled before each check so that results posted to
     * the main thread by background work are delivered first.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static File image(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * PDFBox's resource loader has to be initialised with a context before loading. The caller
     * owns the returned document and must close it, as each test does with try-with-resources.
     */
    static PDDocument load(String path) throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        return PDDocument.load(new File(path));
    }

    /** Types the text, taps Done; returns the save dialog. */
    private AlertDialog typeAndDone(TexttoPDFActivity a, String text) {
        a.editText.setText(text);
        shadowOf(a).clickMenuItem(R.id.action_done);
        // This returns whatever dialog was shown last, not necessarily one opened by this click. A
        // refused Done therefore gives null only when the test has shown no earlier dialog, which
        // is why the empty-text case calls it first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void textToPdf_savesRecordsAndShowsResult() throws Exception {
        TexttoPDFActivity a = Robolectric.buildActivity(TexttoPDFActivity.class).setup().get();
        AlertDialog dialog = typeAndDone(a, "Hello PDF");
        // The suggested name must be Text_to_PDF_, then eight digits, an underscore and six
        // digits.
        assertTrue(((EditText) dialog.findViewById(R.id.edtFileName)).getText().toString().matches("Text_to_PDF_\\d{8}_\\d{6}"));
        dialog.findViewById(R.id.layoutSave).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("path");
        // With the folder checkbox left clear, the file lands under the "Document Reader" folder
        // of external storage.
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "Document Reader").getPath()));
        try (PDDocument d = load(path)) {
            assertEquals(1, d.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(d).contains("Hello PDF"));
        }
        // The new file must head FileListCache.files. This static list is how the rest of the app
        // learns of the save.
        assertEquals(path, FileListCache.files.get(0).path);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textToPdf_savedInChosenFolderIsRenamedAndShownThere() throws Exception {
        TexttoPDFActivity a = Robolectric.buildActivity(TexttoPDFActivity.class).setup().get();
        AlertDialog dialog = typeAndDone(a, "Chosen");
        ((android.widget.CheckBox) dialog.findViewById(R.id.chkPath)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtFolderPath)).setText("Chosen");
        ((EditText) dialog.findViewById(R.id.edtFileName)).setText("first");
        // With chkPath checked, the edtFolderPath text names a folder directly under the external
        // storage root: "Chosen" becomes <external>/Chosen, holding first.pdf.
        dialog.findViewById(R.id.layoutSave).performClick();
        // The result screen is built from the intent the save started, so it sees the same path
        // and extras the app would pass.
        DialogActivity result = Robolectric.buildActivity(DialogActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Tapping the title opens a rename dialog. Its OK renames the file on disk, so the old
        // name must no longer exist afterwards.
        result.txtFileTitle.performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtFileName)).setText("second");
        rename.findViewById(R.id.btnOk).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Chosen");
        assertTrue(new File(folder, "second.pdf").isFile());
        assertFalse(new File(folder, "first.pdf").exists());
        // Tapping the location starts a screen whose "path" extra is the folder holding the file,
        // not the file itself.
        result.findViewById(R.id.textLocation).performClick();
        assertEquals(folder.getPath(), shadowOf(result).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void textToPdf_emptyTextAndEmptyNameAreRefused() {
        TexttoPDFActivity a = Robolectric.buildActivity(TexttoPDFActivity.class).setup().get();
        // Text made only of spaces counts as empty: no save dialog appears, only the toast checked
        // next.
        assertNull(typeAndDone(a, "   "));
        assertEquals(a.getString(R.string.enter_text_before_Create_pdf_message), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = typeAndDone(a, "text");
        ((EditText) dialog.findViewById(R.id.edtFileName)).setText("");
        dialog.findViewById(R.id.layoutSave).performClick();
        // An empty file name leaves the dialog open with an error on tilFileName and starts no
        // activity.
        assertEquals(a.getString(R.string.enter_file_name), ((TextInputLayout) dialog.findViewById(R.id.tilFileName)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void textToPdf_longTextRunsOverPages() throws Exception {
        TexttoPDFActivity a = Robolectric.buildActivity(TexttoPDFActivity.class).setup().get();
        StringBuilder text = new StringBuilder();
        // Writes 120 lines, each long enough to wrap, which must spill past two pages.
        for (int i = 1; i <= 120; i++) text.append("Line number ").append(i).append(" of a long text that must wrap across the width of the page\n");
        AlertDialog dialog = typeAndDone(a, text.toString());
        dialog.findViewById(R.id.layoutSave).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        try (PDDocument d = load(next.getStringExtra("path"))) {
            assertTrue(d.getNumberOfPages() > 2);
            // The result screen gets the page count as a string extra, so it is compared with
            // String.valueOf.
            assertEquals(String.valueOf(d.getNumberOfPages()), next.getStringExtra("totalpage"));
            String written = new PDFTextStripper().getText(d);
            // The trailing space keeps "Line number 1 " from matching the start of "Line number
            // 12" or any other line beginning with 1.
            assertTrue(written.contains("Line number 1 ") && written.contains("Line number 120 "));
        }
    }

    @Test
    public void imageToPdf_addReorderAndCreate() throws Exception {
        ImageToPdfActivity a = Robolectric.buildActivity(ImageToPdfActivity.class).setup().get();
        a.findViewById(R.id.btnAddImages).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        // The picker returns paths under "KEY_DATA_RESULT", in the order given: a 400×200 image,
        // then a 200×400 one.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT",
                new ArrayList<>(Arrays.asList(image("wide.png", 400, 200).getPath(), image("tall.png", 200, 400).getPath()))));
        assertEquals(2, a.images.size());

        a.findViewById(R.id.btnReorder).performClick();
        Intent sort = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageTopdfManualShortingActivity.class.getName(), sort.getComponent().getClassName());
        // The reorder screen receives the list in a bundle extra "BUNDLE" under "ARRAYLIST". The
        // test reverses it and answers with result code 12, the code the reorder screen itself
        // returns (see reorderScreen_dragThenBackOrDoneReturnsOrder).
        ArrayList list = (ArrayList) sort.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        java.util.Collections.reverse(list);
        Bundle b = new Bundle();
        b.putSerializable("ARRAYLIST", list);
        shadowOf(a).receiveResult(sort, 12, new Intent().putExtra("BUNDLE", b));
        // After the reversal tall.png must come first, showing that the activity replaced its list
        // with the returned one.
        assertTrue(a.images.get(0).getPath().endsWith("tall.png"));

        a.findViewById(R.id.btnCreatePdf).performClick();
        Intent[] next = new Intent[1];
        // Creation runs off the main thread. The one-element array lets the lambda hand the
        // started intent back out.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(DialogActivity.class.getName(), next[0].getComponent().getClassName());
        try (PDDocument d = load(next[0].getStringExtra("path"))) {
            // Two images must give two pages, one per image.
            assertEquals(2, d.getNumberOfPages());
        }
    }

    @Test
    public void reorderScreen_dragThenBackOrDoneReturnsOrder() throws Exception {
        // Runs the same drag twice: once ending with back, once with the Done menu item. Both must
        // return the new order.
        for (boolean done : new boolean[]{false, true}) {
            ArrayList<ImageItem> list = new ArrayList<>();
            for (String n : new String[]{"a", "b", "c"}) list.add(new ImageItem(n, image(n + ".png", 50, 50).getPath(), "", ""));
            Bundle b = new Bundle();
            b.putSerializable("ARRAYLIST", list);
            ImageTopdfManualShortingActivity a = Robolectric.buildActivity(ImageTopdfManualShortingActivity.class,
                    new Intent().putExtra("BUNDLE", b)).setup().get();
            RecyclerView rv = a.recyclerView;
            // Measure and layout create the row views. Without them getChildAt(0) has no view to
            // read a height from.
            rv.measure(1000, 1000);
            rv.layout(0, 0, 1000, 1000);
            // Drags the first image one row down through the screen's own touch helper.
            int h = rv.getChildAt(0).getHeight();
            // Presses at x 250 in the middle of the first row before the drag starts, so the
            // helper has a touch to follow.
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, h / 2, 0));
            ((ItemTouchHelper) rv.getItemDecorationAt(0)).startDrag(rv.findViewHolderForAdapterPosition(0));
            // Moves the pointer twice to 10 px below the middle of the second row. For a 100 px
            // row that is y = 160.
            for (int i = 0; i < 2; i++) rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, h / 2 + h + 10, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 250, h / 2 + h + 10, 0));
            if (done) shadowOf(a).clickMenuItem(R.id.action_done);
            else a.onBackPressed();
            assertTrue(a.isFinishing());
            // Back and Done both finish the screen with result code 12.
            assertEquals(12, shadowOf(a).getResultCode());
            ArrayList out = (ArrayList) shadowOf(a).getResultIntent().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
            // With three items, b at index 0 and a at index 2 leave c in the middle.
            assertEquals("b", ((ImageItem) out.get(0)).getName());
            assertEquals("a", ((ImageItem) out.get(2)).getName());
        }
    }

    /** Answers the MediaStore "_data" query for content://create.test/NAME with the cache file NAME. */
    public static class Images extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Registers the package for its uid so that the app-op lookup finds it, and adds an external
     * dir. It then sets MANAGE_EXTERNAL_STORAGE to allowed when granted and to errored otherwise.
     */
    static void storageAccess(boolean granted) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                granted ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_ERRORED);
    }

    /**
     * Builds a multiple-send intent with one create.test content URI per name under EXTRA_STREAM,
     * keeping the given order.
     */
    private Intent share(String... names) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String n : names) uris.add(Uri.parse("content://create.test/" + n));
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }

    @Test
    public void sharedImages_reachImageToPdfInOrder_nonImagesRejected() throws Exception {
        // The authority must match the host used by share, or the app's query finds no provider.
        Robolectric.setupContentProvider(Images.class, "create.test");
        storageAccess(true);
        SplashImageToPDFActivity a = Robolectric.buildActivity(SplashImageToPDFActivity.class,
                share("z.jpg", "notes.txt", "a.PNG")).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll advances the main looper by one second, so delayed posts in the splash
            // screen also run.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        assertEquals(ImageToPdfActivity.class.getName(), next[0].getComponent().getClassName());
        ImageToPdfActivity pdf = Robolectric.buildActivity(ImageToPdfActivity.class, next[0]).setup().get();
        // The toast reports the rejected notes.txt. The two image entries that remain keep their
        // shared order, and the upper-case .PNG name is accepted.
        assertEquals(a.getString(R.string.some_files_not_images), ShadowToast.getTextOfLatestToast());
        ArrayList<ImageItem> got = pdf.images;
        assertEquals(2, got.size());
        assertTrue(got.get(0).getPath().endsWith("z.jpg") && got.get(1).getPath().endsWith("a.PNG"));
    }

    @Test
    public void sharedImages_singleStreamSentAsMultipleReachesImageToPdf() throws Exception {
        Robolectric.setupContentProvider(Images.class, "create.test");
        storageAccess(true);
        // Here EXTRA_STREAM holds a single Uri rather than a list, even though the action is the
        // multiple-send one. The app must still pass on that one image.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://create.test/z.jpg"));
        SplashImageToPDFActivity a = Robolectric.buildActivity(SplashImageToPDFActivity.class, send).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        ImageToPdfActivity pdf = Robolectric.buildActivity(ImageToPdfActivity.class, next[0]).setup().get();
        assertEquals(1, pdf.images.size());
        assertTrue(pdf.images.get(0).getPath().endsWith("z.jpg"));
    }

    @Test
    public void sharedImages_withoutStorageAccessOpenStart() throws Exception {
        storageAccess(false);
        SplashImageToPDFActivity a = Robolectric.buildActivity(SplashImageToPDFActivity.class, share("z.jpg")).setup().get();
        // Without storage access, the splash starts StartActivity instead of the image screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // The home leads to the storage step.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, home).setup().get();
        // StartActivity then starts AskPermissionActivity straight away.
        assertEquals(AskPermissionActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
