/*
 * Inflates dialog_save_zip and holds its title, location text, file-name field with its input
 * layout, and the Cancel and Save rows; unlike the other bindings here it also has a public
 * constructor that takes the views directly.
 */
package shared;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.obtenor.office.reader.R;

/**
 * Views of dialog_save_zip: a title, a location line, a name field and Cancel/Save.
 */
public final class SaveZipDialogBinding {
    public final ScrollView root;
    public final TextInputEditText editPDFFileName;
    public final TextInputLayout input;
    public final RelativeLayout rlCancel;
    public final RelativeLayout rlSave;
    public final TextView textLocation;
    public final TextView title;

    public SaveZipDialogBinding(ScrollView root, TextInputEditText editPDFFileName, TextInputLayout input, RelativeLayout rlCancel, RelativeLayout rlSave, TextView textLocation, TextView title) {
        this.root = root;
        this.editPDFFileName = editPDFFileName;
        this.input = input;
        this.rlCancel = rlCancel;
        this.rlSave = rlSave;
        this.textLocation = textLocation;
        this.title = title;
    }

    public static SaveZipDialogBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a ScrollView; otherwise inflate throws
        // ClassCastException.
        ScrollView root = (ScrollView) inflater.inflate(R.layout.dialog_save_zip, null, false);
        // Views are looked up by id from the root and passed in constructor order; an id missing
        // from the layout yields a null field.
        return new SaveZipDialogBinding(root, root.findViewById(R.id.editPDFFileName), root.findViewById(R.id.input),
                root.findViewById(R.id.rl_cancel), root.findViewById(R.id.rl_save), root.findViewById(R.id.textLocation),
                root.findViewById(R.id.title));
    }

    public ScrollView getRoot() {
        return root;
    }
}
