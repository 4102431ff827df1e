/*
 * Validates the save dialog's file name and optional folder, renders the activity's text into an
 * A4 PDF with PDFBox, then records the file and starts DialogActivity on it. onClick resolves the
 * target path and calls writePdf, which asks wrap to split each text into lines that fit; wrap
 * uses printable and textWidth to measure each character in Helvetica at FONT_SIZE. The page count
 * that writePdf returns is passed on to the next screen. A failed write shows a toast and keeps
 * the dialog open.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtenor.office.reader.DialogActivity;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.TexttoPDFActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Save of the text-to-PDF dialog: checks the name (and the chosen folder), writes the screen's
 * text as a PDF, records it and opens the result screen.
 */
public class SaveClickListener implements View.OnClickListener {
    /**
     * Page margin in PDF points (1/72 inch) on all four sides; at A4 width this leaves about
     * 495.28 points per line.
     */
    private static final float MARGIN = 50f;
    private static final float FONT_SIZE = 12f;
    /**
     * Baseline-to-baseline distance; with the margin and the 841.89-point A4 height the first
     * baseline sits at 779.89, which gives 46 lines a page.
     */
    private static final float LEADING = 16f;

    private final TexttoPDFActivity activity;
    private final TextInputEditText folderPathEdit;
    private final TextInputEditText fileNameEdit;
    private final CheckBox pathCheckBox;
    private final TextInputLayout folderPathLayout;
    private final TextInputLayout fileNameLayout;
    private final androidx.appcompat.app.AlertDialog dialog;

    public SaveClickListener(TexttoPDFActivity activity, TextInputEditText folderPathEdit, TextInputEditText fileNameEdit,
                             CheckBox pathCheckBox, TextInputLayout folderPathLayout, TextInputLayout fileNameLayout,
                             DialogBinding binding, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.folderPathEdit = folderPathEdit;
        this.fileNameEdit = fileNameEdit;
        this.pathCheckBox = pathCheckBox;
        this.folderPathLayout = folderPathLayout;
        this.fileNameLayout = fileNameLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed first, so a name of only spaces counts as empty and stops here with
        // an error on the field.
        String name = fileNameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            fileNameLayout.setError(activity.getString(R.string.enter_file_name));
            return;
        }
        // The default folder is "Document Reader" under external storage; it is replaced only when
        // the path box is checked.
        File folder = new File(Environment.getExternalStorageDirectory(), "Document Reader");
        if (pathCheckBox.isChecked()) {
            String folderText = folderPathEdit.getText().toString().trim();
            if (folderText.isEmpty()) {
                folderPathLayout.setError(activity.getString(R.string.enter_folder_path));
                return;
            }
            // A leading slash means an absolute path; anything else is resolved under external
            // storage, so "Docs/pdf" becomes that subfolder.
            folder = folderText.startsWith("/") ? new File(folderText)
                    : new File(Environment.getExternalStorageDirectory(), folderText);
        }
        folder.mkdirs();
        // The check ignores case: "Report.PDF" is kept as it is, while "notes" becomes
        // "notes.pdf".
        if (!name.toLowerCase().endsWith(".pdf")) {
            name += ".pdf";
        }
        File out = new File(folder, name);
        int pages;
        try {
            // The whole editor text goes in as one entry, so the document begins on a single fresh
            // page.
            pages = writePdf(activity, Collections.singletonList(activity.editText.getText().toString()), out);
        } catch (IOException e) {
            Toast.makeText(activity, R.string.pdf_not_created, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is recorded before the dialog closes and the result screen opens; on an
        // IOException none of this runs.
        activity.scanAndRecordFile(activity, out);
        dialog.dismiss();
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("type", "pdf");
        intent.putExtra("path", out.getAbsolutePath());
        intent.putExtra("totalpage", String.valueOf(pages));
        intent.putExtra("firstpagepreview", "");
        activity.startActivity(intent);
    }

    /**
     * Writes the texts on A4 pages, each text starting a page and a page added whenever the lines
     * run over; returns the page count.
     */
    public static int writePdf(Context context, List<String> texts, File out) throws IOException {
        // PDFBox on Android needs its resources set up from a Context before a font is used.
        PDFBoxResourceLoader.init(context);
        PDFont font = PDType1Font.HELVETICA;
        PDRectangle box = PDRectangle.A4;
        float width = box.getWidth() - 2 * MARGIN;
        try (PDDocument doc = new PDDocument()) {
            for (String text : texts) {
                PDPageContentStream stream = null;
                float y = 0;
                for (String line : wrap(font, width, text)) {
                    // A page is opened for the first line of each text and whenever one more
                    // leading would drop the baseline below the bottom margin.
                    if (stream == null || y - LEADING < MARGIN) {
                        if (stream != null) {
                            // The text block must end before its stream is closed, or the page
                            // content is left incomplete.
                            stream.endText();
                            stream.close();
                        }
                        PDPage page = new PDPage(box);
                        doc.addPage(page);
                        stream = new PDPageContentStream(doc, page);
                        stream.beginText();
                        stream.setFont(font, FONT_SIZE);
                        // The first baseline is one font size below the top margin; the offset is
                        // absolute here because the stream is new.
                        y = box.getHeight() - MARGIN - FONT_SIZE;
                        stream.newLineAtOffset(MARGIN, y);
                    } else {
                        // Inside a text block newLineAtOffset is relative to the previous line, so
                        // only the drop is given, while y tracks the absolute position for the
                        // overflow test.
                        stream.newLineAtOffset(0, -LEADING);
                        y -= LEADING;
                    }
                    stream.showText(line);
                }
                // wrap always yields at least one line per text, even for "", so stream is never
                // null here and an empty text still makes one blank page.
                stream.endText();
                stream.close();
            }
            doc.save(out);
            return doc.getNumberOfPages();
        }
    }

    /** Splits the text into lines that fit the width; characters the font lacks become '?'. */
    private static List<String> wrap(PDFont font, float width, String text) throws IOException {
        List<String> lines = new ArrayList<>();
        // Carriage returns are dropped and tabs become spaces; the -1 limit keeps trailing empty
        // strings, so blank lines at the end of a text still make empty lines.
        for (String paragraph : text.replace("\r", "").replace('\t', ' ').split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < paragraph.length(); i++) {
                String c = printable(font, paragraph.charAt(i));
                // Width is checked with the new character added, so a line is broken only when
                // that character would overflow it.
                if (textWidth(font, line + c) > width) {
                    int space = line.lastIndexOf(" ");
                    // An overflowing space ends the line and is itself dropped, so the next line
                    // does not begin with it.
                    if (c.equals(" ")) {
                        lines.add(line.toString());
                        line.setLength(0);
                        continue;
                    } else if (space > 0) {
                        lines.add(line.substring(0, space));
                        line.delete(0, space + 1);
                    } else {
                        lines.add(line.toString());
                        line.setLength(0);
                    }
                }
                line.append(c);
            }
            // The rest of each paragraph is always emitted, so an empty paragraph adds one empty
            // line.
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * encode throws for a character the font cannot encode, and that character is replaced with
     * "?" so showText will not fail on it later.
     */
    private static String printable(PDFont font, char c) {
        try {
            font.encode(String.valueOf(c));
            return String.valueOf(c);
        } catch (Exception e) {
            return "?";
        }
    }

    private static float textWidth(PDFont font, String s) throws IOException {
        // getStringWidth works in thousandths of the font size, so a glyph of 500 units at 12
        // points is 6 points wide.
        return font.getStringWidth(s) / 1000f * FONT_SIZE;
    }
}
