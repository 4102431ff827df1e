/*
 * Told on the UI thread whether ExportTask produced a PDF.
 */
package unnamed;

public interface ExportListener {
    void onSuccess();

    void onFailure();
}
