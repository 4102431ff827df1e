/*
 * Shows a swipeable preview of captured images and lets the user delete them one at a time. The
 * image list comes in through the launching intent, and the adapter reads that same list directly,
 * so any removal shows up as soon as notifyDataSetChanged runs. onCreate applies the saved locale
 * before inflating the layout, then setupViews wires the toolbar, the page counter and the pager.
 * Leaving by the up arrow, the back key or deleting the last image returns the current list with
 * result code 2, so the caller sees what was removed.
 */
package com.obtenor.office.reader.documentscanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtenor.office.reader.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.DSCameraImagePreviewBinding;
import unnamed.ImageFragment;
import unnamed.ImageItem;
import unnamed.ActivityHelper;
import unnamed.ContentViewBinder;
import unnamed.FileUtils;
import unnamed.LocaleHelper;

public class DSCameraImagePreviewActivity extends BaseActivity {

    public DSCameraImagePreviewBinding binding;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Keyed by page position; getItem adds an entry and destroyItem removes it, so it holds only
     * the pages the adapter currently keeps alive.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();
    public ViewPager viewPager;
    public TextView pageCounter;
    public ArrayList<ImageItem> imageItems;
    /**
     * Zero-based index of the visible page, kept in sync by the page change listener; delete
     * relies on it to pick which item to remove.
     */
    public int currentPosition = 0;

    public ActionBar actionBar;

    public Context hostActivity;

    public final void setupViews() {
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        pageCounter = binding.counterText;

        imageItems = new ArrayList<>();
        // The caller must put the list under "ARRAYLIST" inside a bundle extra named "BUNDLE", the
        // same shape this activity sends back.
        imageItems = (ArrayList<ImageItem>) getIntent().getBundleExtra("BUNDLE").
                getSerializable("ARRAYLIST");
        // The counter is one-based, so the first of three images reads "1/3".
        pageCounter.setText(currentPosition + 1 + "/" + imageItems.size());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARRAYLIST", imageItems);
                intent.putExtra("BUNDLE", bundle);
                // Result code 2 carries the list, possibly shortened by deletions, back to the
                // caller.
                setResult(2, intent);
                finish();
            }
        });

        viewPager = binding.pagerLayout.viewPager;
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                pageCounter.setText(currentPosition + 1 + "/" + imageItems.size());
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that inflated strings use the chosen
        // language.
        String languageCode = LocaleHelper.getLanguage(this);
        Locale locale = new Locale(languageCode);
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // setLocale exists from API 17; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);


        binding = ContentViewBinder.setContentView(this, R.layout.activity_d_s_camera_image_preview);
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        this.hostActivity = this;

        ActivityHelper.prepare(this);

        setupViews();

        // A theme mode of 1 takes its colours from ActivityHelper; otherwise, on API 26 and up,
        // only the navigation bar colour is set.
        int themeMode = LocaleHelper.getThemeMode(this);
        if (themeMode == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
            }
        }
        ActivityHelper.styleToolbar(this, toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_camera_delete, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //close activity
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARRAYLIST", imageItems);
            intent.putExtra("BUNDLE", bundle);
            setResult(2, intent);
            finish();
        }
        // Back is consumed by returning true after finishing with a result; every other key goes
        // to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            //delete the current image and move to the previous
            ImageItem imageItem = imageItems.get(currentPosition);
            // Deleting the first page gives -1, and ViewPager keeps the index at 0 or above.
            int newCurrentPosition = currentPosition - 1;
            FileUtils.deleteFile(imageItem.getPath());
            imageItems.remove(currentPosition);
            pagerAdapter.notifyDataSetChanged();
            // An empty list closes the preview, because the pager has nothing left to show.
            if (imageItems.size() == 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARRAYLIST", imageItems);
                intent.putExtra("BUNDLE", bundle);
                setResult(2, intent);
                finish();
            } else {
                pageCounter.setText(currentPosition + 1 + "/" + imageItems.size());
                viewPager.setCurrentItem(newCurrentPosition);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fragmentManager) {
            // Only the fragment of the visible page reaches the resumed state; neighbouring pages
            // stay merely started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        // Every page is marked as changed so pages are recreated after a delete
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Each page is a new ImageFragment that receives its image location as the "path"
            // argument.
            Fragment fragment = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", imageItems.get(i).getPath());
            fragment.setArguments(bundle);
            fragments.put(i, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object object) {
            // The entry is dropped before the superclass removes the fragment, so the map never
            // keeps a fragment the pager has released.
            fragments.remove(i);
            super.destroyItem(viewGroup, i, object);
        }

        @Override
        public int getCount() {
            // The count comes from the live list, so a removal is picked up on the next
            // notifyDataSetChanged.
            return imageItems.size();
        }
    }
}
