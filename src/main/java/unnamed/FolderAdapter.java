/*
 * Shows each FolderItem as a row with its name, page count, date and cover image. The list is the
 * caller's own and is never copied, so a change to it shows only once the adapter is told. The
 * selected positions inherited from SelectionAdapter decide each row's activated state, and open
 * passes the folder's id and name on to DSFileActivity.
 */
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

/**
 * One row per saved folder. A tap opens the folder in DSFileActivity, or toggles it while the
 * selection mode is on.
 */
public class FolderAdapter extends SelectionAdapter<FolderAdapter.Holder> {
    private final ArrayList<FolderItem> items;

    public FolderAdapter(Context context, ArrayList<FolderItem> items, ActionMode actionMode,
                         RelativeLayout emptyLayout, LinearLayout contentLayout) {
        super(context, actionMode);
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ds_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FolderItem folder = items.get(position);
        holder.name.setText(folder.getName());
        // folder_info takes two format arguments: the page count, then the newest date in the
        // device's short date format.
        holder.info.setText(context.getString(R.string.folder_info, folder.getCount(),
                DateFormat.getDateFormat(context).format(folder.getDate())));
        // Glide loads the first page's file as a center-cropped thumbnail, and the placeholder
        // shows while it loads.
        Glide.with(context).load(folder.getCoverPath()).centerCrop()
                .placeholder(R.drawable.ic_item_placeholder).into(holder.thumbnail);
        // Rows are recycled across positions, so activated must be set on every bind, whether true
        // or false, or an old highlight would stay on a reused row.
        holder.itemView.setActivated(selected.contains(position));
        bindClicks(holder);
    }

    @Override
    protected void open(int position) {
        Intent intent = new Intent(context, DSFileActivity.class);
        // The id and name travel under the extra keys folder_id and name, and any receiver must
        // read the same keys.
        intent.putExtra("folder_id", items.get(position).getId());
        intent.putExtra("name", items.get(position).getName());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views of item_ds_folder once per row, so binding does not search the
     * layout again.
     */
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
