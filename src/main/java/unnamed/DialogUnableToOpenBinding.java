/*
 * Binds the dialog_unable_to_open layout's two text buttons, btnFaq and btnOk, under a
 * LinearLayout root given to bind or created by inflate.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenor.office.reader.R;

/** Holds the views of the dialog_unable_to_open layout. */
public final class DialogUnableToOpenBinding {
    private final LinearLayout rootView;
    public final TextView btnFaq;
    public final TextView btnOk;

    private DialogUnableToOpenBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnFaq = rootView.findViewById(R.id.btnFaq);
        btnOk = rootView.findViewById(R.id.btnOk);
    }

    public static DialogUnableToOpenBinding bind(View view) {
        // The root must be a LinearLayout; any other view throws ClassCastException here.
        return new DialogUnableToOpenBinding((LinearLayout) view);
    }

    public static DialogUnableToOpenBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent when attachToParent, which then must not be
        // null.
        View root = layoutInflater.inflate(R.layout.dialog_unable_to_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public View getRoot() {
        return rootView;
    }
}
