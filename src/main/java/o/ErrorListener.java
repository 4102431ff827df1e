package o;

import android.view.View;

import com.obtenor.PDFView;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

/** A document that cannot be opened flags the error and shows the error dialog. */
public class ErrorListener implements PDFView.OnErrorListener {
    private final RotatePDFActivity activity;

    public ErrorListener(RotatePDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        activity.errorOccurred = true;
        activity.progressBar.setVisibility(View.GONE);
        activity.loadingText.setVisibility(View.GONE);
        activity.showOptionsDialog();
    }
}
