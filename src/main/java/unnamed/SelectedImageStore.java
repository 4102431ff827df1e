package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Hands the images chosen outside the image-to-PDF screen (shared from another app) to it.
 */
public final class SelectedImageStore {
    public static final SelectedImageStore INSTANCE = new SelectedImageStore();

    private ArrayList<ImageItem> images = new ArrayList<>();

    private SelectedImageStore() {
    }

    public void init(Context context) {
        images = new ArrayList<>();
    }

    public void setImages(ArrayList images) {
        this.images = images == null ? new ArrayList<>() : images;
    }

    /** The stored images; the store is emptied, so they are handed over once. */
    public ArrayList<ImageItem> takeImages() {
        ArrayList<ImageItem> taken = images;
        images = new ArrayList<>();
        return taken;
    }
}
