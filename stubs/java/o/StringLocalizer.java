// Stand-in for the office engine: the engine's own table of interface strings, looked up by key.
package o;

import java.util.HashMap;
import java.util.Map;

public class StringLocalizer {
    public static final StringLocalizer instance = new StringLocalizer();

    private final Map<String, String> table = new HashMap<>();

    private StringLocalizer() {
        table.put("DIALOG_FIND_NOT_FOUND", "Text not found");
        table.put("DIALOG_FORMAT_ERROR", "This file cannot be read");
        table.put("DIALOG_CREATE_PDF_ERROR", "The PDF could not be written");
        table.put("BUTTON_FIND", "Find");
        table.put("BUTTON_FIND_BACKWARD", "Previous");
        table.put("BUTTON_FIND_FORWARD", "Next");
        table.put("PAGE_COUNT", "%d pages");
    }

    public String localize(String key) {
        String value = table.get(key);
        return value != null ? value : key;
    }
}
