/*
 * Finds the save-as-PDF dialog's views once, right after the layout is inflated, and keeps them as
 * final fields. The inflate method is the only way to build one, because the constructor is
 * private.
 */
package common;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtenor.office.reader.R;

/**
 * Binding of the "save as PDF" dialog (layout dialog_save_pdf).
 */
public final class DialogBinding {
    public final ScrollView root;
    public final TextInputEditText fileNameEdit;
    public final TextInputLayout fileNameLayout;
    public final CheckBox pathCheckBox;
    public final TextInputEditText folderPathEdit;
    public final TextInputLayout folderPathLayout;
    public final TextView saveLocationText;
    public final TextView infoText;
    public final ConstraintLayout optionsLayout;
    public final RadioButton internalRadio;
    public final RadioButton selectRadio;
    public final RelativeLayout internalLayout;
    public final RelativeLayout selectLayout;

    /**
     * Each field is looked up by id under the given root; a field is null when its id is absent
     * from dialog_save_pdf.
     */
    private DialogBinding(ScrollView root) {
        this.root = root;
        fileNameEdit = root.findViewById(R.id.edtFileName);
        fileNameLayout = root.findViewById(R.id.tilFileName);
        pathCheckBox = root.findViewById(R.id.chkPath);
        folderPathEdit = root.findViewById(R.id.edtFolderPath);
        folderPathLayout = root.findViewById(R.id.tilFolderPath);
        saveLocationText = root.findViewById(R.id.txtSaveLocation);
        infoText = root.findViewById(R.id.txtInfo);
        optionsLayout = root.findViewById(R.id.layoutOptions);
        internalRadio = root.findViewById(R.id.radioInternal);
        selectRadio = root.findViewById(R.id.radioSelect);
        // internalLayout is looked up under R.id.layoutCancel and selectLayout under
        // R.id.layoutSave, so those ids decide what the two fields hold.
        internalLayout = root.findViewById(R.id.layoutCancel);
        selectLayout = root.findViewById(R.id.layoutSave);
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root itself; the cast
        // requires the layout's root element to be a ScrollView.
        return new DialogBinding((ScrollView) inflater.inflate(R.layout.dialog_save_pdf, null, false));
    }

    public ScrollView getRoot() {
        return root;
    }
}
