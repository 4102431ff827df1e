package o;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import common.AdHelper;

/** Banner loading for the Word/PPT screen (see common.AdHelper). */
public class AdViewLoader {
    public static AdView load(Activity activity, TextView message, FrameLayout container) {
        return AdHelper.loadBanner(activity, message, container);
    }
}
