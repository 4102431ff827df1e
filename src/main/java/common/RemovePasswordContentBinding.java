/*
 * Holds the seven content views of the remove-password screen, passed in already found and exposed
 * as final public fields. It does no lookup or checking of its own, so whatever the caller passes,
 * null included, is what the screen's code will read.
 */
package common;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Holds the content views of the activity_remove_p_d_f_password layout. */
public final class RemovePasswordContentBinding {
    public final FrameLayout adViewContainer;
    public final LinearLayout cardSelectpdf;
    public final LinearLayout cardgeneratenewpdf;
    public final ConstraintLayout constrainContainPart;
    public final ConstraintLayout constrainSelectFile;
    public final TextView txtMessageAds;
    public final TextView txtfilepickpath;

    /**
     * The arguments are taken in field order and stored one for one. The shape matches
     * AddPdfContent, which uses other field names.
     */
    public RemovePasswordContentBinding(FrameLayout adViewContainer, LinearLayout cardSelectpdf, LinearLayout cardgeneratenewpdf,
            ConstraintLayout constrainContainPart, ConstraintLayout constrainSelectFile, TextView txtMessageAds, TextView txtfilepickpath) {
        this.adViewContainer = adViewContainer;
        this.cardSelectpdf = cardSelectpdf;
        this.cardgeneratenewpdf = cardgeneratenewpdf;
        this.constrainContainPart = constrainContainPart;
        this.constrainSelectFile = constrainSelectFile;
        this.txtMessageAds = txtMessageAds;
        this.txtfilepickpath = txtfilepickpath;
    }
}
