/*
 * Wraps the camera image preview layout: bind looks up the toolbar, counter text and pager part
 * under a given root, and inflate builds that root first. The nested PagerLayout finds the
 * ViewPager inside pager_layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_d_s_camera_image_preview layout. Built only through bind or inflate.
 */
public final class DSCameraImagePreviewBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final TextView counterText;
    public final PagerLayout pagerLayout;

    private DSCameraImagePreviewBinding(View view) {
        rootView = view;
        toolbar = view.findViewById(R.id.toolbar);
        counterText = view.findViewById(R.id.counter_text);
        // A layout without pager_layout makes the PagerLayout constructor throw
        // NullPointerException; other missing ids just leave a null field.
        pagerLayout = new PagerLayout(view.findViewById(R.id.pager_layout));
    }

    public static DSCameraImagePreviewBinding bind(View view) {
        return new DSCameraImagePreviewBinding(view);
    }

    public static DSCameraImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the new root, not parent, comes back; it is added by hand
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_d_s_camera_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }

    /** The pager part. */
    public static final class PagerLayout {
        public final ViewPager viewPager;

        PagerLayout(View view) {
            viewPager = view.findViewById(R.id.view_pager);
        }
    }
}
