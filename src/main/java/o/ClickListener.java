/*
 * Routes a click on the rotate viewer screen by its kind: 0 copies the selected text, 1 acts as
 * back, 2 swaps the toolbar icons for the full-screen search bar, and 3 flips the requested
 * orientation. Any other kind does nothing.
 */
package o;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

public class ClickListener implements View.OnClickListener {
    private final RotatePDFActivity activity;
    private final int kind;

    public ClickListener(RotatePDFActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.copySelection(view);
                break;
            case 1:
                activity.handleBackPressed();
                break;
            case 2:
                activity.searchIcon.setVisibility(View.GONE);
                activity.rotateIcon.setVisibility(View.GONE);
                activity.backIcon.setVisibility(View.GONE);
                activity.searchView.showSearch();
                break;
            case 3:
                // Any orientation that is not portrait, including undefined, requests portrait.
                // Each tap therefore toggles between the two, e.g. landscape goes to portrait and
                // the next tap goes back to landscape.
                boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }
}
