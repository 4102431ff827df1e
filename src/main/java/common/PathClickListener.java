package common;

import android.app.Activity;
import android.view.View;

import com.obtenor.office.reader.pdfoption.RemovePDFPasswordActivity;

/** Click listeners on a picked file by kind: 9 removes the password of the PDF (RemovePDFPassword). */
public class PathClickListener implements View.OnClickListener {
    private final int kind;
    private final Activity activity;
    private final String path;

    public PathClickListener(int kind, Activity activity, String path) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (kind == 9) {
            ((RemovePDFPasswordActivity) activity).pdfHelper.removePassword(path);
        }
    }
}
