package common;

import android.content.DialogInterface;

/**
 * A dialog's dismiss listener that only makes sure the dialog is gone.
 */
public class DismissListener implements DialogInterface.OnDismissListener {

    public DismissListener(int kind) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
