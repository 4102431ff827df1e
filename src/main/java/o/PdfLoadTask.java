/*
 * Holds every option for opening a document. Callers fill the public fields after construction,
 * and load() hands this whole object to pdfView.load, so each field must be set before load() is
 * called.
 */
package o;

import com.obtenor.PDFView;

/** The settings for opening a document in a PDFView; load() starts the opening. */
public class PdfLoadTask {
    public final PDFView pdfView;
    public final DocumentSource source;
    public int spacing;
    public String password;
    public PageChangeListener pageChangeListener;
    public DocumentLoadListener loadListener;
    public boolean autoSpacing;
    public ZoomListener zoomListener;
    public PDFView.OnSelectionListener selectionListener;
    public PDFView.OnErrorListener errorHandler;
    public int defaultPage;

    public PdfLoadTask(PDFView pdfView, DocumentSource source) {
        this.pdfView = pdfView;
        this.source = source;
    }

    public void load() {
        pdfView.load(this);
    }
}
