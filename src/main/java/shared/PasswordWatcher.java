/*
 * Hides the password error whenever the entered text changes, clearing both the separate error
 * TextView and the error shown on the activity's password layout.
 */
package shared;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.obtenor.office.reader.OpenZipRarActivity;

/**
 * Clears the password error while the user types.
 */
public class PasswordWatcher implements TextWatcher {
    private final OpenZipRarActivity activity;
    private final TextView errorText;

    public PasswordWatcher(OpenZipRarActivity activity, TextView errorText) {
        this.activity = activity;
        this.errorText = errorText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        errorText.setVisibility(View.INVISIBLE);
        // The layout is read from the activity's passwordLayout field at each change, so that
        // field must be set before the user can type.
        activity.passwordLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
