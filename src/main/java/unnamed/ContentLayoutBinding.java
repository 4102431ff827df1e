/*
 * Looks up the folder screen's content views once, by id, under the view given to the constructor,
 * and keeps them in final fields; the nested EmptyView does the same for the empty-state part. Ids
 * missing from the layout leave their field null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.R;

/**
 * Holds the content views of the activity_d_s_folder layout.
 */
public final class ContentLayoutBinding {
    public final ImageView addCameraImage;
    public final ImageView addGalleryImage;
    public final EmptyView emptyView;
    public final RecyclerView recyclerView;
    public final LinearLayout listLayout;
    public final FrameLayout adContainer;
    public final TextView adLayout;

    /**
     * Package-private, so only code in this package builds it; view is the root whose subtree
     * holds these ids.
     */
    ContentLayoutBinding(View view) {
        addCameraImage = view.findViewById(R.id.addcameraimage);
        addGalleryImage = view.findViewById(R.id.addgalleryimage);
        // empty_layout must exist and be a RelativeLayout: a missing one throws
        // NullPointerException inside EmptyView, another view type a ClassCastException.
        emptyView = new EmptyView(view.findViewById(R.id.empty_layout));
        recyclerView = view.findViewById(R.id.recycler_view);
        listLayout = view.findViewById(R.id.list_layout);
        adContainer = view.findViewById(R.id.ad_container);
        adLayout = view.findViewById(R.id.ad_layout);
    }

    /** The empty state with its own add buttons. */
    public static final class EmptyView {
        public final RelativeLayout emptyLayout;
        public final ImageView dialogAddCameraImage;
        public final ImageView dialogAddGalleryImage;

        /**
         * The two dialog add buttons are looked up only inside the empty layout, not the whole
         * screen.
         */
        EmptyView(RelativeLayout view) {
            emptyLayout = view;
            dialogAddCameraImage = view.findViewById(R.id.dialog_addcameraimage);
            dialogAddGalleryImage = view.findViewById(R.id.dialog_addgalleryimage);
        }
    }
}
