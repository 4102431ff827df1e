package common;

/**
 * A language the app offers: its locale code and its label in that language.
 */
public class LanguageItem {
    public final String code;
    public final String label;

    public LanguageItem(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
