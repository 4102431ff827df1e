/*
 * Passes every touch the RecyclerView sees to a GestureDetector. A single tap or a long press is
 * mapped to the child under the finger and reported to the RecyclerClickListener with that child's
 * adapter position. The listener only observes and never intercepts, so rows and scrolling keep
 * their own handling.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the row under a tap or a long press and reports it with its adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a row
                    // whose position is not yet known, and that value reaches the listener as it
                    // is.
                    int position = recyclerView.getChildAdapterPosition(child);
                    clickListener.onItemClick(child, position);
                }
                // Returning true only tells the detector the tap was handled; the touch itself is
                // not consumed.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A press on empty space between or below rows finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    clickListener.onItemLongClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // False lets the event go on to the child views and to scrolling, so a row's own click
        // listener still fires as well.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
