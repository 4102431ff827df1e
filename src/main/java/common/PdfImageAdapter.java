/*
 * Shows the rendered page thumbnails as fixed-height tiles and keeps a multi-selection of them.
 * The selection lives in the static selectedPositions, keyed by adapter position. A tap flips that
 * entry, rebinds the tile with or without the accent background and calls selectionCallback.
 */
package common;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;

import java.util.ArrayList;

/**
 * The grid of rendered pages. A tap selects or unselects a page and tells the selection callback.
 */
public class PdfImageAdapter extends RecyclerView.Adapter<PdfImageAdapter.PageHolder> {
    /**
     * Holds only true entries; a missing key reads as false, so unselecting deletes the key
     * instead of storing false.
     */
    public static SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Raw list of PdfItem; binding casts each entry.
     */
    public ArrayList items;
    public PDFtoImagesActivity activity;
    public ActionMode actionMode;
    public SelectionCallback selectionCallback;

    public static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PageHolder(FrameLayout frame, ImageView image) {
            super(frame);
            this.image = image;
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Tiles are 220 dp tall whatever the column width: at density 2.0 that is 440 pixels, with
        // 12-pixel padding.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
        int pad = (int) (6 * density);
        frame.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.WHITE);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(frame, image);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.image.setImageBitmap(((PdfItem) items.get(position)).bitmap);
        boolean selected = selectedPositions.get(position);
        // The padding leaves a frame around the white image, so the accent colour shows as a
        // border on selected pages.
        holder.itemView.setBackgroundColor(selected ? ContextCompat.getColor(activity, R.color.colorAccent) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from binding, since items may
            // have moved since then.
            int pos = holder.getAdapterPosition();
            if (selectedPositions.get(pos)) {
                selectedPositions.delete(pos);
            } else {
                selectedPositions.put(pos, true);
            }
            notifyItemChanged(pos);
            // selectionCallback must be set before the first tap.
            selectionCallback.onSelectionChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
