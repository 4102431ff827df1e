/*
 * Binds the delete dialog: bind looks up the title, message and the cancel and confirm rows under
 * a root, and inflate first creates that root from dialog_delete. Missing ids leave null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the dialog_delete layout. Built only through bind or inflate.
 */
public final class DialogDeleteBinding {
    private final View rootView;
    public final TextView titleText;
    public final TextView messageText;
    public final RelativeLayout cancelButton;
    /** The confirm button; removeButton is the same view. */
    public final RelativeLayout confirmButton;
    public final RelativeLayout removeButton;

    private DialogDeleteBinding(View view) {
        rootView = view;
        titleText = view.findViewById(R.id.title_text);
        messageText = view.findViewById(R.id.message_text);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        // Aliased rather than looked up again, so a listener set through either field lands on the
        // one view.
        removeButton = confirmButton;
    }

    public static DialogDeleteBinding bind(View view) {
        return new DialogDeleteBinding(view);
    }

    public static DialogDeleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added with addView, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
