/*
 * Holds the seven content views of the add-password screen, passed in already found and exposed as
 * final public fields. It does no lookup or checking, so nulls passed in stay null.
 */
package o;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Holds the content views of the activity_add_p_d_f_password layout. */
public final class AddPdfContent {
    public final FrameLayout adContainer;
    public final LinearLayout cardSelectPdf;
    public final LinearLayout cardGenerate;
    public final ConstraintLayout containPartContainer;
    public final ConstraintLayout selectFileContainer;
    public final TextView txtMessageAds;
    public final TextView filePathText;

    /**
     * The arguments are stored one for one in field order. The shape matches
     * RemovePasswordContentBinding, which uses other field names.
     */
    public AddPdfContent(FrameLayout adContainer, LinearLayout cardSelectPdf, LinearLayout cardGenerate,
            ConstraintLayout containPartContainer, ConstraintLayout selectFileContainer, TextView txtMessageAds, TextView filePathText) {
        this.adContainer = adContainer;
        this.cardSelectPdf = cardSelectPdf;
        this.cardGenerate = cardGenerate;
        this.containPartContainer = containPartContainer;
        this.selectFileContainer = selectFileContainer;
        this.txtMessageAds = txtMessageAds;
        this.filePathText = filePathText;
    }
}
