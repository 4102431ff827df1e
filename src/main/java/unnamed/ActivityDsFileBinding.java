/*
 * Binds the scanned-file list screen: the constructor resolves the toolbar and title, then gathers
 * the list, the add-image and camera buttons, the ad frame with its placeholder and the sort label
 * into one ContentBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import common.ContentBinding;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_d_s_file layout. Built only through bind or inflate.
 */
public final class ActivityDsFileBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final ContentBinding content;

    private ActivityDsFileBinding(View view) {
        rootView = view;
        toolbar = view.findViewById(R.id.toolbar);
        titleText = view.findViewById(R.id.title_text);
        // These six views are passed to ContentBinding by position; swapping two same-typed
        // arguments, such as the two ImageViews or the two TextViews, would still compile but bind
        // the wrong views.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ImageView addImageButton = view.findViewById(R.id.add_image_button);
        ImageView cameraButton = view.findViewById(R.id.camera_button);
        FrameLayout adContainer = view.findViewById(R.id.ad_container);
        TextView adPlaceholder = view.findViewById(R.id.ad_placeholder);
        TextView sortLabel = view.findViewById(R.id.sort_label);
        content = new ContentBinding(recyclerView, addImageButton, cameraButton, adContainer, adPlaceholder, sortLabel);
    }

    public static ActivityDsFileBinding bind(View view) {
        return new ActivityDsFileBinding(view);
    }

    public static ActivityDsFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by the explicit addView so bind always gets the inflated root, not
        // the parent that inflate returns when attaching.
        View root = inflater.inflate(R.layout.activity_d_s_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
