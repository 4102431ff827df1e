/*
 * Binds the rename dialog and provides require, the strict lookup used here and by
 * DialogContentBinding. Only inflate creates it, and each of the four ids must be present or
 * construction fails.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.obtenor.office.reader.R;

/** Holds the views of the dialog_rename layout (DialogActivity's rename dialog). */
public final class DialogRenameBinding {
    private final LinearLayout rootView;
    public final EditText edtFileName;
    public final TextInputLayout inputLayout;
    public final View btnCancel;
    public final View btnOk;

    private DialogRenameBinding(View view) {
        // The dialog_rename root must be a LinearLayout, or this cast throws ClassCastException.
        rootView = (LinearLayout) view;
        edtFileName = require(view, R.id.edtFileName);
        inputLayout = require(view, R.id.inputLayout);
        btnCancel = require(view, R.id.btnCancel);
        btnOk = require(view, R.id.btnOk);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogRenameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_rename, parent, false);
        // Inflated detached and added by hand, so view stays the layout root; a true
        // attachToParent needs a non-null parent.
        if (attachToParent) parent.addView(view);
        return new DialogRenameBinding(view);
    }

    /** The view with the id under view, failing like the generated bindings when it is missing. */
    @SuppressWarnings("unchecked")
    static <T extends View> T require(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast is unchecked: a view of another type passes here and fails with
        // ClassCastException where the caller assigns it.
        return (T) found;
    }
}
