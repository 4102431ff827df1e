/*
 * Reorders ImageAdapter's list in place as a dragged item passes over another, and tells the
 * adapter which item moved so the grid and the list stay in step.
 */
package o;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag in every direction moves an image to the place it is dropped on.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final ImageAdapter adapter;

    public DragCallback(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so ItemTouchHelper never swipes items away and onSwiped stays
        // empty.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // Removing and then inserting shifts the items in between instead of swapping two items.
        // For example, moving position 0 to 2 in [A,B,C] gives [B,C,A].
        adapter.images.add(toPosition, adapter.images.remove(fromPosition));
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
