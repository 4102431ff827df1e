/*
 * Three-page onboarding screen with a banner ad. onCreate inflates the binding and colours the
 * status bar, then wires the buttons, builds the pages and attaches the pager, in that order. The
 * pager's page-change callback updates the dot indicators, plays the slide-in text animations and
 * swaps the next button for the start button on the last page. The start button opens
 * PremiumActivity or StartActivity and closes this screen with finishAffinity. One banner, whose
 * type depends on AppConfig.adNetwork, is paused, resumed and destroyed along with the activity.
 */
package com.obtenor.office.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import common.AppInitializer;

import unnamed.AppConfig;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.LocaleHelper;
import unnamed.WelcomeBinding;
import unnamed.WelcomePagerAdapter;

public class WelcomeActivity extends BaseActivity {
    public View firstPage;
    public View secondPage;
    public View thirdPage;
    public WelcomeBinding binding;
    /**
     * The three inflated pages in display order; its size caps how far the next button can
     * advance.
     */
    public List pageViews = new ArrayList<>();
    public ArrayList extraList = new ArrayList<>();
    public AdView adView;
    public AdManagerAdView adManagerAdView;
    public AppCompatTextView titleOne;
    public AppCompatTextView titleThree;
    public AppCompatTextView titleTwo;
    public AppCompatTextView subtitleOne;
    public AppCompatTextView subtitleThree;
    public AppCompatTextView subtitleTwo;
    public AppCompatImageView backgroundOne;
    public AppCompatImageView backgroundTwo;
    public AppCompatImageView backgroundThree;
    /**
     * Both animation sets are built on first use and then restarted on whichever text view is
     * passed.
     */
    public AnimationSet shortSlideAnimation;
    public AnimationSet longSlideAnimation;

    /**
     * Inflates item_welcome three times with no parent and fills each page's title, subtitle and
     * background. titleThree and subtitleThree sit on the second page and the Two views on the
     * third, and each shows the string resource with its own suffix.
     */
    private void setupPages() {
        AppInitializer.init(WelcomeActivity.this);
        firstPage = getLayoutInflater().inflate(R.layout.item_welcome, (ViewGroup) null);

        secondPage = getLayoutInflater().inflate(R.layout.item_welcome, (ViewGroup) null);

        thirdPage = getLayoutInflater().inflate(R.layout.item_welcome, (ViewGroup) null);
        titleOne = firstPage.findViewById(R.id.title_tv);
        titleThree = secondPage.findViewById(R.id.title_tv);
        titleTwo = thirdPage.findViewById(R.id.title_tv);
        subtitleOne = firstPage.findViewById(R.id.subtitle_tv);
        subtitleThree = secondPage.findViewById(R.id.subtitle_tv);
        subtitleTwo = thirdPage.findViewById(R.id.subtitle_tv);
        backgroundOne = firstPage.findViewById(R.id.iv_background);
        backgroundTwo = secondPage.findViewById(R.id.iv_background);
        backgroundThree = thirdPage.findViewById(R.id.iv_background);

        titleOne.setText(getString(R.string.welcome_title_one));
        titleThree.setText(getString(R.string.welcome_title_three));
        titleTwo.setText(getString(R.string.welcome_title_two));

        subtitleOne.setText(getString(R.string.welcome_subtitle_one));
        subtitleThree.setText(getString(R.string.welcome_subtitle_three));
        subtitleTwo.setText(getString(R.string.welcome_subtitle_two));

        int one;
        int two;
        int three;
        // Large screens get the _large background drawables and all others the _new set; Glide
        // loads each one into its page.
        if (AppUtils.isLargeScreen(this)) {
            one = R.drawable.onborading_1_large;
            two = R.drawable.onborading_2_large;
            three = R.drawable.onborading_3_large;
        } else {
            one = R.drawable.onborading_1_new;
            two = R.drawable.onborading_2_new;
            three = R.drawable.onborading_3_new;
        }

        Glide.with(this).load(one).into(backgroundOne);
        Glide.with(this).load(two).into(backgroundTwo);
        Glide.with(this).load(three).into(backgroundThree);

    }

    /**
     * Builds, once, a 350 ms set that fades from 0.5 to full opacity while sliding in from _60ssp
     * pixels to the right back to its laid-out x; getDimensionPixelSize rounds this offset to
     * whole pixels.
     */
    public final void animateTitle(AppCompatTextView textView) {
        if (shortSlideAnimation == null) {
            float from = textView.getResources().getDimensionPixelSize(R.dimen._60ssp);
            float to = 0;
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
            TranslateAnimation translate = new TranslateAnimation(from, to, 0, 0);
            shortSlideAnimation = new AnimationSet(true);
            shortSlideAnimation.setDuration(350);
            shortSlideAnimation.addAnimation(alpha);
            shortSlideAnimation.addAnimation(translate);
        }
        textView.startAnimation(shortSlideAnimation);
    }

    /**
     * Differs from animateTitle in three ways: the slide starts from _75ssp, the offset keeps its
     * fraction because it uses getDimension, and the start is delayed by 50 ms, so each subtitle
     * trails its title.
     */
    public final void animateSubtitle(AppCompatTextView textView) {
        if (longSlideAnimation == null) {
            float from = textView.getResources().getDimension(R.dimen._75ssp);
            float to = 0;
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
            TranslateAnimation translate = new TranslateAnimation(from, to, 0, 0);
            longSlideAnimation = new AnimationSet(true);
            longSlideAnimation.setDuration(350);
            longSlideAnimation.addAnimation(alpha);
            longSlideAnimation.addAnimation(translate);
            longSlideAnimation.setStartOffset(50);
        }
        textView.startAnimation(longSlideAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.apply(this);
        AppInitializer.init(this);
        binding = WelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.background));

