package shared;

import unnamed.FileUtils;

public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The last path segment, e.g. "a.zip" for "/x/a.zip". */
    public static String getName(String path) {
        return FileUtils.getFileName(path);
    }
}
