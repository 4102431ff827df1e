package shared;

public final class FileExtensionUtil {
    private FileExtensionUtil() {
    }

    /** The text after the last dot of the name, as written ("" when there is none). */
    public static String getExtension(String path) {
        String name = FileNameUtil.getName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
