/*
 * Selection listener for the rotate viewer's PDFView. It takes the copy button out of the layout
 * whenever nothing is selected; tapping the button runs ClickListener kind 0.
 */
package o;

import android.view.View;

import com.obtenor.PDFView;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

/** Shows the copy button while page text is selected. */
public class SelectionHandler implements PDFView.OnSelectionListener {
    private final RotatePDFActivity activity;

    public SelectionHandler(RotatePDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(boolean hasSelection) {
        activity.copyFab.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
    }
}
