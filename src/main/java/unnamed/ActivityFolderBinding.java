/*
 * Binds the scanner folder screen to its toolbar and to a ContentLayoutBinding built from the view
 * with id content; bind and inflate both go through the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_d_s_folder layout. Built only through bind or inflate.
 */
public final class ActivityFolderBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final ContentLayoutBinding content;

    private ActivityFolderBinding(View view) {
        rootView = view;
        toolbar = view.findViewById(R.id.toolbar);
        content = new ContentLayoutBinding(view.findViewById(R.id.content));
    }

    public static ActivityFolderBinding bind(View view) {
        return new ActivityFolderBinding(view);
    }

    public static ActivityFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; the root is added to it afterwards when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_d_s_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
