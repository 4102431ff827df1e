/*
 * Inflates dialog_password once and keeps direct references to its password field, its input
 * layout, its error text and its two buttons, so the dialog code can wire them without looking
 * them up again.
 */
package shared;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.obtenor.office.reader.R;

/**
 * Views of dialog_password, the archive password prompt.
 */
public final class PasswordDialogBinding {
    public final View root;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextView errorText;
    public final View cancelButton;
    public final View okButton;

    /**
     * Each field comes from findViewById on the inflated root, so a field is null if the layout
     * lacks that id.
     */
    private PasswordDialogBinding(View root) {
        this.root = root;
        passwordInput = root.findViewById(R.id.password_input);
        passwordLayout = root.findViewById(R.id.password_layout);
        errorText = root.findViewById(R.id.password_error);
        cancelButton = root.findViewById(R.id.password_cancel);
        okButton = root.findViewById(R.id.password_ok);
    }

    public static PasswordDialogBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes are not applied until the
        // dialog attaches the view.
        return new PasswordDialogBinding(inflater.inflate(R.layout.dialog_password, null, false));
    }

    public View getRoot() {
        return root;
    }
}
