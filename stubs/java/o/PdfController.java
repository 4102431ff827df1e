// Stand-in for the office engine: the engine's controller. It opens .docx and .pptx files (their
// text, read by OfficeTextReader), shows them page by page in a DocumentPageView, finds text, and
// writes the pages to a PDF with the app's text writer (SaveClickListener.writePdf). Other formats are reported through onOpenFailed.
package o;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.SaveClickListener;
import unnamed.FileUtils;

public class PdfController {
    private static final int PG_SLIDESHOW = 0x51000000;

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
            if (host.isErrorDialogEnabled()) {
                toast("DIALOG_FORMAT_ERROR");
            }
            return;
        }
        this.path = path;
        if (view == null) {
            view = new DocumentPageView(host.getActivity(), host);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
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
        dir.mkdirs();
        File out = FileUtils.freeFile(dir, new File(path).getName().replaceFirst("\\.[^.]*$", "") + ".pdf");
        try {
            SaveClickListener.writePdf(host.getActivity(), pages, out);
            return out;
        } catch (IOException | RuntimeException e) {
            environment.getErrorHandler().handle(e);
            toast("DIALOG_CREATE_PDF_ERROR");
            return null;
        }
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
