// Stand-in for the office engine: the engine's find bar (query box, find, previous and next), which
// sends its actions to the host's doAction.
package o;

import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoadingOverlayView extends LinearLayout {
    static final int APP_FINDING = 0x2F000000;
    static final int FIND_BACKWARD = 0x2F000001;
    static final int FIND_FORWARD = 0x2F000002;

    private final Button previous;
    private final Button next;

    public LoadingOverlayView(Context context, PdfController controller) {
        super(context);
        PdfViewHost host = controller.host;
        final EditText query = new EditText(context);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((v, actionId, event) -> host.doAction(APP_FINDING, query.getText().toString()));
        addView(query, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button find = button(context, host.getLocalizedString("BUTTON_FIND"));
        find.setOnClickListener(v -> host.doAction(APP_FINDING, query.getText().toString()));
        previous = button(context, host.getLocalizedString("BUTTON_FIND_BACKWARD"));
        previous.setOnClickListener(v -> host.doAction(FIND_BACKWARD, null));
        next = button(context, host.getLocalizedString("BUTTON_FIND_FORWARD"));
        next.setOnClickListener(v -> host.doAction(FIND_FORWARD, null));
        previous.setEnabled(false);
        next.setEnabled(false);
    }

    private Button button(Context context, String label) {
        Button button = new Button(context);
        button.setText(label);
        addView(button);
        return button;
    }

    public void setActionEnabled(int actionId, boolean enabled) {
        if (actionId == FIND_BACKWARD) previous.setEnabled(enabled);
        if (actionId == FIND_FORWARD) next.setEnabled(enabled);
    }

    // Public here because the host forwards configuration changes to the bar.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
