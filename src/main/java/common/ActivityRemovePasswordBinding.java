package common;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the toolbar and the content binding of a screen with a toolbar over a content part
 * (RemovePDFPassword, CompressPDF, Settings). C is the content binding's type; a caller that
 * uses the raw type casts content to its own binding.
 */
public final class ActivityRemovePasswordBinding<C> {
    public final C content;
    public final Toolbar toolbar;

    public ActivityRemovePasswordBinding(ConstraintLayout rootView, C content, Toolbar toolbar, int variant) {
        this.content = content;
        this.toolbar = toolbar;
    }
}
