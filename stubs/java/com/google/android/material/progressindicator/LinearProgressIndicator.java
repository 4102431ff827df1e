/*
 * Stand-in for Material's LinearProgressIndicator (Material 1.3+; the Material 1.2.1 this build
 * links has none): a plain horizontal ProgressBar.
 */
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LinearProgressIndicator extends ProgressBar {
    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
