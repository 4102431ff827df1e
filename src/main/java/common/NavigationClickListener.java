package common;

import android.app.Activity;
import android.view.View;

import com.obtenor.office.reader.SearchViewActivity;

/**
 * Click listeners by kind: 0 and 10 go back (RemovePDFPassword's and FolderFIleManager's toolbar),
 * 1 opens the picker for a PDF to unlock (RemovePDFPassword's select card).
 */
public class NavigationClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public NavigationClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                SearchViewActivity.pick(activity, "internalpick_remove_pass");
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
