/*
 * Inflates the splash_image_to_pdf layout, whose root must be a FrameLayout, and keeps its
 * background image view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtenor.office.reader.R;

/**
 * Binding of the splash shown while shared images are read (layout splash_image_to_pdf).
 */
public final class SplashImageToPdfBinding {
    private final FrameLayout rootView;
    public final ImageView backgroundImage;

    private SplashImageToPdfBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.backgroundImage = rootView.findViewById(R.id.backgroundImage);
    }

    public static SplashImageToPdfBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until the view is
        // attached. The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new SplashImageToPdfBinding((FrameLayout) inflater.inflate(R.layout.splash_image_to_pdf, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
