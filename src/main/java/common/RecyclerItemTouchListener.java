/*
 * Reports single taps on RecyclerView rows as adapter positions to a HeaderItemClickListener. Each
 * intercepted touch is matched to the child view under it and fed to a gesture detector, and only
 * a completed single tap triggers the callback. The listener never claims the touch stream, so
 * scrolling and the rows' own handling go on as usual.
 */
package common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a list item into a click on its position.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;
    private final HeaderItemClickListener listener;

    public RecyclerItemTouchListener(Context context, RecyclerView recyclerView, HeaderItemClickListener listener) {
        this.listener = listener;
        // The detector returns true only for the event that ends a single tap, which is what turns
        // a raw touch into a click.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // The child check runs first, so touches outside any row never reach the detector at all.
        if (child != null && detector.onTouchEvent(event)) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row has no
            // adapter position at that moment, and that value is passed on unchanged.
            listener.onClick(recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves every event to the RecyclerView, so onTouchEvent here is never
        // needed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
