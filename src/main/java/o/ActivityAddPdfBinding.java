package o;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Holds the toolbar and the content binding of the activity_add_p_d_f_password layout. */
public final class ActivityAddPdfBinding {
    public final AddPdfContent content;
    public final Toolbar toolbar;

    public ActivityAddPdfBinding(ConstraintLayout rootView, AddPdfContent content, Toolbar toolbar) {
        this.content = content;
        this.toolbar = toolbar;
    }
}
