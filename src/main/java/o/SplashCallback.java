package o;

import android.app.Activity;

import com.obtenor.office.reader.ReadIntermediateDocumentActivity;

/** Where a splash or task goes on once it is done; the kind names the screen's step. */
public class SplashCallback implements Runnable {
    public final Activity activity;
    public final int kind;

    public SplashCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                // direct open: the splash is up, now find the document the intent names
                ((ReadIntermediateDocumentActivity) activity).loadDocumentInfo();
                break;
        }
    }

    /** Kind 23 (PDFtoImagesActivity): a page of the conversion is rendered. */
    public void onPageRendered(common.PdfConversionTask task, common.PdfItem item) {
        task.showPage(item);
    }

    /** Kind 23 (PDFtoImagesActivity): the conversion has ended. */
    public void onConversionFinished(common.PdfConversionTask task) {
        task.finish();
    }
}
