/*
 * Holds the onboarding screen's pager, its next and start buttons, three page dots and an ad slot.
 * Every view is fetched through PermissionContentBinding.find, so a layout that lacks any of them
 * throws NullPointerException naming the missing id instead of leaving a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_welcome layout.
 */
public final class WelcomeBinding {
    private final View rootView;
    public final ViewPager2 viewPager;
    public final View nextButton;
    public final View startButton;
    public final ImageView dotOne;
    public final ImageView dotTwo;
    public final ImageView dotThree;
    public final FrameLayout adFrame;
    public final TextView adPlaceholder;

    private WelcomeBinding(View rootView) {
        this.rootView = rootView;
        // find is generic, so each field's declared type decides the cast; a layout view of
        // another type fails here with ClassCastException.
        viewPager = PermissionContentBinding.find(rootView, R.id.view_pager);
        nextButton = PermissionContentBinding.find(rootView, R.id.next_button);
        startButton = PermissionContentBinding.find(rootView, R.id.start_button);
        dotOne = PermissionContentBinding.find(rootView, R.id.dot_one);
        dotTwo = PermissionContentBinding.find(rootView, R.id.dot_two);
        dotThree = PermissionContentBinding.find(rootView, R.id.dot_three);
        adFrame = PermissionContentBinding.find(rootView, R.id.ad_frame);
        adPlaceholder = PermissionContentBinding.find(rootView, R.id.ad_placeholder);
    }

    public static WelcomeBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes take effect only once the caller
        // attaches the view.
        return new WelcomeBinding(inflater.inflate(R.layout.activity_welcome, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
