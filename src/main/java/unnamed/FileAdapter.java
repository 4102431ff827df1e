/*
 * Shows one folder's pages as a grid of center-cropped thumbnails on top of SelectionAdapter,
 * which holds the context, the action mode and the selected positions and wires clicks through
 * bindClicks. open launches DSSlideShow at the tapped page with the whole list. The list is kept
 * by reference, so the caller's changes show after a notify.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.documentscanner.DSSlideShow;

import java.util.ArrayList;

/**
 * The pages of one folder as a grid. A tap opens the page in DSSlideShow, or toggles it while the
 * selection mode is on.
 */
public class FileAdapter extends SelectionAdapter<FileAdapter.Holder> {
    private final ArrayList<ImageItem> items;

    public FileAdapter(Context context, ArrayList<ImageItem> items, ActionMode actionMode, String folderName) {
        super(context, actionMode);
        this.items = items;
    }

    /**
     * Adds every position to selected, retitles the action mode with the new count when there is
     * one, and redraws all rows so each check mark shows.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selected.add(i);
        }
        if (actionMode != null) {
            actionMode.setTitle(context.getString(R.string.selected_count, selected.size()));
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ds_file, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(items.get(position).getPath()).centerCrop()
                .placeholder(R.drawable.ic_item_placeholder).into(holder.thumbnail);
        // The check mark follows selected on every bind, so a recycled holder never keeps a stale
        // mark.
        holder.check.setVisibility(selected.contains(position) ? View.VISIBLE : View.GONE);
        bindClicks(holder);
    }

    @Override
    protected void open(int position) {
        Intent intent = new Intent(context, DSSlideShow.class);
        Bundle bundle = new Bundle();
        // The full list travels serialized under "ARRAYLIST" in a bundle, and "position" says
        // which page to show first.
        bundle.putSerializable("ARRAYLIST", items);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("position", position);
        intent.putExtra("isWorkDatabase", true);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView check;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            check = view.findViewById(R.id.check);
        }
    }
}
