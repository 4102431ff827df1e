/*
 * Binds each entry of the images list, read as an ImageItem, to a center-cropped thumbnail that
 * Glide loads from its file path. The list is held by reference, so a reorder by DragCallback or a
 * change by the owning screen shows once the adapter is notified.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import unnamed.ImageItem;

/**
 * The grid of images of an image-to-PDF job (and of the scanner's reorder): one square thumbnail
 * per image, in list order.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    /**
     * Raw list whose elements must be ImageItem; any other element type fails the cast in
     * onBindViewHolder.
     */
    public final ArrayList images;
    private final Context context;

    public static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView view) {
            super(view);
        }
    }

    public ImageAdapter(Context context, Activity activity, ArrayList images, Object owner) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // The height is 160dp converted to pixels, e.g. 480 px at density 3.0. The width fills the
        // column.
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding on each side is one twentieth of the height, e.g. 24 px for a 480 px tile.
        int pad = size / 20;
        view.setPadding(pad, pad, pad, pad);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        String path = ((ImageItem) images.get(position)).getPath();
        // Glide decodes off the main thread and replaces any earlier request on a recycled view,
        // so a reused tile does not show the old image.
        Glide.with(context).load(new File(path)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
