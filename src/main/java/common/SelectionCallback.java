package common;

import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;

/**
 * Follows the page selection of the PDF-to-images grid: starts the action mode at the first
 * selected page, shows the count, and ends the mode when nothing is selected.
 */
public class SelectionCallback {
    private final PDFtoImagesActivity activity;

    public SelectionCallback(PDFtoImagesActivity activity, int kind) {
        this.activity = activity;
    }

    public void onSelectionChanged() {
        int count = PdfImageAdapter.selectedPositions.size();
        if (count == 0) {
            if (activity.actionMode != null) {
                activity.actionMode.finish();
            }
            return;
        }
        if (activity.actionMode == null) {
            activity.actionMode = activity.startActionMode(activity);
            activity.adapter.actionMode = activity.actionMode;
        }
        activity.actionMode.setTitle(activity.getString(R.string.selected_count, count));
    }
}
