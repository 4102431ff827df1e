package unnamed;

import android.content.Context;
import android.view.ActionMode;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A scanner list whose items a tap opens, or toggles while the selection mode is on. The selected
 * positions are kept in ascending order.
 */
public abstract class SelectionAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected final Context context;
    protected final TreeSet<Integer> selected = new TreeSet<>();
    protected ActionMode actionMode;

    protected SelectionAdapter(Context context, ActionMode actionMode) {
        this.context = context;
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

    public void clearSelections() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** Opens the item at the position. */
    protected abstract void open(int position);

    /** A tap toggles the item while the selection mode is on, and opens it otherwise. */
    protected void bindClicks(final H holder) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (actionMode != null) {
                toggleSelection(pos);
                actionMode.setTitle(context.getString(R.string.selected_count, selected.size()));
            } else {
                open(pos);
            }
        });
        // A long press belongs to RecyclerTouchListener; consuming it here keeps the lift that
        // ends it from counting as a tap.
        holder.itemView.setOnLongClickListener(v -> true);
    }
}
