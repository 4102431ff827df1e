/*
 * Binds activity_dialog: inflate creates the layout without a parent, and bind resolves the
 * toolbar and the content view, wrapping the latter in DialogContentBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.obtenor.office.reader.R;

/** Holds the views of the activity_dialog layout (DialogActivity). */
public final class ActivityDialogBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final DialogContentBinding content;

    private ActivityDialogBinding(LinearLayout rootView, Toolbar toolbar, DialogContentBinding content) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDialogBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_dialog, null, false));
    }

    public static ActivityDialogBinding bind(View view) {
        // The root is cast to LinearLayout, so bind fails with ClassCastException on a view of any
        // other type; both child lookups go through DialogRenameBinding.require.
        return new ActivityDialogBinding((LinearLayout) view, DialogRenameBinding.require(view, R.id.toolbar),
                DialogContentBinding.bind(DialogRenameBinding.require(view, R.id.content)));
    }
}
