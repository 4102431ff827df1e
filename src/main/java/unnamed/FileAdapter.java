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
import java.util.List;
import java.util.TreeSet;

/**
 * The pages of one folder as a grid. A tap opens the page in DSSlideShow, or toggles it while the
 * selection mode is on.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {
    private final Context context;
    private final ArrayList<ImageItem> items;
    private final TreeSet<Integer> selected = new TreeSet<>();
    private ActionMode actionMode;

    public FileAdapter(Context context, ArrayList<ImageItem> items, ActionMode actionMode, String folderName) {
        this.context = context;
        this.items = items;
        this.actionMode = actionMode;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void toggleSelection(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selected.size();
    }

    public List<Integer> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selected.add(i);
        }
        if (actionMode != null) {
            actionMode.setTitle(context.getString(R.string.selected_count, selected.size()));
        }
        notifyDataSetChanged();
    }

    public void clearSelections() {
        selected.clear();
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
        holder.check.setVisibility(selected.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (actionMode != null) {
                    toggleSelection(pos);
                    actionMode.setTitle(context.getString(R.string.selected_count, selected.size()));
                } else {
                    Intent intent = new Intent(context, DSSlideShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", items);
                    intent.putExtra("BUNDLE", bundle);
                    intent.putExtra("position", pos);
                    intent.putExtra("isWorkDatabase", true);
                    context.startActivity(intent);
                }
            }
        });
        // A long press belongs to RecyclerTouchListener; consuming it here keeps the lift that
        // ends it from counting as a tap.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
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
