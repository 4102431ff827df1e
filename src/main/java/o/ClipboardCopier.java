/*
 * Copies text to the system clipboard as plain text labelled "pdf text". A short confirmation
 * toast follows unless silent is set.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.obtenor.office.reader.R;

/** Puts text on the clipboard; kind 3 is page text from the viewer. */
public class ClipboardCopier {
    public final int kind;
    public final boolean silent;
    /**
     * context and text are filled in by the caller after construction, and context must be set
     * before copy() runs, since getSystemService is called on it.
     */
    public Context context;
    public String text;

    public ClipboardCopier(int kind, boolean silent) {
        this.kind = kind;
        this.silent = silent;
    }

    public void copy() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("pdf text", text));
        if (!silent) {
            Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
