/*
 * Sorts a file extension, given without the dot, into the kinds the app handles by testing it
 * against fixed lower-case lists. Every check returns false for null.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The file kinds the app tells apart, by extension (without the dot). */
public final class MimeTypes {
    private static final List<String> WORD = Arrays.asList("doc", "docx", "dot", "dotx", "docm", "dotm");
    /**
     * csv counts as a spreadsheet here.
     */
    private static final List<String> EXCEL = Arrays.asList("xls", "xlsx", "xlt", "xltx", "xlsm", "xltm", "csv");
    private static final List<String> POWERPOINT = Arrays.asList("ppt", "pptx", "pps", "ppsx", "pot", "potx", "pptm", "potm");
    private static final List<String> TEXT = Arrays.asList("txt", "text", "log", "rtf");
    private static final List<String> ARCHIVE = Arrays.asList("zip", "rar");

    /**
     * Lower-casing with Locale.ROOT keeps the match independent of the device locale; under a
     * Turkish locale a plain toLowerCase would turn "ZIP" into "zıp" and miss the ARCHIVE list.
     */
    private static boolean in(List<String> group, String ext) {
        return ext != null && group.contains(ext.toLowerCase(Locale.ROOT));
    }

    /**
     * PDF is a single extension, so it is compared directly instead of through a list.
     */
    public static boolean isPdf(String ext) {
        return ext != null && ext.equalsIgnoreCase("pdf");
    }

    public static boolean isWord(String ext) {
        return in(WORD, ext);
    }

    public static boolean isExcel(String ext) {
        return in(EXCEL, ext);
    }

    public static boolean isPowerPoint(String ext) {
        return in(POWERPOINT, ext);
    }

    public static boolean isText(String ext) {
        return in(TEXT, ext);
    }

    public static boolean isArchive(String ext) {
        return in(ARCHIVE, ext);
    }
}
