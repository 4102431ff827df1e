// Stand-in for the office engine: the engine's controller. It opens .docx and .pptx files (their
// text, read by OfficeTextReader), shows them page by page in a DocumentPageView, finds text, and
// writes the pages to a PDF with pdfbox-android. Other formats are reported through onOpenFailed.
package o;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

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
import java.util.List;
import java.util.Locale;

public class PdfController {
    private static final int PG_SLIDESHOW = 0x51000000;
    private static final float FONT_SIZE = 11f, LEADING = 15f, MARGIN = 50f;

    final PdfViewHost host;
    public CancelToken cancelToken = new CancelToken();
    public boolean exitOnClose;
    public final Environment environment = new Environment();
    public final Control control = new Control();
    private DocumentPageView view;
    private List<String> pages;
    private String path;

    public PdfController(PdfViewHost host) {
        this.host = host;
        // The engine takes the back key and hands it to its host, which closes the find bar first.
        Activity activity = host.getActivity();
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    host.onBackAction();
                }
            });
        }
    }

    public void openFile(String path) {
        try {
            pages = OfficeTextReader.readPages(new File(path), cancelToken);
        } catch (IOException | RuntimeException e) {
            pages = null;
            host.onOpenFailed(String.valueOf(e.getMessage()));
            if (host.isErrorDialogEnabled()) toast("DIALOG_FORMAT_ERROR");
            return;
        }
        this.path = path;
        if (view == null) view = new DocumentPageView(host.getActivity(), host);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view.showPages(pages);
        control.finder.matches.clear();
        host.openFileFinish();
    }

    public View getView() {
        return view;
    }

    /** The stand-in has no slide show, so full screen is never on; other values are unknown. */
    public Object getActionValue(int actionId, Object arg) {
        return actionId == PG_SLIDESHOW ? Boolean.FALSE : null;
    }

    /**
     * Writes the open document's pages to "name.pdf" in dir (a free name is chosen) and returns
     * that file, or shows an error and returns null when no document is open or writing fails.
     */
    public File writePdf(File dir) {
        if (pages == null) {
            toast("DIALOG_CREATE_PDF_ERROR");
            return null;
        }
        String name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
        File out = new File(dir, name + ".pdf");
        for (int i = 1; out.exists(); i++) out = new File(dir, name + "(" + i + ").pdf");
        PDFBoxResourceLoader.init(host.getActivity().getApplicationContext());
        try (PDDocument document = new PDDocument()) {
            PDFont font = PDType1Font.HELVETICA;
            for (String text : pages) {
                List<String> lines = wrap(font, text, PDRectangle.A4.getWidth() - 2 * MARGIN);
                int perPage = (int) ((PDRectangle.A4.getHeight() - 2 * MARGIN) / LEADING);
                for (int start = 0; start < lines.size(); start += perPage) {
                    PDPage page = new PDPage(PDRectangle.A4);
                    document.addPage(page);
                    try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                        stream.beginText();
                        stream.setFont(font, FONT_SIZE);
                        stream.setLeading(LEADING);
                        stream.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN);
                        for (String line : lines.subList(start, Math.min(lines.size(), start + perPage))) {
                            stream.showText(line);
                            stream.newLine();
                        }
                        stream.endText();
                    }
                }
            }
            dir.mkdirs();
            document.save(out);
            return out;
        } catch (IOException | RuntimeException e) {
            environment.getErrorHandler().handle(e);
            toast("DIALOG_CREATE_PDF_ERROR");
            return null;
        }
    }

    // Lines of text that fit the width; characters the font cannot draw become '?'.
    private static List<String> wrap(PDFont font, String text, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.replace("\t", "    ").split("\n", -1)) {
            StringBuilder clean = new StringBuilder();
            for (char c : paragraph.toCharArray()) {
                try {
                    font.encode(String.valueOf(c));
                    clean.append(c);
                } catch (IllegalArgumentException e) {
                    clean.append('?');
                }
            }
            StringBuilder line = new StringBuilder();
            for (String word : clean.toString().split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && width(font, candidate) > width) {
                    lines.add(line.toString());
                    candidate = word;
                }
                // A word wider than the line is cut between characters.
                while (candidate.length() > 1 && width(font, candidate) > width) {
                    int cut = candidate.length() - 1;
                    while (cut > 1 && width(font, candidate.substring(0, cut)) > width) cut--;
                    lines.add(candidate.substring(0, cut));
                    candidate = candidate.substring(cut);
                }
                line.setLength(0);
                line.append(candidate);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static float width(PDFont font, String text) throws IOException {
        return font.getStringWidth(text) / 1000 * FONT_SIZE;
    }

    private void toast(String key) {
        Toast.makeText(host.getActivity(), host.getLocalizedString(key), Toast.LENGTH_SHORT).show();
    }

    /** The engine's system services: here only its error handler. */
    public static class Environment {
        private final ErrorHandler errorHandler = new ErrorHandler();

        public ErrorHandler getErrorHandler() {
            return errorHandler;
        }
    }

    /** The engine's error kit: logs what went wrong. */
    public static class ErrorHandler {
        public void handle(Throwable t) {
            Log.w("PdfController", t);
        }
    }

    /** The engine's document control: here only its finder. */
    public class Control {
        final Finder finder = new Finder();

        public Finder getFinder() {
            return finder;
        }
    }

    /** Finds a text in the open pages (ignoring case) and steps through the matches. */
    public class Finder {
        final List<int[]> matches = new ArrayList<>();
        private int current;
        private String query = "";

        public boolean find(String text) {
            matches.clear();
            current = 0;
            query = text.toLowerCase(Locale.ROOT);
            if (pages == null || query.isEmpty()) return false;
            for (int page = 0; page < pages.size(); page++) {
                String lower = pages.get(page).toLowerCase(Locale.ROOT);
                for (int at = lower.indexOf(query); at >= 0; at = lower.indexOf(query, at + 1)) {
                    matches.add(new int[]{page, at});
                }
            }
            if (matches.isEmpty()) return false;
            show();
            return true;
        }

        public boolean findPrevious() {
            if (current <= 0 || matches.isEmpty()) return false;
            current--;
            show();
            return true;
        }

        public boolean findNext() {
            if (current >= matches.size() - 1) return false;
            current++;
            show();
            return true;
        }

        private void show() {
            int[] match = matches.get(current);
            view.highlight(match[0], match[1], query.length());
            host.onPageChanged(match[0], match[0]);
        }
    }
}
