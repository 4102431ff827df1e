/*
 * Holds the settings screen's rows, switches and labels as public fields. The constructor assigns
 * none of them, so each stays null until something sets it.
 */
package common;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The rows, switches and labels of the settings screen's content.
 */
public class SettingsViews {
    public LinearLayout marqueeLayout;
    public LinearLayout faqLayout;
    public LinearLayout premiumLayout;
    public LinearLayout manageLayout;
    public LinearLayout languageLayout;
    public LinearLayout themeLayout;
    public LinearLayout keepLayout;
    public SwitchCompat keepSwitch;
    public SwitchCompat marqueeSwitch;
    public TextView languageText;
    public TextView manageSubscText;
    public TextView themeNameText;

    /**
     * kind is not read.
     */
    public SettingsViews(int kind) {
    }
}
