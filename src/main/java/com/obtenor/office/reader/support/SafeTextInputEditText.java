/*
 * A TextInputEditText subclass that adds no behaviour and only forwards the three standard view
 * constructors to its parent.
 */
package com.obtenor.office.reader.support;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The text box of the text-to-PDF screen.
 */
public class SafeTextInputEditText extends TextInputEditText {
    public SafeTextInputEditText(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML, where attrs carries the layout's attributes.
     */
    public SafeTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
