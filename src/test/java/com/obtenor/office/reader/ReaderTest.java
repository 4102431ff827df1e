/*
 * Robolectric tests for three screens: the PDF viewer (RotatePDFActivity), the activity that
 * receives viewed or shared documents (ReadIntermediateDocumentActivity), and the notification
 * entry activity. Each test drives them through their real views and intents. setUp prepares
 * PDFBox and clears the static language-selection flag before every test. Helpers write real PDFs
 * or plain files into the cache folder and start activities with the extras those screens read.
 * await polls until background work has shown its result. The checks then read the title,
 * visibility, toasts, dialogs, the clipboard, shared preferences or the next started activity.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenor.office.reader.language.LanguageSelectActivity;
import com.obtenor.office.reader.pdfoption.WordandPPTtoPDFActivity;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.Before;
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
import java.util.function.BooleanSupplier;

import common.AdConfig;

/**
 * Native graphics mode makes Robolectric draw bitmaps for real instead of stubbing them, so the
 * pages and touch targets checked below exist.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    /**
     * The application context, fetched fresh before each test. It is used for the cache folder,
     * string lookups, system services and preferences.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PDFBox must be initialized with a context before pdf() builds documents or the viewer
        // opens one.
        PDFBoxResourceLoader.init(app);
        // AdConfig.showLanguageSelection is static and outlives a test. Resetting it here keeps
        // firstDirectOpenGoesThroughLanguageScreen from leaking into later tests, even if that
        // test fails before restoring it.
        AdConfig.showLanguageSelection = false;
    }

    /**
     * Checks the condition before each wait, so a condition that is already true returns at once.
     * Otherwise it sleeps 10 ms and runs pending main-looper tasks, up to 500 times (about 5 s).
     * The final assert turns a timeout into a test failure rather than a silent pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a PDF with one page per string and returns the saved file. A file of the same name is
     * overwritten.
     */
    private File pdf(String name, String... pages) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    // Places each string 72 points (one inch) in from the left and 700 points up,
                    // near the top of PDFBox's default Letter page. This gives search and
                    // selection real text to find.
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            // The try-with-resources closes each page's content stream first, so the saved
            // document holds complete pages.
            doc.save(file);
        }
        return file;
    }

    /**
     * Writes the string's bytes as-is. It is used where the content must not be a valid PDF, or
     * where only the extension and MIME type matter.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /**
     * Starts the viewer with a path and a page index, and runs it through create, start and
     * resume. It then waits until the title holds the "current / total" counter, which shows
     * loading has finished.
     */
    private RotatePDFActivity viewer(File file, int page) throws Exception {
        Intent intent = new Intent(app, RotatePDFActivity.class).putExtra("filepath", file.getPath()).putExtra("getpageNumber", page);
        RotatePDFActivity a = Robolectric.buildActivity(RotatePDFActivity.class, intent).setup().get();
        await(() -> String.valueOf(a.getTitle()).contains(" / "));
        return a;
    }

    /**
     * Opens the search bar, types the query, then fires an editor action, as pressing the
     * keyboard's action key would, to submit it.
     */
    private void search(RotatePDFActivity a, String query) {
        a.searchIcon.performClick();
        TextView edit = a.searchView.binding.searchEditText;
        edit.setText(query);
        edit.onEditorAction(0);
    }

    @Test
    public void viewerShowsPagesSearchesRotatesAndSavesOnBack() throws Exception {
        // Three one-line pages, so a search for the third word must move the viewer to its last
        // page.
        File file = pdf("three.pdf", "alpha one", "beta two", "gamma three");
        RotatePDFActivity a = viewer(file, 0);
        assertEquals("1 / 3", String.valueOf(a.getTitle()));
        assertEquals(View.VISIBLE, a.pdfView.getVisibility());
        // The query is upper case while the page text is lower case, so the next assert only
        // passes if matching ignores case.
        search(a, "GAMMA");
        ShadowLooper.idleMainLooper();
        assertEquals("3 / 3", String.valueOf(a.getTitle()));
        // The rotate icon stays hidden while the search bar is open.
        assertEquals(View.GONE, a.rotateIcon.getVisibility());
        // The first back press only closes search and restores the search icon; the activity keeps
        // running.
        a.onBackPressed();
        assertEquals(View.GONE, a.searchView.getVisibility());
        assertEquals(View.VISIBLE, a.searchIcon.getVisibility());
        a.rotateIcon.performClick();
        // Rotating from the default portrait state requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.backIcon.performClick();
        assertTrue(a.isFinishing());
        // The title counts from one ("3 / 3") but the stored value counts from zero, so page 3 is
        // saved as 2. It is stored under "LastPage:" plus the file path.
        assertEquals(2, app.getSharedPreferences("UNITEDDOCUMENTREADER1", 0).getInt("LastPage:" + file.getPath(), -1));
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        RotatePDFActivity a = viewer(pdf("one.pdf", "alpha one"), 0);
        search(a, "zebra");
        // The search count uses "0/0" with no spaces, unlike the " / " title format.
        assertEquals("0/0", a.searchView.binding.searchCount.getText().toString());
        assertEquals(app.getString(R.string.no_match_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedTextIsCopied() throws Exception {
        RotatePDFActivity a = viewer(pdf("sel.pdf", "copy this line"), 0);
        // Reaches the first page view three levels down inside pdfView, so a change in that view
        // nesting breaks this lookup.
        View page = ((ViewGroup) ((ViewGroup) a.pdfView.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // A down event before the long click gives the long press a touch position at which to
        // select text.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 120, 0));
        page.performLongClick();
        assertEquals(View.VISIBLE, a.copyFab.getVisibility());
        a.copyFab.performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy this line", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, a.copyFab.getVisibility());
    }

    @Test
    public void unreadablePdfShowsErrorDialog() throws Exception {
        // The file has a .pdf name but text content, and no page extra is given, so loading must
        // fail.
        Intent intent = new Intent(app, RotatePDFActivity.class).putExtra("filepath", file("bad.pdf", "not a pdf").getPath());
        RotatePDFActivity a = Robolectric.buildActivity(RotatePDFActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(a.errorOccurred);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming the error dialog closes the viewer rather than leaving it empty.
        d.findViewById(R.id.dialogOk).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * A send intent carries the URI in EXTRA_STREAM. Any other action carries it as the intent's
     * data, as view intents do. The MIME type is set in both cases.
     */
    private ReadIntermediateDocumentActivity direct(String action, Uri uri, String type) {
        Intent intent = new Intent(action).setClass(app, ReadIntermediateDocumentActivity.class);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        return Robolectric.buildActivity(ReadIntermediateDocumentActivity.class, intent).setup().get();
    }

    @Test
    public void sentPdfIsPreparedAndOpenedInViewer() throws Exception {
        File file = pdf("sent.pdf", "hello");
        ReadIntermediateDocumentActivity a = direct(Intent.ACTION_SEND, Uri.fromFile(file), "application/pdf");
        // The description is checked right after setup, before background preparation finishes and
        // the activity closes.
        assertEquals(app.getString(R.string.preparing_pdf), ((TextView) a.findViewById(R.id.txtDescription)).getText().toString());
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RotatePDFActivity.class.getName(), next.getComponent().getClassName());
        // For a file URI, the viewer receives the plain file path.
        assertEquals(file.getPath(), next.getStringExtra("filepath"));
    }

    @Test
    public void firstDirectOpenGoesThroughLanguageScreen() throws Exception {
        // This test turns the flag on and restores it once waiting is over. setUp also resets it
        // before the next test.
        AdConfig.showLanguageSelection = true;
        File file = pdf("lang.pdf", "hello");
        ReadIntermediateDocumentActivity a = direct(Intent.ACTION_VIEW, Uri.fromFile(file), "application/pdf");
        await(a::isFinishing);
        AdConfig.showLanguageSelection = false;
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("filepath"));
        assertEquals("application/pdf", next.getStringExtra("filetype"));
    }

    @Test
    public void mimeGroupsGivePreparingTexts() {
        // Pairs each MIME type with the string resource name expected as its "preparing" text. The
        // URI points at nothing, because only the text shown on start is checked.
        String[][] cases = {
                {"application/vnd.ms-excel", "preparing_excel"}, {"text/csv", "preparing_csv"},
                {"application/msword", "preparing_word"}, {"application/vnd.ms-powerpoint", "preparing_powerpoint"},
                {"application/zip", "preparing_compress"}, {"text/html", "preparing_html"},
                {"text/xml", "preparing_xml"}, {"text/rtf", "preparing_rtf"}, {"image/png", "preparing_image"}};
        for (String[] c : cases) {
            Activity a = direct(Intent.ACTION_VIEW, Uri.parse("file:///none"), c[0]);
            // Resolves the resource by name at run time. The assert message names the MIME type
            // that failed.
            int id = app.getResources().getIdentifier(c[1], "string", app.getPackageName());
            assertEquals(c[0], app.getString(id), ((TextView) a.findViewById(R.id.txtDescription)).getText().toString());
        }
    }

    @Test
    public void missingSentFileClosesWithMessage() throws Exception {
        // The file is never created, so the activity must toast an error and finish without
        // starting any screen.
        ReadIntermediateDocumentActivity a = direct(Intent.ACTION_VIEW, Uri.fromFile(new File(app.getCacheDir(), "gone.pdf")), "application/pdf");
        await(a::isFinishing);
        assertEquals(app.getString(R.string.unable_to_open_file), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void openerChoosesScreenByType() throws Exception {
        // A zip goes to the archive screen, and a sent .docx goes to the Word/PowerPoint
        // converter. The docx is tagged with filetype "doc".
        ReadIntermediateDocumentActivity a = direct(Intent.ACTION_VIEW, Uri.fromFile(file("a.zip", "zip")), "application/zip");
        await(a::isFinishing);
        assertEquals(OpenZipRarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        ReadIntermediateDocumentActivity b = direct(Intent.ACTION_SEND, Uri.fromFile(file("b.docx", "doc")), docx);
        await(b::isFinishing);
        Intent view = shadowOf(b).getNextStartedActivity();
        assertEquals(WordandPPTtoPDFActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("doc", view.getStringExtra("filetype"));
    }

    @Test
    public void spreadsheetWithNoOtherAppSaysSoAndStartsNothing() throws Exception {
        String xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        ReadIntermediateDocumentActivity a = direct(Intent.ACTION_VIEW, Uri.fromFile(file("c.xlsx", "x")), xlsx);
        // No app in the test environment handles this spreadsheet type, so the test waits for the
        // matching toast instead of for finishing.
        await(() -> app.getString(R.string.no_app_to_open).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void notificationOpensPdfOrExplainsOtherKinds() throws Exception {
        // The same intent is used twice. A .pdf path opens the viewer, then a path with an unknown
        // extension shows a dialog.
        Intent intent = new Intent(app, NotificationInterMediateActivity.class).putExtra("filepath", pdf("n.pdf", "x").getPath());
        NotificationInterMediateActivity a = Robolectric.buildActivity(NotificationInterMediateActivity.class, intent).setup().get();
        await(a::isFinishing);
        assertEquals(RotatePDFActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        intent.putExtra("filepath", file("n.xyz", "?").getPath());
        NotificationInterMediateActivity b = Robolectric.buildActivity(NotificationInterMediateActivity.class, intent).setup().get();
        // Waits for a dialog that is actually showing, not just created.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFaq).performClick();
        Intent faq = shadowOf(b).getNextStartedActivity();
        assertNotNull(faq);
        assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ screen is told which error brought the user there.
        assertEquals("unable to open", faq.getStringExtra("error"));
    }
}
