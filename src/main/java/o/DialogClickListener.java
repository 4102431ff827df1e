package o;

import android.app.AlertDialog;
import android.view.View;

import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

/** The error dialog's buttons: 0 OK, 1 cancel; the document cannot be shown, so both close the viewer. */
public class DialogClickListener implements View.OnClickListener {
    private final RotatePDFActivity activity;
    private final AlertDialog dialog;
    private final int kind;

    public DialogClickListener(RotatePDFActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
