/*
 * Pairs a screen's banner container with its placeholder text view. The kind argument is accepted
 * but not stored.
 */
package shared;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The banner frame and its placeholder text.
 */
public class AdBinding {
    public final FrameLayout adFrame;
    public final TextView adMessage;

    public AdBinding(int kind, FrameLayout adFrame, TextView adMessage) {
        this.adFrame = adFrame;
        this.adMessage = adMessage;
    }
}