        // setupPages must run before setupViewPager, which adds firstPage, secondPage and
        // thirdPage to pageViews; swapped, it would add null views. The button listeners read
        // pageViews only when clicked.
        setupButtons();
        setupPages();
        setupViewPager();

        // An adNetwork of "adx" fills adManagerAdView and any other value fills adView; only one
        // of the two is set, so the lifecycle methods below check both for null.
        if (AppConfig.adNetwork.equals("adx")) {
            adManagerAdView = BannerAdLoader.loadAdManagerBanner(this, binding.adFrame, binding.adPlaceholder, 1);
        } else {
            adView = BannerAdLoader.loadAdMobBanner(this, binding.adFrame, binding.adPlaceholder, 1);
        }
    }

    /**
     * Ads are destroyed and paused before the matching super call, and resumed only after
     * super.onResume.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        if (adManagerAdView != null) {
            adManagerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (adManagerAdView != null) {
            adManagerAdView.resume();
        }
    }

    /**
     * Next advances one page until the last index, pageViews.size() - 1 = 2: from 1 it moves to 2,
     * and from 2 it does nothing.
     */
    public final void setupButtons() {
        binding.nextButton.setOnClickListener(view -> {
            int currentPos = binding.viewPager.getCurrentItem();
            if (currentPos < pageViews.size() - 1) {
                binding.viewPager.setCurrentItem(++currentPos);
            }
        });
        binding.startButton.setOnClickListener(view -> {
            // When subscriptions are shown and nothing has been purchased, PremiumActivity opens
            // with first_open set to true; otherwise StartActivity opens. Both paths call
            // finishAffinity, so back cannot return to onboarding.
            if (AppConfig.showSubscription && !AppGlobals.isPurchased) {
                // PremiumActivity is the app's purchase screen, for both subscription page styles.
                Intent recurring = new Intent(WelcomeActivity.this, PremiumActivity.class);
                recurring.putExtra("first_open", true);
                startActivity(recurring);
                finishAffinity();
            } else {
                Intent startIntent = new Intent(WelcomeActivity.this, StartActivity.class);
                startActivity(startIntent);
                finishAffinity();
            }
        });

    }

    /**
     * Maps a pager position to the text views on that page: 0 gives the One views, 1 the Three
     * views on the second page, and any other value the Two views on the third.
     */
    public final void animateTextForPage(int pos) {
        if (pos == 0) {
            animateTitle(titleOne);
            animateSubtitle(subtitleOne);
        } else if (pos == 1) {
            animateTitle(titleThree);
            animateSubtitle(subtitleThree);
        } else {
            animateTitle(titleTwo);
            animateSubtitle(subtitleTwo);
        }
    }

    /**
     * The pages are added in display order before the adapter is built from them. On each
     * selection the dots and text are updated, and the start button shows only at position 2.
     */
    public final void setupViewPager() {
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setAdapter(new WelcomePagerAdapter(pageViews));
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                updateDotIndicators(pos);
                animateTextForPage(pos);
                setButtonsVisible(pos == 2);
                super.onPageSelected(pos);
            }
        });
    }

    /**
     * Narrows a dot to _6ssp pixels wide and leaves its height alone; setLayoutParams asks for the
     * new layout.
     */
    public final void shrinkDot(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen._6ssp);
        imageView.setLayoutParams(params);
    }

    /**
     * Widens the current page's dot to _14ssp pixels, so the active indicator is wider than the
     * others.
     */
    public final void enlargeDot(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen._14ssp);
        imageView.setLayoutParams(params);
    }

    /**
     * true, on the last page, hides next and shows start, and false does the reverse; GONE also
     * takes the hidden button out of the layout.
     */
    public final void setButtonsVisible(boolean visible) {
        binding.nextButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        binding.startButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The dot for the given position gets the highlight drawable and the wide width, and the other
     * two get the gray drawable and the narrow width. Any position other than 0 or 1 counts as the
     * third page.
     */
    public final void updateDotIndicators(int pos) {
        binding.dotOne.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen._14ssp);
        binding.dotOne.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen._6ssp);
        if (pos == 0) {
            binding.dotOne.setImageResource(R.drawable.welcome_guide_dot_highlight);
            binding.dotTwo.setImageResource(R.drawable.welcome_dot_gray);
            binding.dotThree.setImageResource(R.drawable.welcome_dot_gray);
            enlargeDot(binding.dotOne);
            shrinkDot(binding.dotTwo);
            shrinkDot(binding.dotThree);
        } else if (pos == 1) {
            binding.dotTwo.setImageResource(R.drawable.welcome_guide_dot_highlight);
            binding.dotOne.setImageResource(R.drawable.welcome_dot_gray);
            binding.dotThree.setImageResource(R.drawable.welcome_dot_gray);
            enlargeDot(binding.dotTwo);
            shrinkDot(binding.dotOne);
            shrinkDot(binding.dotThree);
        } else {
            binding.dotThree.setImageResource(R.drawable.welcome_guide_dot_highlight);
            binding.dotOne.setImageResource(R.drawable.welcome_dot_gray);
            binding.dotTwo.setImageResource(R.drawable.welcome_dot_gray);
            enlargeDot(binding.dotThree);
            shrinkDot(binding.dotOne);
            shrinkDot(binding.dotTwo);
        }
    }
}
