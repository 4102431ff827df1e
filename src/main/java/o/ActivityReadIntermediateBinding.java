/*
 * Serves three layouts with one class, and which fields are set depends on which constructor ran.
 * The splash and empty-card constructors take views already found. bind and inflate build the
 * message dialog and look up its views with ActivityRotatePdfBinding.need. Fields of the other two
 * shapes stay null in each case.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.custom.ProgressButton;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.obtenor.office.reader.R;

/**
 * One binding under three shapes: the direct-open splash (activity_read_intermediate_file), the
 * Word/slide screen's empty card, and the two-button message dialog (dialog_read_message) that
 * inflate() gives.
 */
public final class ActivityReadIntermediateBinding {
    // splash
    public ImageView bottomImage;
    /**
     * Set only by the splash constructor.
     */
    public TextView txtDescription;
    // empty card of the Word/slide to PDF screen
    public LinearLayout selectCard, rootLayout;
    /**
     * Set only by the empty-card constructor.
     */
    public TextView titleView, actionView, hintView;
    // message dialog
    public ScrollView root;
    /**
     * Set only by the dialog path, and never null after it, because need throws on a missing id.
     */
    public TextView title, message, cancelButton;
    public ProgressButton okButton;

    /**
     * Only the bottom image and the description are kept; the root and the ad views are accepted
     * but not stored.
     */
    public ActivityReadIntermediateBinding(RelativeLayout root, LinearLayout adContainer, ShimmerFrameLayout adShimmer,
                                           FrameLayout adViewContainer, ImageView bottomImage, TextView txtDescription) {
        this.bottomImage = bottomImage;
        this.txtDescription = txtDescription;
    }

    /**
     * The parameters do not follow the field order, so callers must pass hint, action and title in
     * this order.
     */
    public ActivityReadIntermediateBinding(LinearLayout selectCard, LinearLayout rootLayout, TextView hintView,
                                           TextView actionView, TextView titleView) {
        this.selectCard = selectCard;
        this.rootLayout = rootLayout;
        this.hintView = hintView;
        this.actionView = actionView;
        this.titleView = titleView;
    }

    /**
     * Looks up the four dialog views inside the given root; a missing id throws a
     * NullPointerException naming the resource.
     */
    private ActivityReadIntermediateBinding(ScrollView root) {
        this.root = root;
        this.title = ActivityRotatePdfBinding.need(R.id.dialogTitle, root);
        this.message = ActivityRotatePdfBinding.need(R.id.dialogMessage, root);
        this.cancelButton = ActivityRotatePdfBinding.need(R.id.dialogCancel, root);
        this.okButton = ActivityRotatePdfBinding.need(R.id.dialogOk, root);
    }

    public static ActivityReadIntermediateBinding bind(View view) {
        // The view must be a ScrollView, or the cast throws ClassCastException.
        return new ActivityReadIntermediateBinding((ScrollView) view);
    }

    public static ActivityReadIntermediateBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the caller attaches the root, for example as a dialog's
        // view.
        return bind(layoutInflater.inflate(R.layout.dialog_read_message, null, false));
    }
}
