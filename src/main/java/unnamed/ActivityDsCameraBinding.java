/*
 * Binds the camera-capture screen: the root, its toolbar, and a nested Content holder for the
 * preview card, grid overlay, the grid, camera and flash toggles, the last-shot thumbnail, the
 * done and capture buttons, the badge count, the CameraView and the acceleration gauge. bind and
 * inflate both end in the private constructor, which does every lookup once on the given root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtenor.office.reader.documentscanner.support.CameraView;
import com.obtenor.office.reader.documentscanner.support.GaugeAcceleration;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_d_s_camera layout. Built only through bind or inflate.
 */
public final class ActivityDsCameraBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final Content content;

    private ActivityDsCameraBinding(View view) {
        rootView = view;
        toolbar = view.findViewById(R.id.toolbar);
        content = new Content(view);
    }

    public static ActivityDsCameraBinding bind(View view) {
        return new ActivityDsCameraBinding(view);
    }

    /**
     * The layout is inflated against parent so its layout parameters resolve, but with attachment
     * off; the view is added to parent only when attachToParent is true, and then parent must not
     * be null.
     */
    public static ActivityDsCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_d_s_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }

    /** The preview and its controls. */
    public static final class Content {
        public final CardView cardPreview;
        public final GridOverlay gridOverlay;
        public final ImageView imgGrid;
        public final ImageView imgSwitchCamera;
        public final ImageView imgFlash;
        public final ImageView imgLastPreview;
        public final ImageView imgDone;
        public final FloatingActionButton fabCapture;
        public final TextView txtBadgeNumber;
        public final CameraView cameraView;
        public final GaugeAcceleration gaugeAcceleration;

        /**
         * Every Content view is searched from the outer root rather than from a sub-view, so these
         * ids must be unique across the whole activity layout.
         */
        Content(View view) {
            cardPreview = view.findViewById(R.id.card_preview);
            // GridOverlay takes a LinearLayout, so the generic findViewById result is cast to it
            // here and a grid_container of another class fails with ClassCastException.
            gridOverlay = new GridOverlay(view.findViewById(R.id.grid_container));
            imgGrid = view.findViewById(R.id.imgGrid);
            imgSwitchCamera = view.findViewById(R.id.imgSwitchCamera);
            imgFlash = view.findViewById(R.id.imgFlash);
            imgLastPreview = view.findViewById(R.id.img_last_preview);
            imgDone = view.findViewById(R.id.imgDone);
            fabCapture = view.findViewById(R.id.fabCapture);
            txtBadgeNumber = view.findViewById(R.id.txtBadgeNumber);
            cameraView = view.findViewById(R.id.camera_view);
            gaugeAcceleration = view.findViewById(R.id.gauge_acceleration);
        }
    }

    /** The grid lines over the preview. */
    public static final class GridOverlay {
        public final LinearLayout gridContainer;

        GridOverlay(LinearLayout gridContainer) {
            this.gridContainer = gridContainer;
        }
    }
}
