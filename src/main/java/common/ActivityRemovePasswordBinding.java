package common;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the toolbar and the content binding of a screen with a toolbar over a content part
 * (RemovePDFPassword, CompressPDF, Settings); each caller casts content to its own binding.
 */
public final class ActivityRemovePasswordBinding {
    public final Object content;
    public final Toolbar toolbar;

    public ActivityRemovePasswordBinding(ConstraintLayout rootView, Object content, Toolbar toolbar, int variant) {
        this.content = content;
        this.toolbar = toolbar;
    }
}
