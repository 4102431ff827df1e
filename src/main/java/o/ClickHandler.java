package o;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.obtenor.office.reader.DialogActivity;
import com.obtenor.office.reader.SearchViewActivity;
import com.obtenor.office.reader.pdfoption.WordandPPTtoPDFActivity;

import java.io.File;

/**
 * Click listeners by kind: 0 goes back, 1 opens the picker for a PDF to compress (CompressPDF) or
 * the Word/slide picker (WordandPPTtoPDF), 2 writes the open Word/slide document as a PDF into the
 * app folder and opens the result screen (WordandPPTtoPDF).
 */
public class ClickHandler implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public ClickHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                if (activity instanceof WordandPPTtoPDFActivity) {
                    ((WordandPPTtoPDFActivity) activity).openFilePicker();
                    break;
                }
                SearchViewActivity.pick(activity, "internalpick_compress_pdf");
                break;
            case 2: {
                File pdf = ((WordandPPTtoPDFActivity) activity).pdfController.writePdf(
                        new File(Environment.getExternalStorageDirectory(), "Document Reader"));
                if (pdf != null) {
                    activity.startActivity(new Intent(activity, DialogActivity.class).putExtra("type", "pdf")
                            .putExtra("path", pdf.getPath()).putExtra("totalpage", "").putExtra("firstpagepreview", ""));
                }
                break;
            }
            default:
                activity.onBackPressed();
                break;
        }
    }
}
