package o;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The drag-to-reorder touch helper of the image grid.
 */
public class DragHelper extends ItemTouchHelper {
    public DragHelper(DragCallback callback) {
        super(callback);
    }

    public void attachTo(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
