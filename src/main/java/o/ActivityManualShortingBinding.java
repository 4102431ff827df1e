/*
 * Inflates the reorder screen's layout and gets its toolbar and grid by id. inflate is the only
 * way to build it: it creates the root and the private constructor finds the views. getRoot
 * returns the layout for the activity to show.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.R;

/**
 * Binding of the reorder screen (layout activity_manual_shorting) and its content.
 */
public final class ActivityManualShortingBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final Content content;

    /** Binding of the included content: the grid. */
    public static final class Content {
        public final RecyclerView recycler;

        Content(RecyclerView recycler) {
            this.recycler = recycler;
        }
    }

    private ActivityManualShortingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Plain findViewById is used, so a missing id leaves the field null rather than throwing.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.content = new Content(rootView.findViewById(R.id.recycler));
    }

    public static ActivityManualShortingBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root must be attached by whatever shows
        // it.
        return new ActivityManualShortingBinding((LinearLayout) inflater.inflate(R.layout.activity_manual_shorting, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
