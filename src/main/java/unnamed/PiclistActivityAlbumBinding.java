/*
 * Wraps the album picker screen: the toolbar, its title and a nested content binding that holds
 * the grids, loading covers and bottom bar. Views are found with plain findViewById, so a missing
 * view leaves its field null instead of throwing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the piclist_activity_album layout. Built only through bind or inflate.
 */
public final class PiclistActivityAlbumBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final PiclistContentBinding content;

    private PiclistActivityAlbumBinding(View view) {
        rootView = view;
        toolbar = view.findViewById(R.id.toolbar);
        titleText = view.findViewById(R.id.title_text);
        content = new PiclistContentBinding(view.findViewById(R.id.content));
    }

    public static PiclistActivityAlbumBinding bind(View view) {
        return new PiclistActivityAlbumBinding(view);
    }

    public static PiclistActivityAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view by hand makes the binding hold the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.piclist_activity_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
