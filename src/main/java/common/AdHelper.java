package common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.obtenor.office.reader.R;

/**
 * Banner loading over the Next-Gen ads SDK, and the gate for app-open ads. Without premium a banner
 * is put in the container while the message shows; when no ad comes both are hidden. With premium
 * nothing loads and both are hidden at once.
 */
public class AdHelper {
    /** Set while a screen wants no app-open ad over it. */
    public static boolean appOpenSuppressed = false;

    public static AdView loadBanner(Activity activity, TextView message, FrameLayout container) {
        if (!AdsManager.isEnabled(activity)) {
            container.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            return null;
        }
        AdView adView = new AdView(activity);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        message.setVisibility(View.VISIBLE);
        AdSize adSize = BannerAds.getAdSize(activity, container);
        BannerAdRequest request = new BannerAdRequest.Builder(activity.getString(R.string.ads_banner_id), adSize).build();
        adView.loadAd(request, new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                message.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
            }
        });
        return adView;
    }
}
