package unnamed;

import android.view.View;

/**
 * Taps and long presses on a RecyclerView row. Callers use either name pair; RecyclerTouchListener
 * calls both.
 */
public interface RecyclerClickListener {
    default void onClick(View view, int position) {
    }

    default void onLongClick(View view, int position) {
    }

    default void onItemClick(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }
}
