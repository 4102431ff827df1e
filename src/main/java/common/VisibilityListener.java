package common;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the given view while the box is checked and hides it otherwise.
 */
public class VisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final View target;

    public VisibilityListener(View target, int kind) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
