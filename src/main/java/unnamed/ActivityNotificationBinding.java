/*
 * Binds activity_notification: a splash image above an ad area made of a layout, a frame for the
 * ad and a loading text; the constructor looks each one up once on the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenor.office.reader.R;

/** Holds the views of the activity_notification layout. */
public final class ActivityNotificationBinding {
    private final RelativeLayout rootView;
    public final ImageView splashImage;
    public final LinearLayout adLayout;
    public final FrameLayout adContainer;
    public final TextView adLoadingText;

    private ActivityNotificationBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        splashImage = rootView.findViewById(R.id.splashImage);
        adLayout = rootView.findViewById(R.id.adLayout);
        adContainer = rootView.findViewById(R.id.adContainer);
        adLoadingText = rootView.findViewById(R.id.adLoadingText);
    }

    public static ActivityNotificationBinding bind(View view) {
        // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
        return new ActivityNotificationBinding((RelativeLayout) view);
    }

    public static ActivityNotificationBinding inflate(LayoutInflater layoutInflater) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied until it
        // is attached, for example by setContentView.
        return bind(layoutInflater.inflate(R.layout.activity_notification, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
