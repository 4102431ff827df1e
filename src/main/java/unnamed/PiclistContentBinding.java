/*
 * Collects the album and image grids, two loading covers and the bottom bar from the content view.
 * Each nested part is built from its own sub-view.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obtenor.office.reader.R;

/**
 * Holds the content views of the piclist_activity_album layout.
 */
public final class PiclistContentBinding {
    public final Loading albumLoading;
    public final Loading imageLoading;
    public final GridView imageGrid;
    public final GridView albumGrid;
    public final PiclistBottomBinding bottom;

    PiclistContentBinding(View view) {
        // The found view goes straight into Loading's RelativeLayout parameter, so album_loading
        // must be a RelativeLayout; any other type throws ClassCastException here.
        albumLoading = new Loading(view.findViewById(R.id.album_loading));
        imageLoading = new Loading(view.findViewById(R.id.image_loading));
        imageGrid = view.findViewById(R.id.image_grid);
        albumGrid = view.findViewById(R.id.album_grid);
        bottom = new PiclistBottomBinding(view.findViewById(R.id.bottom));
    }

    /** A loading cover. */
    public static final class Loading {
        public final RelativeLayout loadingView;

        Loading(RelativeLayout loadingView) {
            this.loadingView = loadingView;
        }
    }
}
