/*
 * A plain AppCompatButton subclass that only passes the inflation constructor through and adds no
 * behaviour.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The dialogs' confirm button. */
public class ProgressButton extends AppCompatButton {
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
