package common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

/** Adaptive banner size for a container, and banner loading (see AdHelper). */
public class BannerAds {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** The anchored adaptive size for the container's width, or the screen's while it is not laid out. */
    public static AdSize getAdSize(Activity activity, FrameLayout container) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float widthPixels = container.getWidth();
        if (widthPixels == 0f) {
            widthPixels = metrics.widthPixels;
        }
        int widthDp = (int) (widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    public static AdView load(Activity activity, TextView adMessage, FrameLayout adContainer) {
        return AdHelper.loadBanner(activity, adMessage, adContainer);
    }
}
