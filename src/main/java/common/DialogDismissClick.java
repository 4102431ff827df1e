/*
 * A click listener that dismisses the dialog it was given; the kind argument is ignored.
 */
package common;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog.
 */
public class DialogDismissClick implements View.OnClickListener {
    private final Dialog dialog;

    public DialogDismissClick(Dialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
