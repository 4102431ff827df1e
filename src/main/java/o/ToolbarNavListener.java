package o;

import android.view.View;

import com.obtenor.office.reader.pdfoption.imgtopdf.ImageTopdfManualShortingActivity;

/**
 * The reorder screen's toolbar up button: the same as back, which returns the order.
 */
public class ToolbarNavListener implements View.OnClickListener {
    private final ImageTopdfManualShortingActivity activity;

    public ToolbarNavListener(ImageTopdfManualShortingActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed();
    }
}
