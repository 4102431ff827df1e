/*
 * Builds a banner of the fixed BANNER size, either as an Ad Manager view or as an AdMob view, and
 * sends both through prepare. prepare sets the unit id, attaches a listener and places the view in
 * the container before the load request goes out. The listener updates the public fields isLoaded,
 * loadedTime and isClicked and hides the loading text, so a caller reads this object to learn how
 * the splash banner went.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.obtenor.office.reader.R;

/** Loads the splash banner (AdMob or Ad Manager) into a container and records when it loaded and whether it was clicked. */
public class SplashBannerLoader {
    public boolean isClicked = false;
    public boolean isLoaded = false;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 until onAdLoaded runs.
     */
    public long loadedTime = 0L;

    public AdManagerAdView loadAdManagerBanner(Activity activity, FrameLayout container, TextView loadingText, int kind) {
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdSizes(AdSize.BANNER);
        prepare(activity, adView, container, loadingText);
        // The request is sent only after prepare, so the listener is attached before any result
        // can arrive.
        adView.loadAd(new AdManagerAdRequest.Builder().build());
        return adView;
    }

    public AdView loadAdMobBanner(Activity activity, FrameLayout container, TextView loadingText, int kind) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        prepare(activity, adView, container, loadingText);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    private void prepare(Activity activity, BaseAdView adView, FrameLayout container, TextView loadingText) {
        adView.setAdUnitId(activity.getString(R.string.ads_banner_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                loadedTime = System.currentTimeMillis();
                loadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure only the text is hidden; isLoaded and loadedTime keep their values,
                // which lets a caller tell a failure from a success.
                loadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                isClicked = true;
            }
        });
        // Clearing first stops repeated calls from stacking banners in the same container.
        container.removeAllViews();
        container.addView(adView);
    }
}
