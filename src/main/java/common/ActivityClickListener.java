package common;

import android.content.Intent;
import android.view.View;

import com.obtenor.office.reader.SearchViewActivity;
import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;

/**
 * Clicks of the PDF-to-images screen: 0 picks a PDF, 1 is the toolbar's back, 2 (close) stops
 * the work and returns to the picker state.
 */
public class ActivityClickListener implements View.OnClickListener {
    private final PDFtoImagesActivity activity;
    private final int kind;

    public ActivityClickListener(PDFtoImagesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(activity, SearchViewActivity.class);
                intent.putExtra("type", "internalpick_pdf_to_images");
                activity.startActivityForResult(intent, 10);
                break;
            case 1:
                activity.handleBackPressed();
                break;
            default:
                activity.clearCache();
                activity.resetState();
                break;
        }
    }
}
