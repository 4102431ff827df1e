/*
 * Robolectric tests of the Word and slide screen, which shows a picked document's text, searches
 * it and writes slides out as a PDF. The tests first build small docx or pptx zip files in
 * emulated external storage. They then start the screen with a filetype extra and hand it the file
 * through the picker's result intent. Recursive helpers walk the view tree under the main frame to
 * find shown text, highlighted matches and labelled buttons. Steps that finish on the main thread
 * are flushed with ShadowLooper.idleMainLooper before anything is asserted.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenor.office.reader.pdfoption.WordandPPTtoPDFActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import o.LoadingOverlayView;

@RunWith(RobolectricTestRunner.class)
public class OfficeToPdfTest {
    /**
     * Namespace declaration for the w prefix, put into the root element of every generated
     * document.xml.
     */
    private static final String W = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
    /**
     * Declarations for the p, a and r prefixes, shared by the presentation part and every slide
     * part so their prefixed elements and r:id attributes resolve.
     */
    private static final String A = "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" "
            + "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" "
            + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";

    /**
     * Writes a zip into external storage from alternating entry-name and content arguments, each
     * content as UTF-8. An odd number of arguments fails with an index error on the last name. An
     * existing file of the same name is overwritten.
     */
    private static File zip(String name, String... parts) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < parts.length; i += 2) {
                out.putNextEntry(new ZipEntry(parts[i]));
                out.write(parts[i + 1].getBytes("UTF-8"));
            }
        }
        return file;
    }

    /**
     * Each argument becomes one paragraph holding a single run and text element. The file is
     * always named letter.docx, so each call replaces the previous one.
     */
    private static File docx(String... paragraphs) throws Exception {
        StringBuilder body = new StringBuilder("<w:document " + W + "><w:body>");
        for (String p : paragraphs) body.append("<w:p><w:r><w:t>").append(p).append("</w:t></w:r></w:p>");
        return zip("letter.docx", "word/document.xml", body + "</w:body></w:document>");
    }

    /**
     * The slide list gives rId2 before rId3, and the relationships map rId2 to slide2.xml
     * ("Opening slide") and rId3 to slide1.xml ("Closing words"). A reader that follows the list
     * therefore shows the opening slide first, while one that follows file names shows it second.
     */
    private static File pptx() throws Exception {
        String rels = "<Relationships><Relationship Id=\"rId3\" Target=\"slides/slide1.xml\"/>"
                + "<Relationship Id=\"rId2\" Target=\"slides/slide2.xml\"/></Relationships>";
        return zip("deck.pptx",
                "ppt/presentation.xml", "<p:presentation " + A + "><p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/>"
                        + "<p:sldId id=\"257\" r:id=\"rId3\"/></p:sldIdLst></p:presentation>",
                "ppt/_rels/presentation.xml.rels", rels,
                "ppt/slides/slide1.xml", slide("Closing words"),
                "ppt/slides/slide2.xml", slide("Opening slide"));
    }

    private static String slide(String text) {
        return "<p:sld " + A + "><p:cSld><p:spTree><p:sp><p:txBody><a:p><a:r><a:t>" + text
                + "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>";
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist when the
     * helpers look them up.
     */
    private static WordandPPTtoPDFActivity start(String type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WordandPPTtoPDFActivity.class);
        return Robolectric.buildActivity(WordandPPTtoPDFActivity.class, intent.putExtra("filetype", type)).setup().get();
    }

    /** Picks the file through the select card and the picker's result. */
    private static void pick(WordandPPTtoPDFActivity activity, File file, String pickType) {
        // The select card has to start the picker for a result, or getNextStartedActivityForResult
        // has nothing to return.
        activity.findViewById(R.id.cardSelectpdf).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchViewActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(pickType, picker.getStringExtra("type"));
        // The path comes back under the key "filepath", and the looper is idled so that work
        // posted to the main thread finishes before the caller asserts.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("filepath", file.getPath()));
        ShadowLooper.idleMainLooper();
    }

    private static LinearLayout frame(Activity activity) {
        return activity.findViewById(R.id.llmainframe);
    }

    /**
     * Depth-first search that returns "start:text" for the first BackgroundColorSpan it meets, or
     * null when no TextView in the tree carries one.
     */
    private static String highlightedText(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
                return text.getSpanStart(span) + ":" + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = highlightedText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static LoadingOverlayView openFindBar(WordandPPTtoPDFActivity activity, String query) {
        // The Find button is looked for only inside the frame's last child, and the search bar is
        // then expected to be the frame's first child. Child 0 of the bar takes the query, and
        // clicking child 1 runs the search.
        assertTrue(clickButton(frame(activity).getChildAt(frame(activity).getChildCount() - 1), "Find"));
        LoadingOverlayView bar = (LoadingOverlayView) frame(activity).getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.getChildAt(0)).setText(query);
        bar.getChildAt(1).performClick();
        return bar;
    }

    /**
     * True when any TextView in the tree contains the text as a substring, so a paragraph split
     * across several views would not be found.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean clickButton(View view, String label) {
        // Only a Button whose label equals the given text exactly is clicked, and the result of
        // performClick is what gets returned.
        if (view instanceof android.widget.Button && label.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    @Test
    public void wordDocumentTappedOnHomeShowsItsText() throws Exception {
        docx("Tapped letter");
        // Storage access is granted before the home screen is built so its document list can fill.
        CreatePdfTest.storageAccess(true);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        ListView list = home.findViewById(R.id.document_list);
        // The list fills off the main thread. The loop waits at most 200 × 20 ms, about four
        // seconds, and then clicks the first row whatever the count is.
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        // The viewer is built from the exact intent that the home screen started.
        WordandPPTtoPDFActivity viewer = Robolectric.buildActivity(WordandPPTtoPDFActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(frame(viewer), "Tapped letter"));
    }

    @Test
    public void pickedWordDocumentShowsWithItsPath() throws Exception {
        File file = docx("Dear reader", "Second line");
        WordandPPTtoPDFActivity activity = start("doc");
        pick(activity, file, "pickword");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSelectedFileView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty_word_ppt_to_pdf).getVisibility());
        assertEquals(file.getPath(), ((TextView) activity.findViewById(R.id.txtfilepickpath)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.RRloading).getVisibility());
        // The two paragraphs are expected in one text, joined by a newline.
        assertTrue(shows(frame(activity), "Dear reader\nSecond line"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardgeneratenewpdf).getVisibility());
    }

    @Test
    public void slidesMenuPicksAndGenerateWritesPdfAndOpensResult() throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        WordandPPTtoPDFActivity activity = start("slide");
        // The add menu item must start the picker with the "pickslide" type. peekNext leaves that
        // intent in place for pick to take.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        assertEquals("pickslide", shadowOf(activity).peekNextStartedActivity().getStringExtra("type"));
        pick(activity, pptx(), "pickslide");
        activity.findViewById(R.id.cardgeneratenewpdf).performClick();

        // The output is named after the deck, in the "Document Reader" folder of external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Document Reader/deck.pdf");
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            String text = new PDFTextStripper().getText(document);
            // The slide list order from pptx() must decide the page order. The text is passed as
            // the failure message so a wrong order shows up in the report.
            assertTrue(text, text.indexOf("Opening slide") < text.indexOf("Closing words"));
        }
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(pdf.getPath(), result.getStringExtra("path"));
    }

    @Test
    public void findStepsThroughMatchesAndBackClosesBarThenScreen() throws Exception {
        WordandPPTtoPDFActivity activity = start("doc");
        // The text is "alpha one\nbeta\nalpha two". The second "alpha" begins at 9 + 1 + 4 + 1 =
        // 15, which gives the offsets 0 and 15 checked below.
        pick(activity, docx("alpha one", "beta", "alpha two"), "pickword");
        LoadingOverlayView bar = openFindBar(activity, "alpha");
        assertTrue(bar.getChildAt(3).isEnabled());
        assertEquals("0:alpha", highlightedText(frame(activity)));
        // Child 3 moves to the next match (0 to 15), and child 2 moves back (15 to 0).
        bar.getChildAt(3).performClick();
        assertEquals("15:alpha", highlightedText(frame(activity)));
        bar.getChildAt(2).performClick();
        assertEquals("0:alpha", highlightedText(frame(activity)));

        // The first back press only hides the search bar. The second one finishes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findWithNoMatchSaysNotFound() throws Exception {
        WordandPPTtoPDFActivity activity = start("doc");
        pick(activity, docx("alpha"), "pickword");
        LoadingOverlayView bar = openFindBar(activity, "omega");
        // A search with no hit shows a toast, leaves both step buttons disabled and highlights
        // nothing.
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(bar.getChildAt(2).isEnabled());
        assertFalse(bar.getChildAt(3).isEnabled());
        assertNull(highlightedText(frame(activity)));
    }

    @Test
    public void unreadableDocIsReportedAndNotShown() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "old.doc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes that do not form a readable document. The screen must hide its loading
            // view and add nothing to the frame.
            out.write(new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, 1, 2, 3});
        }
        WordandPPTtoPDFActivity activity = start("doc");
        pick(activity, file, "pickword");
        assertEquals(View.GONE, activity.findViewById(R.id.RRloading).getVisibility());
        assertEquals(0, frame(activity).getChildCount());
    }

    @Test
    public void documentOverSizeLimitIsNotOpened() throws Exception {
        File file = docx("big");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Stretches the file to 200 × 1024 × 1024 = 209,715,200 bytes. The screen is expected
            // to show a dialog and keep the selected-file view hidden.
            raf.setLength(200L * 1024 * 1024);
        }
        WordandPPTtoPDFActivity activity = start("doc");
        pick(activity, file, "pickword");
        assertEquals(View.GONE, activity.findViewById(R.id.llSelectedFileView).getVisibility());
        assertEquals(0, frame(activity).getChildCount());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
