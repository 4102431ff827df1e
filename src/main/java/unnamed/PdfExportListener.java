/*
 * Brackets a PDF export with a start callback and a finish callback.
 */
package unnamed;

public interface PdfExportListener {
    void onExportStarted();

    void onExportFinished();
}
