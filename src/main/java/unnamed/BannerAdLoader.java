/*
 * Sizes, configures and loads a banner into a frame, then hides views depending on the result. The
 * four public loaders only choose the view class, AdMob AdView or Ad Manager AdManagerAdView, and
 * the size kind, and all pass through show; the ones that take an ad container always use the
 * adaptive size.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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

import common.AdsManager;

/**
 * Banner loading over the Google Mobile Ads SDK (AdMob or Ad Manager views). Without premium the
 * banner goes into its frame while the loading views show; when no ad comes they are all hidden.
 * With premium nothing loads and the ad views are hidden at once.
 */
public class BannerAdLoader {
    /** Size kind 1 is the anchored adaptive banner for the screen width; others the standard banner. */
    static AdSize sizeFor(Activity activity, int kind) {
        // For kind 1 the width in dp is widthPixels divided by density, truncated: 1080 px at
        // density 2.75 gives 392.7, so 392 dp.
        if (kind != 1) {
            return AdSize.BANNER;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (metrics.widthPixels / metrics.density));
    }

    static <T extends BaseAdView> T show(Activity activity, T adView, AdSize size, ViewGroup frame,
                                         View loadingView, View container) {
        // The three views are captured here so the failure callback hides the same set later; null
        // entries are skipped by hide.
        View[] adViews = {frame, loadingView, container};
        // When AdsManager.isEnabled is false nothing is requested and callers get null, so they
        // must check the result before using it.
        if (!AdsManager.isEnabled(activity)) {
            hide(adViews);
            return null;
        }
        adView.setAdSize(size);
        adView.setAdUnitId(activity.getString(R.string.ads_banner_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure the frame, loading view and container are all hidden, leaving no
                // empty ad space.
                hide(adViews);
            }
        });
        // Clearing the frame first keeps a repeated call from stacking a second banner next to an
        // earlier one.
        frame.removeAllViews();
        frame.addView(adView);
        // An Ad Manager view is loaded with an Ad Manager request; every other view gets a plain
        // AdRequest.
        if (adView instanceof AdManagerAdView) {
            ((AdManagerAdView) adView).loadAd(new AdManagerAdRequest.Builder().build());
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
        return adView;
    }

    static void hide(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static AdManagerAdView loadAdManagerBanner(Activity activity, FrameLayout adFrame, TextView placeholder, int kind) {
        return show(activity, new AdManagerAdView(activity), sizeFor(activity, kind), adFrame, placeholder, null);
    }

    public static AdView loadAdMobBanner(Activity activity, FrameLayout adFrame, TextView placeholder, int kind) {
        return show(activity, new AdView(activity), sizeFor(activity, kind), adFrame, placeholder, null);
    }

    public static AdManagerAdView loadAdManagerBanner(Activity activity, TextView loadingText, View adContainer, FrameLayout adFrame) {
        return show(activity, new AdManagerAdView(activity), sizeFor(activity, 1), adFrame, loadingText, adContainer);
    }

    public static AdView loadAdMobBanner(Activity activity, TextView loadingText, View adContainer, FrameLayout adFrame) {
        return show(activity, new AdView(activity), sizeFor(activity, 1), adFrame, loadingText, adContainer);
    }
}
