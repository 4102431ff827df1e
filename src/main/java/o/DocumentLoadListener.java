/*
 * Callback for the end of a document load, set as PdfLoadTask.loadListener.
 */
package o;

public interface DocumentLoadListener {
    void onDocumentLoaded();
}
