package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.documentscanner.DSFileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * One row per saved folder. A tap opens the folder in DSFileActivity, or toggles it while the
 * selection mode is on.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    private final Context context;
    private final ArrayList<FolderItem> items;
    private final TreeSet<Integer> selected = new TreeSet<>();
    private ActionMode actionMode;

    public FolderAdapter(Context context, ArrayList<FolderItem> items, ActionMode actionMode,
                         RelativeLayout emptyLayout, LinearLayout contentLayout) {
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

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    public void clearSelections() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ds_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FolderItem folder = items.get(position);
        holder.name.setText(folder.getName());
        holder.info.setText(context.getString(R.string.folder_info, folder.getCount(),
                DateFormat.getDateFormat(context).format(folder.getDate())));
        Glide.with(context).load(folder.getCoverPath()).centerCrop()
                .placeholder(R.drawable.ic_item_placeholder).into(holder.thumbnail);
        holder.itemView.setActivated(selected.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (actionMode != null) {
                    toggleSelection(pos);
                    actionMode.setTitle(context.getString(R.string.selected_count, selected.size()));
                } else {
                    Intent intent = new Intent(context, DSFileActivity.class);
                    intent.putExtra("folder_id", items.get(pos).getId());
                    intent.putExtra("name", items.get(pos).getName());
                    context.startActivity(intent);
                }
            }
        });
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
        final TextView name;
        final TextView info;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.name);
            info = view.findViewById(R.id.info);
        }
    }
}
