/*
 * Reports the page now shown together with the page count; set as PdfLoadTask.pageChangeListener.
 */
package o;

public interface PageChangeListener {
    void onPageChanged(int page, int pageCount);
}
