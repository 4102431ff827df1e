/*
 * Runs on the main thread when DocumentInfoTask posts its result, and copies the task's fields
 * into ReadIntermediateDocumentActivity before continuing the open flow.
 */
package o;

import android.widget.Toast;

import com.obtenor.office.reader.R;
import com.obtenor.office.reader.ReadIntermediateDocumentActivity;

/** Takes the resolved file into the screen and goes on to open it; nothing readable closes the screen. */
public class DocumentInfoCallback {
    private final ReadIntermediateDocumentActivity activity;

    public DocumentInfoCallback(ReadIntermediateDocumentActivity activity) {
        this.activity = activity;
    }

    public void onInfo(DocumentInfoTask task) {
        // The task can finish after the user has left, so a closing screen is left alone.
        if (activity.isFinishing()) {
            return;
        }
        if (task.filePath == null) {
            Toast.makeText(activity, R.string.unable_to_open_file, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.filePath = task.filePath;
        // The screen's mimeType must be non-null here. A type it already has wins; the resolved
        // type only fills an empty one, and a null type from the task changes nothing.
        if (activity.mimeType.isEmpty() && task.mimeType != null) {
            activity.mimeType = task.mimeType;
        }
        ReadIntermediateDocumentActivity.proceedAfterSplash(activity);
    }
}
