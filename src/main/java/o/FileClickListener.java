package o;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.CompressPDFActivity;

import common.PasswordRemover;

/**
 * Click listeners on a picked file by kind: 2 asks for the compression level and compresses the
 * PDF, with the screen's progress dialog up while it works (CompressPDF).
 */
public class FileClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String path;
    private final int kind;

    public FileClickListener(Activity activity, String path, int kind) {
        this.activity = activity;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind != 2) return;
        final CompressPDFActivity screen = (CompressPDFActivity) activity;
        new AlertDialog.Builder(screen).setTitle(R.string.compression_level)
                .setSingleChoiceItems(R.array.compression_levels, screen.compressionLevel,
                        (d, which) -> screen.compressionLevel = which)
                .setPositiveButton(R.string.btn_compress, (d, which) ->
                        new PasswordRemover(screen).compress(path, screen.compressionLevel, screen.progressDialog))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
