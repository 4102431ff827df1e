/*
 * Binds the scanned-page viewer: the root holds the toolbar and page counter, the view with id
 * content yields a Content holder for the camera and gallery add buttons, the add bar and the
 * ViewPager, and the toolbar_layout view inside it yields a Tools holder for the crop, filters,
 * delete and move rows. Lookups run top-down, once, in the constructors.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_d_s_slide_show layout. Built only through bind or inflate.
 */
public final class ActivitySlideShowBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final TextView pageCounter;
    public final Content content;

    private ActivitySlideShowBinding(View view) {
        rootView = view;
        toolbar = view.findViewById(R.id.toolbar);
        pageCounter = view.findViewById(R.id.page_counter);
        // Content searches only inside the view with id content, so its views must sit beneath it;
        // if content is missing, findViewById returns null and the Content constructor throws
        // NullPointerException.
        content = new Content(view.findViewById(R.id.content));
    }

    public static ActivitySlideShowBinding bind(View view) {
        return new ActivitySlideShowBinding(view);
    }

    public static ActivitySlideShowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the explicit addView so bind always receives the inflated root.
        View root = inflater.inflate(R.layout.activity_d_s_slide_show, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }

    /** The pager, the add bar and the page tools. */
    public static final class Content {
        public final ImageView cameraButton;
        public final ImageView galleryButton;
        public final LinearLayout addBar;
        public final ViewPager viewPager;
        public final Tools toolbarBinding;

        Content(View view) {
            cameraButton = view.findViewById(R.id.addcameraimage);
            galleryButton = view.findViewById(R.id.addgalleryimage);
            addBar = view.findViewById(R.id.add_bar);
            viewPager = view.findViewById(R.id.view_pager);
            // Tools in turn searches only inside toolbar_layout, giving three levels of lookup:
            // root, content, toolbar_layout.
            toolbarBinding = new Tools(view.findViewById(R.id.toolbar_layout));
        }
    }

    /** The page tools bar. */
    public static final class Tools {
        public final RelativeLayout cropLayout;
        public final RelativeLayout filtersLayout;
        public final RelativeLayout deleteLayout;
        public final RelativeLayout moveLayout;

        Tools(View view) {
            cropLayout = view.findViewById(R.id.RRcrop);
            filtersLayout = view.findViewById(R.id.RRfilters);
            deleteLayout = view.findViewById(R.id.RRdelete);
            moveLayout = view.findViewById(R.id.RRmove);
        }
    }
}
