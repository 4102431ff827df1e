/*
 * Extends the platform's link movement. When a finger lifts, it finds the URLSpan under the touch
 * and offers its URL to the listener first. A true answer consumes the touch; otherwise, and for
 * every other event, the base class handles it.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** Hands taps on a text's links to a listener; a link the listener does not take opens as usual. */
public class LinkClickMovementMethod extends LinkMovementMethod {
    public interface OnLinkClickListener {
        boolean onLinkClick(String url);
    }

    private final OnLinkClickListener listener;

    public LinkClickMovementMethod(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Moves the touch into layout coordinates by taking off the padding and adding the
            // scroll, so the offset lookup stays right on scrolled text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                // Only the first span at the offset is offered to the listener.
                if (links.length > 0 && listener.onLinkClick(links[0].getURL())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
