/*
 * Binds the DialogActivity content layout: every view goes through DialogRenameBinding.require, so
 * a layout missing any of the nine ids fails at bind with a NullPointerException naming the id
 * instead of leaving a null field.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenor.office.reader.R;

/** Holds the content views of the activity_dialog layout (DialogActivity). */
public final class DialogContentBinding {
    public final TextView txtFileTitle;
    public final TextView txtPageCount;
    public final TextView textLocation;
    public final TextView adLoadingText;
    public final ImageView imagePreview;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final FrameLayout adFrame;
    public final LinearLayout adContainer;

    private DialogContentBinding(View view) {
        txtFileTitle = DialogRenameBinding.require(view, R.id.txtFileTitle);
        txtPageCount = DialogRenameBinding.require(view, R.id.txtPageCount);
        textLocation = DialogRenameBinding.require(view, R.id.textLocation);
        adLoadingText = DialogRenameBinding.require(view, R.id.adLoadingText);
        imagePreview = DialogRenameBinding.require(view, R.id.imagePreview);
        // The layout ids btnShare and btnopen appear here as primaryButton and secondaryButton;
        // search by those ids when changing the layout.
        primaryButton = DialogRenameBinding.require(view, R.id.btnShare);
        secondaryButton = DialogRenameBinding.require(view, R.id.btnopen);
        adFrame = DialogRenameBinding.require(view, R.id.adFrame);
        adContainer = DialogRenameBinding.require(view, R.id.adContainer);
    }

    /**
     * There is no inflate here: the caller supplies an already inflated root.
     */
    public static DialogContentBinding bind(View view) {
        return new DialogContentBinding(view);
    }
}
