/*
 * Robolectric tests of the PDF-to-images screen. They build real PDFs with PdfBox-Android in
 * external storage, feed them in through the picker result and wait for background work with
 * CreatePdfTest.waitFor. They cover rendering followed by saving and sharing one selected page,
 * refusing a non-PDF, the password prompt for an encrypted file, and cancelling a long render. The
 * static selectedPositions list outlives each activity, so pick clears it before every run.
 */
package com.obtenor.office.reader;

import static com.obtenor.office.reader.CreatePdfTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import common.PdfConversionTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePdfImagesTest {
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots across tests, but each test has its own storage folder.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static File pdf(String name, int pages, String password) throws Exception {
        // PdfBox-Android needs its resource loader initialised with a context before a document is
        // built or saved.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < pages; i++) d.addPage(new PDPage(PDRectangle.A6));
            // The given password becomes the user password, with "owner" as the owner password, so
            // opening the file needs it; null leaves the file unencrypted.
            if (password != null) d.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            d.save(f);
        }
        return f;
    }

    /** Opens the screen, taps the select card and answers the picker with the file. */
    private PDFtoImagesActivity pick(File file) {
        PDFtoImagesActivity.selectedPositions.clear();
        PDFtoImagesActivity a = Robolectric.buildActivity(PDFtoImagesActivity.class).setup().get();
        a.findViewById(R.id.cardSelectpdf).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchViewActivity.class.getName(), picker.getComponent().getClassName());
        // The picker must have been started for a result with request code 10, and receiveResult
        // below answers that request.
        assertEquals(10, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The chosen file reaches the activity as the file_path extra of a RESULT_OK intent.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
        return a;
    }

    private static boolean loaded(PDFtoImagesActivity a, int pages) {
        // Loading counts as done only when pageItems holds one entry per page and the progress bar
        // is gone, and both conditions are checked together.
        return PDFtoImagesActivity.pageItems.size() == pages && a.progressBar.getVisibility() == View.GONE;
    }

    @Test
    public void pdfToImages_rendersPagesThenDownloadsAndSharesSelected() throws Exception {
        PDFtoImagesActivity a = pick(pdf("three.pdf", 3, null));
        waitFor(() -> loaded(a, 3));
        // Measuring and laying out by hand makes the RecyclerView create its holders, so the
        // holder at position 1 can be found.
        a.binding.content.cardRecyclerView.measure(1000, 2000);
        a.binding.content.cardRecyclerView.layout(0, 0, 1000, 2000);
        // Tapping the second page (position 1) starts the selection mode, which the non-null
        // actionMode confirms.
        a.binding.content.cardRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull(a.actionMode);
        a.onActionItemClicked(a.actionMode, new RoboMenuItem(R.id.menu_download));
        // Position 1 is saved as three_2.jpg, so file names count pages from 1. three_1.jpg must
        // be absent because only the selected page is written.
        File saved = new File(Environment.getExternalStorageDirectory(), "Document Reader/three_2.jpg");
        waitFor(() -> a.getString(R.string.images_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        assertFalse(new File(saved.getParent(), "three_1.jpg").exists());
        a.onActionItemClicked(a.actionMode, new RoboMenuItem(R.id.menu_share));
        Intent[] chooser = new Intent[1];
        // The lambda stores the started intent in a one-element array, because a lambda can only
        // capture effectively final locals.
        waitFor(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The chooser wraps an ACTION_SEND_MULTIPLE intent whose stream list holds one URI,
        // matching the single selected page.
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void pdfToImages_refusesNonPdf() throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "a.txt");
        txt.createNewFile();
        // The .txt file exists but is empty, so only its extension can decide the refusal.
        PDFtoImagesActivity a = pick(txt);
        assertEquals(a.getString(R.string.only_pdf_allowed), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays on the file-selection layout.
        assertEquals(View.VISIBLE, a.selectFileLayout.getVisibility());
    }

    @Test
    public void pdfToImages_protectedPdfAsksForPassword() throws Exception {
        PDFtoImagesActivity a = pick(pdf("locked.pdf", 2, "secret"));
        // Waiting for passwordInput to become non-null waits until the activity has shown the
        // password prompt.
        waitFor(() -> a.passwordInput != null);
        a.passwordInput.setText("wrong");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the wrong password's toast, the latest dialog is answered again, this time with
        // the real password.
        waitFor(() -> a.getString(R.string.wrong_password).equals(ShadowToast.getTextOfLatestToast()));
        a.passwordInput.setText("secret");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> loaded(a, 2));
    }

    @Test
    public void pdfToImages_closeDuringRenderingCancels() throws Exception {
        PDFtoImagesActivity a = pick(pdf("long.pdf", 40, null));
        // The task is captured before closing, because currentTask is null after the cancel, as
        // asserted below.
        PdfConversionTask task = a.currentTask;
        a.binding.imgClose.performClick();
        // The task reports its cancellation through its status string.
        waitFor(() -> "cancelled".equals(task.status));
        assertTrue(PDFtoImagesActivity.pageItems.isEmpty());
        assertEquals(View.VISIBLE, a.selectFileLayout.getVisibility());
        assertNull(a.currentTask);
        String[] cached = a.getExternalCacheDir().list();
        // Cancelling stops the render early, so fewer than 40 page images reach the cache; a null
        // list means the cache folder was never written.
        assertTrue(cached == null || cached.length < 40);
    }
}
