package unnamed;

import java.util.ArrayList;

/**
 * Told on the UI thread when a FileLoaderTask starts and when it has found the documents.
 */
public interface FileLoaderListener {
    void onLoadFinished(ArrayList<DocumentItem> files);

    void onLoadStarted();
}
