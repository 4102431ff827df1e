/*
 * Removes a TextInputLayout's error message once its text has been edited, after the save dialog
 * set it.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the input layout's error as soon as the user types.
 */
public class TextWatcherHelper implements TextWatcher {
    private final TextInputLayout layout;

    public TextWatcherHelper(TextInputLayout layout, int kind) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after every edit, including deletions; clearing with null also hides the error
        // text.
        layout.setError(null);
    }
}
