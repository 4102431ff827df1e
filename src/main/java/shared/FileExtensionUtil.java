package shared;

import unnamed.AppUtils;

public final class FileExtensionUtil {
    private FileExtensionUtil() {
    }

    /** The text after the last dot of the name, lower case ("" when there is none). */
    public static String getExtension(String path) {
        return AppUtils.extensionOf(path);
    }
}
