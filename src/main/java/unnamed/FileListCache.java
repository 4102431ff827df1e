package unnamed;

import java.util.ArrayList;

/**
 * The app-wide list of the documents that the last FileLoaderTask found.
 */
public class FileListCache {
    public static final ArrayList<DocumentItem> files = new ArrayList<>();
}
