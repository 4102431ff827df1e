/*
 * Holds the views of the included content layout for five screens, one constructor per screen
 * shape; each constructor sets only its own fields and the rest stay null. A caller must therefore
 * read only the fields of the shape it built. adViewContainer is shared by the PDF-to-images and
 * Word/PowerPoint shapes, while the scanner folder shape keeps its ad container in adContainer.
 * ActivityBinding.bind builds the filter shape from two FilterBarBinding objects bound on the top
 * and bottom layouts.
 */
package common;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.support.SafeTextInputEditText;

/**
 * Binding of the included "content" layout of several screens. Each constructor is one screen's
 * shape; the fields it does not set stay null.
 */
public class ContentBinding {
    /**
     * Set by both the PDF-to-images and Word/PowerPoint constructors, so it is the one field those
     * two shapes share.
     */
    public FrameLayout adViewContainer;
    public RecyclerView cardRecyclerView;
    public LinearLayout cardSelectpdf;
    public ConstraintLayout constrainContainPart;
    public ConstraintLayout constrainSelectFile;
    public TextView txtMessageAds;
    /**
     * The text box; only the text-to-PDF constructor sets it.
     */
    public SafeTextInputEditText view;
    public RelativeLayout loadingLayout;
    public LinearLayout generateCard, selectedFileView, mainFrame;
    /**
     * A nested binding object held as given, set only by the Word/PowerPoint constructor.
     */
    public o.ActivityReadIntermediateBinding emptyLayout;
    public TextView adMessage, filePathText;
    public RecyclerView recyclerView;
    public android.widget.ImageView addImageButton, cameraButton, imageView;
    /**
     * The scanner folder shape's ad container, distinct from adViewContainer.
     */
    public FrameLayout adContainer;
    public TextView adPlaceholder, sortLabel;
    /**
     * The two tool bars of the filter shape, each a separate FilterBarBinding.
     */
    public unnamed.FilterBarBinding topLayout, bottomLayout;

    /** The PDF-to-images content. */
    public ContentBinding(FrameLayout adViewContainer, RecyclerView cardRecyclerView, LinearLayout cardSelectpdf,
                          ConstraintLayout constrainContainPart, ConstraintLayout constrainSelectFile, TextView txtMessageAds) {
        // Only these six fields are set; the text box, scanner and filter fields stay null.
        this.adViewContainer = adViewContainer;
        this.cardRecyclerView = cardRecyclerView;
        this.cardSelectpdf = cardSelectpdf;
        this.constrainContainPart = constrainContainPart;
        this.constrainSelectFile = constrainSelectFile;
        this.txtMessageAds = txtMessageAds;
    }

    /** The Word/PowerPoint-to-PDF content. */
    public ContentBinding(RelativeLayout loadingLayout, FrameLayout adViewContainer, LinearLayout generateCard,
                          o.ActivityReadIntermediateBinding emptyLayout, LinearLayout selectedFileView,
                          LinearLayout mainFrame, TextView adMessage, TextView filePathText) {
        // adViewContainer is assigned here as well, so code reading it works for both this shape
        // and the PDF-to-images one.
        this.loadingLayout = loadingLayout;
        this.adViewContainer = adViewContainer;
        this.generateCard = generateCard;
        this.emptyLayout = emptyLayout;
        this.selectedFileView = selectedFileView;
        this.mainFrame = mainFrame;
        this.adMessage = adMessage;
        this.filePathText = filePathText;
    }

    /** The text-to-PDF content: the text box. The kind number has no further use. */
    public ContentBinding(SafeTextInputEditText view, int kind) {
        // The kind argument is accepted but not stored; view is the only field this constructor
        // sets.
        this.view = view;
    }

    /** The scanner's folder content (DSFileActivity). */
    public ContentBinding(RecyclerView recyclerView, android.widget.ImageView addImageButton, android.widget.ImageView cameraButton,
                          FrameLayout adContainer, TextView adPlaceholder, TextView sortLabel) {
        // The scanner folder shape leaves adViewContainer null and uses adContainer instead.
        this.recyclerView = recyclerView;
        this.addImageButton = addImageButton;
        this.cameraButton = cameraButton;
        this.adContainer = adContainer;
        this.adPlaceholder = adPlaceholder;
        this.sortLabel = sortLabel;
    }

    /** The scanner's filter content (DSMagicFilter): the page and its two tool bars. */
    public ContentBinding(android.widget.ImageView imageView, unnamed.FilterBarBinding topLayout, unnamed.FilterBarBinding bottomLayout) {
        // Fields are stored as passed; if either bar's layout was missing when bound, that bar's
        // binding is whatever FilterBarBinding.bind produced for it.
        this.imageView = imageView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
}
