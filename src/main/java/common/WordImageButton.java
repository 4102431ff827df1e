/*
 * Draws the content description as centred text over a normal image button and widens the button
 * so the text fits. The word is read fresh on each measure and draw, so a changed description
 * shows after the next layout and redraw.
 */
package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that shows its content description as its word. The file manager binds its bar
 * buttons as ImageButtons, so the word is drawn here instead of swapping in text buttons.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the theme's primary text colour, falling back to black if the attribute does not
        // resolve; the TypedArray is recycled once read.
        TypedArray colors = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        paint.setColor(colors.getColor(0, Color.BLACK));
        colors.recycle();
        // 14sp is converted to pixels, so the text follows the user's font-scale setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private String word() {
        CharSequence description = getContentDescription();
        // A missing description gives an empty word, so nothing is drawn and the measured width is
        // the padding alone.
        return description == null ? "" : description.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text width plus horizontal padding, never narrower than the image button's own
        // measurement; resolveSize still respects an exact or at-most width from the parent.
        int width = (int) Math.ceil(paint.measureText(word())) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec),
                getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so this centres the glyphs vertically; for example a height of 48
        // with ascent -13 and descent 3 gives a baseline of 29.
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(word(), getWidth() / 2f, baseline, paint);
    }
}
