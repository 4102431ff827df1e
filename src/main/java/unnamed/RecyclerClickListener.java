package unnamed;

import android.view.View;

/**
 * Taps and long presses on a RecyclerView row, as RecyclerTouchListener reports them.
 */
public interface RecyclerClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
