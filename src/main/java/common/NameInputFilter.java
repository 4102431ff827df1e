/*
 * Input filter that strips characters a file name cannot hold from typed or pasted text.
 */
package common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the characters that a file name cannot hold.
 */
public class NameInputFilter implements InputFilter {
    private static final String ILLEGAL = "\\/:*?\"<>|";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (ILLEGAL.indexOf(c) >= 0) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null keeps the input as typed; the builder replaces it only when something was
        // dropped, so "a/b" becomes "ab".
        return changed ? kept : null;
    }
}
