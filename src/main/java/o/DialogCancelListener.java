/*
 * Handles the cancelling of the rotate viewer's dialog. Kind 5 dismisses the dialog and finishes
 * the screen, so backing out of the dialog also leaves the viewer; other kinds do nothing.
 */
package o;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final RotatePDFActivity activity;
    private final AlertDialog dialog;
    private final int kind;

    public DialogCancelListener(RotatePDFActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 5:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
