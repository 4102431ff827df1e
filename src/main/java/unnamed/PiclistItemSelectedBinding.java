/*
 * Binds one selected-item view, with its thumbnail and remove button. inflate builds it from
 * piclist_item_selected, and bind wraps a view that already exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the piclist_item_selected layout. Built only through bind or inflate.
 */
public final class PiclistItemSelectedBinding {
    private final View rootView;
    public final ImageView thumbnail;
    public final ImageView removeButton;

    private PiclistItemSelectedBinding(View view) {
        rootView = view;
        thumbnail = view.findViewById(R.id.thumbnail);
        removeButton = view.findViewById(R.id.remove_button);
    }

    public static PiclistItemSelectedBinding bind(View view) {
        return new PiclistItemSelectedBinding(view);
    }

    public static PiclistItemSelectedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false, because otherwise addView is
        // called on it.
        View root = inflater.inflate(R.layout.piclist_item_selected, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
