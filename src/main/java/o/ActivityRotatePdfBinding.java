/*
 * Finds and checks the views of the rotate screen and its included content. bind takes the
 * inflated root: it finds the toolbar, the copy button and the content container, then Content
 * finds the eight content views inside that container. Every lookup goes through need, which fails
 * at once on a missing id, so each field is non-null after binding.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.daltevan.simplesearchview.SimpleSearchViewFullScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtenor.PDFView;
import com.obtenor.office.reader.R;

/** Holds the views of the activity_rotate_pdf layout and of its included content_rotate_pdf. */
public final class ActivityRotatePdfBinding {
    private final CoordinatorLayout rootView;
    public final Toolbar toolbar;
    public final FloatingActionButton copyFab;
    public final Content content;

    /**
     * Views of the included content layout, looked up below the content view and not from the
     * root.
     */
    public static final class Content {
        public final SimpleSearchViewFullScreen searchView;
        public final ImageView searchIcon;
        public final TextView loadingText;
        public final ProgressBar progressBar;
        public final PDFView pdfView;
        public final ImageView backIcon;
        public final LinearLayout actionLayout;
        public final ImageView rotateIcon;

        /**
         * Each lookup is scoped to the included view, so ids that also exist elsewhere in the
         * screen do not mix.
         */
        private Content(View view) {
            searchView = need(R.id.searchView, view);
            searchIcon = need(R.id.searchIcon, view);
            loadingText = need(R.id.loadingText, view);
            progressBar = need(R.id.progressBar, view);
            pdfView = need(R.id.pdfView, view);
            backIcon = need(R.id.backIcon, view);
            actionLayout = need(R.id.actionLayout, view);
            rotateIcon = need(R.id.rotateIcon, view);
        }
    }

    /**
     * The content container is found first; its views are then searched only inside it.
     */
    private ActivityRotatePdfBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        toolbar = need(R.id.toolbar, rootView);
        copyFab = need(R.id.copyFab, rootView);
        content = new Content(need(R.id.content, rootView));
    }

    /**
     * The cast to T is unchecked, so a view of another type shows up as a ClassCastException where
     * the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T need(int id, View root) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the id into its resource name, so the message names the
            // missing view.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) view;
    }

    public static ActivityRotatePdfBinding bind(View view) {
        // The root must be a CoordinatorLayout, or the cast throws.
        return new ActivityRotatePdfBinding((CoordinatorLayout) view);
    }

    public static ActivityRotatePdfBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached; getRoot gives the view to show.
        return bind(layoutInflater.inflate(R.layout.activity_rotate_pdf, (ViewGroup) null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
