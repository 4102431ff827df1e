package o;

import android.app.Activity;
import android.view.View;

import com.obtenor.office.reader.pdfoption.AddPDFPasswordActivity;

/** Click listeners on a picked file by kind: 0 protects the PDF with a password (AddPDFPassword). */
public class PathListener implements View.OnClickListener {
    private final int kind;
    private final Activity activity;
    private final String path;

    public PathListener(int kind, Activity activity, String path) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            ((AddPDFPasswordActivity) activity).pdfHelper.addPassword(path);
        }
    }
}
