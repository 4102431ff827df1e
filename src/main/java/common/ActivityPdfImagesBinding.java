/*
 * Holds the views of two screen shapes in one class: the eight-view constructor fills the
 * PDF-to-images screen's fields and the seven-view constructor fills the compress screen's content
 * fields. Whichever constructor runs, the other group's fields remain null, so a caller must read
 * only the fields of the shape it built.
 */
package common;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the PDF-to-images screen (8 views), and of the compress screen's content (7 views).
 * The fields of the other shape stay null.
 */
public class ActivityPdfImagesBinding {
    /**
     * Fields down to txtMessage belong to the eight-view shape; content is a nested ContentBinding
     * for that screen's included layout.
     */
    public ConstraintLayout rootLayout;
    public ContentBinding content;
    public ImageView imgClose;
    public LinearLayout menuLayout;
    public ProgressBar prLoder;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public TextView txtMessage;

    /**
     * Fields from here down belong to the seven-view shape and stay null on a binding from the
     * eight-view constructor.
     */
    public FrameLayout adContainer;
    public CardView cardSelectPdf;
    public CardView cardGenerate;
    public ConstraintLayout containPartContainer;
    public ConstraintLayout selectFileContainer;
    public TextView txtMessageAds;
    public TextView filePathText;

    /**
     * Stores each view as given; nothing is looked up or checked for null here.
     */
    public ActivityPdfImagesBinding(ConstraintLayout rootLayout, ContentBinding content, ImageView imgClose,
                                    LinearLayout menuLayout, ProgressBar prLoder, Toolbar toolbar,
                                    TextView toolbarTitle, TextView txtMessage) {
        this.rootLayout = rootLayout;
        this.content = content;
        this.imgClose = imgClose;
        this.menuLayout = menuLayout;
        this.prLoder = prLoder;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.txtMessage = txtMessage;
    }

    /**
     * Builds the compress-content shape; rootLayout, content and the toolbar fields stay null on
     * this binding.
     */
    public ActivityPdfImagesBinding(FrameLayout adContainer, CardView cardSelectPdf, CardView cardGenerate,
                                    ConstraintLayout containPartContainer, ConstraintLayout selectFileContainer,
                                    TextView txtMessageAds, TextView filePathText) {
        this.adContainer = adContainer;
        this.cardSelectPdf = cardSelectPdf;
        this.cardGenerate = cardGenerate;
        this.containPartContainer = containPartContainer;
        this.selectFileContainer = selectFileContainer;
        this.txtMessageAds = txtMessageAds;
        this.filePathText = filePathText;
    }

    /**
     * Only the eight-view constructor sets rootLayout, so on a binding built by the seven-view
     * constructor this returns null.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
