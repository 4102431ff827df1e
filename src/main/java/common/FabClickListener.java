package common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtenor.office.reader.R;

/**
 * The text screen's button: puts the cursor in the text box and opens the keyboard.
 */
public class FabClickListener implements View.OnClickListener {
    public FabClickListener(int kind) {
    }

    @Override
    public void onClick(View v) {
        View text = v.getRootView().findViewById(R.id.edittext);
        text.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
    }
}
