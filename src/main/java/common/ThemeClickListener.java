package common;

import android.app.AlertDialog;
import android.view.View;

import com.obtenor.office.reader.SettingsActivity;

import unnamed.LocaleHelper;

/**
 * A row or radio button of the theme dialog: tags 0/1 pick light (mode 1), 2/3 dark (mode 2) and
 * 4/5 the system setting (mode 3). The choice is saved, applied as the night mode, shown on the
 * settings row, and the dialog closes.
 */
public class ThemeClickListener implements View.OnClickListener {
    private final SettingsActivity activity;
    private final AlertDialog dialog;
    private final int tag;

    public ThemeClickListener(SettingsActivity activity, AlertDialog dialog, int tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        int mode = tag / 2 + 1;
        LocaleHelper.setThemeMode(activity, mode);
        activity.updateThemeLabel();
        dialog.dismiss();
        LocaleHelper.applyNightMode(activity);
    }
}
