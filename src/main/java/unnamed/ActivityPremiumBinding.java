/*
 * Binds the premium purchase screen: its offer, premium and get-premium rows, the get-premium,
 * privacy and note texts, the back image and two Lottie animations. There is no public bind;
 * inflate creates the layout with no parent and the private constructor looks up every view
 * through PermissionContentBinding.find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_premium layout.
 */
public final class ActivityPremiumBinding {
    private final View rootView;
    public final LinearLayout llGetPremium;
    public final LinearLayout llOffer;
    public final LinearLayout llPremium;
    public final TextView txtGetPremium;
    public final TextView txtPrivacy;
    public final TextView txtNote;
    public final ImageView imgBack;
    public final LottieAnimationView animPremium;
    public final LottieAnimationView animOffer;

    /**
     * Each field's type is taken from the generic result of find, so a view whose class differs
     * from its field fails with ClassCastException when the binding is built.
     */
    private ActivityPremiumBinding(View rootView) {
        this.rootView = rootView;
        llGetPremium = PermissionContentBinding.find(rootView, R.id.llGetPremium);
        llOffer = PermissionContentBinding.find(rootView, R.id.llOffer);
        llPremium = PermissionContentBinding.find(rootView, R.id.llPremium);
        txtGetPremium = PermissionContentBinding.find(rootView, R.id.txtGetPreminum);
        txtPrivacy = PermissionContentBinding.find(rootView, R.id.txtPrivacy);
        txtNote = PermissionContentBinding.find(rootView, R.id.txtNote);
        imgBack = PermissionContentBinding.find(rootView, R.id.imgBack);
        animPremium = PermissionContentBinding.find(rootView, R.id.animPremium);
        animOffer = PermissionContentBinding.find(rootView, R.id.animOffer);
    }

    public static ActivityPremiumBinding inflate(LayoutInflater inflater) {
        return new ActivityPremiumBinding(inflater.inflate(R.layout.activity_premium, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
