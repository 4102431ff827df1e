package common;

import android.graphics.Bitmap;

/**
 * One rendered page of the PDF-to-images screen: its thumbnail for the grid and its image file
 * in the cache.
 */
public class PdfItem {
    public Bitmap bitmap;
    public final String path;

    public PdfItem(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
