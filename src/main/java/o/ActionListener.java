package o;

import android.app.Activity;
import android.view.View;

import com.obtenor.office.reader.SearchViewActivity;

/** Click listeners by kind: 0 goes back, 1 opens the picker for a PDF to protect (AddPDFPassword). */
public class ActionListener implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public ActionListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            SearchViewActivity.pick(activity, "internalpick_add_pass");
        } else {
            activity.onBackPressed();
        }
    }
}
