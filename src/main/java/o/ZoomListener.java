/*
 * Receives the viewer's new zoom factor; set as PdfLoadTask.zoomListener.
 */
package o;

public interface ZoomListener {
    void onZoomChanged(float zoom);
}
