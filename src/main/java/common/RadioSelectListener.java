/*
 * Keeps two radio buttons mutually exclusive: each click sets both buttons at once from the
 * listener's fixed index, so whichever listener fires decides the pair's state. The Activity
 * argument is not kept.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

/**
 * Keeps the two save-location radios exclusive: index 0 checks the first, 1 the second.
 */
public class RadioSelectListener implements View.OnClickListener {
    private final RadioButton first;
    private final RadioButton second;
    private final int index;

    public RadioSelectListener(Activity activity, RadioButton first, RadioButton second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are set on every click, so the other one is unchecked even if it was
        // checked before; an index other than 0 or 1 unchecks both.
        first.setChecked(index == 0);
        second.setChecked(index == 1);
    }
}
