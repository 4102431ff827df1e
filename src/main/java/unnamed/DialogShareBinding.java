/*
 * Binds the share dialog's two choice rows, images and PDF, under a root given to bind or created
 * by inflate from dialog_ds_share; missing ids leave null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the dialog_ds_share layout. Built only through bind or inflate.
 */
public final class DialogShareBinding {
    private final View rootView;
    public final LinearLayout shareImagesButton;
    public final LinearLayout sharePdfButton;

    private DialogShareBinding(View view) {
        rootView = view;
        shareImagesButton = view.findViewById(R.id.share_images_button);
        sharePdfButton = view.findViewById(R.id.share_pdf_button);
    }

    public static DialogShareBinding bind(View view) {
        return new DialogShareBinding(view);
    }

    public static DialogShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the call returns the new root; with attachToParent it is then added
        // to parent, which must not be null.
        View root = inflater.inflate(R.layout.dialog_ds_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
