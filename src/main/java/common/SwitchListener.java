/*
 * Saves a settings switch's checked state to the app's private preferences file as soon as it
 * changes. The index chosen at construction picks the key.
 */
package common;

import android.content.Context;
import android.widget.CompoundButton;

import com.obtenor.office.reader.SettingsActivity;

/**
 * Stores a settings switch's new state: which 0 is the marquee flag, 1 the keep-screen flag.
 */
public class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;
    private final int which;

    public SwitchListener(SettingsActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only 0 selects "EnabelMarquee"; any other value writes "KeepScreen". apply() commits the
        // change in memory at once and writes it to disk in the background.
        activity.getSharedPreferences("UNITEDDOCUMENTREADER1", Context.MODE_PRIVATE).edit()
                .putBoolean(which == 0 ? "EnabelMarquee" : "KeepScreen", isChecked)
                .apply();
    }
}
