package unnamed;

/**
 * Paths of the files the scanner would download at its first start. No such files are configured:
 * the base path is empty, so DSFolderActivity only records the storage state.
 */
public final class AppPrefs {
    private AppPrefs() {
    }

    public static String getBasePath() {
        return "";
    }

    public static String getMainFilePath() {
        return "";
    }

    public static String getAuxFilePath() {
        return "";
    }
}
