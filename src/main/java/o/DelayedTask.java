package o;

import android.view.View;

import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

public class DelayedTask implements Runnable {
    private final RotatePDFActivity activity;
    private final int kind;

    public DelayedTask(RotatePDFActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // after the document has been handed to the view: swap the loading views for it
                activity.loadingText.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.pdfView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
