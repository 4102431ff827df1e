/*
 * Binds the sort dialog built from your_custom_view: a dismiss area and five radio buttons, for
 * name A to Z, name Z to A, modified, size and manual. bind takes an existing root and inflate
 * creates one; missing ids leave null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the your_custom_view layout. Built only through bind or inflate.
 */
public final class DialogSortBinding {
    private final View rootView;
    public final RelativeLayout dismissLayout;
    public final RadioButton radioNameAZ;
    public final RadioButton radioNameZA;
    public final RadioButton radioModified;
    public final RadioButton radioSize;
    public final RadioButton radioManual;

    /**
     * Nothing here checks a radio or sets a listener; the fields are the plain views.
     */
    private DialogSortBinding(View view) {
        rootView = view;
        dismissLayout = view.findViewById(R.id.dismiss_layout);
        radioNameAZ = view.findViewById(R.id.radio_name_az);
        radioNameZA = view.findViewById(R.id.radio_name_za);
        radioModified = view.findViewById(R.id.radio_modified);
        radioSize = view.findViewById(R.id.radio_size);
        radioManual = view.findViewById(R.id.radio_manual);
    }

    public static DialogSortBinding bind(View view) {
        return new DialogSortBinding(view);
    }

    public static DialogSortBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when attachToParent, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.your_custom_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
