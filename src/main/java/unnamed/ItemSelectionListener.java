/*
 * Callbacks of the photo picker, for an album picked by index or an image.
 */
package unnamed;

public interface ItemSelectionListener {
    void onAlbumSelected(int index);

    void onImageSelected(ImageItem image);
}
