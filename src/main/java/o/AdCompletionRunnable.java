/*
 * A callback that opens the chosen document once the splash ad step is over. It does this only for
 * kind 22.
 */
package o;

import com.obtenor.office.reader.ReadIntermediateDocumentActivity;

/** After the splash ad (kind 22): open the document. */
public class AdCompletionRunnable implements Runnable {
    private final int kind;
    private final ReadIntermediateDocumentActivity activity;
    private final String filePath;

    public AdCompletionRunnable(int kind, ReadIntermediateDocumentActivity activity, String filePath) {
        this.kind = kind;
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Any other kind does nothing, so the kind chosen at creation decides whether this
        // callback opens the file.
        if (kind == 22) {
            activity.openWithHandler(filePath);
        }
    }
}
