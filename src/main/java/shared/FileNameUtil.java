package shared;

import java.io.File;

public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The last path segment, e.g. "a.zip" for "/x/a.zip". */
    public static String getName(String path) {
        return new File(path).getName();
    }
}
