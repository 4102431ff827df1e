/*
 * Shows a list of page images in a ViewPager of ImageFragment pages, with a toolbar to crop,
 * filter, delete or reorder the current page and buttons to add pages from the camera or the
 * gallery. onCreate reads the "position" and "isWorkDatabase" extras, then setupToolbar and
 * setupViewPager build the UI and pass the intent's "ARRAYLIST" to addImages. Edits go out through
 * startActivityForResult with request codes 26, 27, 28, 12 and 1001, and onActivityResult folds
 * each result back into image_list, the pager adapter and, for items with a nonzero id,
 * ImageDatabase. isWorkDatabase switches between a plain viewer (back arrow, no add bar, no save
 * item) and a new scan that asks before leaving and saves through the menu.
 */
package com.obtenor.office.reader.documentscanner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrerio.multiphotopicker.photopicker.activity.PickImageActivity;
import com.scanlibrary.ScanActivity;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.imgtopdf.ImageTopdfManualShortingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityHelper;
import unnamed.ActivitySlideShowBinding;
import unnamed.BaseActivity;
import unnamed.ContentViewBinder;
import unnamed.DialogDeleteBinding;
import unnamed.FileUtils;
import unnamed.ImageDatabase;
import unnamed.ImageFragment;
import unnamed.ImageItem;
import unnamed.ImageLoadTask;
import unnamed.LoadCallback;
import unnamed.LocaleHelper;

public class DSSlideShow extends BaseActivity implements View.OnClickListener {
    public Context context;
    public ActionBar actionBar;
    /**
     * The list the pager shows; every edit changes this list first and then calls
     * notifyDataSetChanged so the pages are rebuilt from it.
     */
    public ArrayList<ImageItem> image_list;
    public ImagePagerAdapter imagePagerAdapter;
    public ActivitySlideShowBinding binding;
    /**
     * Index of the page on screen, seeded from the "position" extra and updated in onPageSelected;
     * crop, filter and delete all act on this index.
     */
    public int current_position = 0;
    /**
     * Filled in getItem and cleared in destroyItem, so it holds only fragments the adapter has
     * created and not yet destroyed.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public ViewPager viewPager;
    public RelativeLayout cropLayout;
    public RelativeLayout filtersLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout moveLayout;

    public ImageView cameraButton, galleryButton;
    public LinearLayout addBar;
    /**
     * When true, the add bar and save item are hidden, back finishes at once, and the first
     * addImages call appends items directly instead of loading them through ImageLoadTask.
     */
    public boolean isWorkDatabase = false;

    public TextView page_counter;

    /**
     * requestCameraPermission checks these entries and requests the whole array at once under
     * request code 1.
     */
    public String[] cameraPermissions = {android.Manifest.permission.CAMERA};


    /**
     * Reuses the delete dialog layout with the scanner back-alert texts; confirm dismisses and
     * finishes the activity without going through the save menu item, while cancel or a touch
     * outside only dismisses.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        DialogDeleteBinding dialogBinding = (DialogDeleteBinding) ContentViewBinder.inflate(LayoutInflater.from(context), R.layout.dialog_delete, null, false);
        alertDialog.setView(dialogBinding.getRoot());

        RelativeLayout delete_confirm = dialogBinding.confirmButton;
        RelativeLayout delete_cancel = dialogBinding.cancelButton;
        AlertDialog dialog = alertDialog.create();
        TextView dialog_title = dialogBinding.titleText;
        TextView dialog_message = dialogBinding.messageText;
        
        dialog_title.setText(getString(R.string.scanner_back_alert_title));
        dialog_message.setText(getString(R.string.scanner_back_alert_message));

        delete_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DSSlideShow.this.finish();
            }
        });


        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * onClick checks this before opening the camera and requests the permission instead when it is
     * false.
     */
    public final boolean hasCameraPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adapter backed by image_list. Because getItemPosition returns POSITION_NONE, every data set
     * change rebuilds all pages.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment is resumed; neighbouring pages
            // stay in the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new ImageFragment that receives only the image path under "path", so
            // a page shows whatever path image_list holds when the adapter rebuilds it, for
            // example a cropped file after a result of 27.
            Fragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("path", image_list.get(position).getPath());
            fragment.setArguments(args);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return image_list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Writes to page_counter through the listener and addImages, so page_counter must be assigned
     * before this runs; image_list starts empty here and is filled from the launching intent.
     */
    public final void setupViewPager() {
        image_list = new ArrayList<>();

        cameraButton = binding.content.cameraButton;
        galleryButton = binding.content.galleryButton;
        addBar = binding.content.addBar;
        viewPager = binding.content.viewPager;
        imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(imagePagerAdapter);

        cropLayout = binding.content.toolbarBinding.cropLayout;
        filtersLayout = binding.content.toolbarBinding.filtersLayout;
        deleteLayout = binding.content.toolbarBinding.deleteLayout;
        moveLayout = binding.content.toolbarBinding.moveLayout;

        cropLayout.setOnClickListener(this);
        filtersLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        // Camera and gallery adding is offered only when the screen is not showing saved pages.
        addBar.setVisibility(isWorkDatabase ? View.GONE : View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                current_position = position;
                // The counter is one-based: index 0 of five images shows "1/5".
                page_counter.setText((current_position + 1) + "/" + image_list.size());
            }
        });
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("BUNDLE");
        // The launching intent is expected to carry a "BUNDLE" with a serializable ImageItem list
        // under "ARRAYLIST"; args is used without a null check.
        ArrayList<ImageItem> listObjectArrayList = (ArrayList<ImageItem>) args.getSerializable("ARRAYLIST");
        // For a new scan the items go through ImageLoadTask; otherwise they are appended directly
        // and the pager jumps to current_position.
        addImages(listObjectArrayList, !isWorkDatabase, current_position);
    }

    /**
     * Returns true when every listed permission is granted; on the first missing one it requests
     * the whole array and returns false.
     */
    public boolean requestCameraPermission() {
        for (String permission : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, cameraPermissions, 1);
                return false;
            }
        }
        return true;
    }

    public final void setupToolbar() {
        Toolbar toolbar = binding.toolbar;

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // Theme mode 1 takes colors from ActivityHelper; any other mode only sets the navigation
        // bar color, and only on API 26 and above.
        if (LocaleHelper.getThemeMode(this) == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
            }
        }
        ActivityHelper.styleToolbar(this, toolbar);
        // The navigation icon and its click action follow the same isWorkDatabase split as the
        // back key in onKeyDown.
        toolbar.setNavigationIcon(isWorkDatabase ? R.drawable.ic_baseline_arrow_back_24 : R.drawable.ic_baseline_close_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isWorkDatabase) {
                    finish();
                } else {
                    showExitDialog();
                }
            }
        });
    }

    /**
     * @param file_list - a list of images.
     *                  Add all images to the viewPager
     */
    public void addImages(ArrayList<ImageItem> file_list, Boolean loadFromFile, int current_page) {


        Context mContext = context;
        final ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.Progressbarstyle);
        progressDialog.setMessage(mContext.getResources().getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);

        // Both paths append to image_list rather than replace it; the progress dialog is shown
        // only on the ImageLoadTask path, from onLoadStart, and dismissed in onLoadFinish.
        if (loadFromFile) {
            new ImageLoadTask(context, file_list, new LoadCallback() {

                @Override
                public void onLoadStart() {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onLoadFinish(ArrayList<ImageItem> list) {
                    image_list.addAll(list);
                    imagePagerAdapter.notifyDataSetChanged();
                    // The counter uses current_position; a following setCurrentItem that changes
                    // the page fires onPageSelected, which rewrites it.
                    page_counter.setText((current_position + 1) + "/" + image_list.size());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Page 0 is skipped here; callers pass the old list size, so adding 3 images
                    // to 5 existing ones moves the pager to index 5, the first new page.
                    if (current_page != 0) {
                        viewPager.setCurrentItem(current_page);
                    }
                }
            }).execute();
        } else {
            image_list.addAll(file_list);
            imagePagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(current_page);
            page_counter.setText((current_position + 1) + "/" + image_list.size());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 26 camera, 1001 gallery picker, 12 reorder, 27 crop, 28 filters.
        switch (requestCode) {
            case 26:
                // A null result or a "done" extra equal to "no" leaves the list unchanged.
                if (data == null || "no".equals(data.getStringExtra("done"))) {
                    return;
                }
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("BUNDLE")) {
                        Bundle args = data.getBundleExtra("BUNDLE");
                        ArrayList<ImageItem> listObjectArrayList = (ArrayList<ImageItem>) args.getSerializable("ARRAYLIST");
                        // A null or empty returned list adds nothing.
                        boolean done = listObjectArrayList != null && listObjectArrayList.size() > 0;
                        if (done) {
                            int len = image_list.size();
                            addImages(listObjectArrayList, true, len);
                        }
                    }
                }
                break;
            case 12:
            case 1001:
                if (requestCode == 12) {
                    if (data != null && data.getExtras() != null) {

                        // Moving to page 0 before the list is replaced keeps the pager, and
                        // through onPageSelected current_position, inside the new list.
                        viewPager.setCurrentItem(0);
                        // Reordering replaces the whole list with the one returned by
                        // ImageTopdfManualShortingActivity.
                        image_list.clear();
                        Bundle args = data.getBundleExtra("BUNDLE");
                        ArrayList<ImageItem> listObjectArrayList = (ArrayList<ImageItem>) args.getSerializable("ARRAYLIST");
                        image_list.addAll(listObjectArrayList);
                        imagePagerAdapter.notifyDataSetChanged();

                    }
                } else if (requestCode == 1001) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The picker returns plain paths under "KEY_DATA_RESULT"; each is wrapped
                        // in an ImageItem with only its path set and then loaded like camera
                        // images.
                        List<String> pickedImages = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                        ArrayList<ImageItem> imageItemList = new ArrayList<>();
                        for (int i = 0; i < pickedImages.size(); i++) {
                            String path = pickedImages.get(i);
                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath(path);
                            imageItemList.add(imageItem);
                        }
                        boolean done = imageItemList != null & imageItemList.size() > 0;

                        if (done) {
                            int len = image_list.size();
                            addImages(imageItemList, true, len);
                        }
                    }
                }

                break;
            case 27:
            case 28:
                // Crop and filters both return the edited image path under "path"; without it the
                // result is ignored.
                if (data == null || data.getExtras() == null || !data.getExtras().containsKey("path")) {
                    return;
                }
                String path = data.getStringExtra("path");
                File file = new File(path);
                // Only an existing file replaces the path, and it replaces it on the item at
                // current_position, so the edit lands on the page that was on screen when the tool
                // was opened.
                if (file.exists()) {
                    ImageItem item = image_list.get(current_position);
                    item.setPath(path);
                    image_list.set(current_position, item);
                    imagePagerAdapter.notifyDataSetChanged();
                    // An id of 0 marks an item with no database row; a nonzero id gets its stored
                    // path updated as well.
                    if (item.getId() != 0) {
                        ImageDatabase db = new ImageDatabase(context);
                        db.updateImagePath(item.getId(), path);
                    }
                }
                break;

        }
    }


    /**
     * Crop, filters and move set intent and requestcode and break to the shared
     * startActivityForResult at the end; delete, camera, gallery and unknown views return from
     * inside the switch.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int requestcode;

        switch (v.getId()) {
            case R.id.RRcrop:
                intent = new Intent(this, ScanActivity.class);
                intent.putExtra("path", image_list.get(current_position).getPath());
                requestcode = 27;

                break;
            case R.id.RRdelete:

                // Delete removes the file on disk, the list entry and, for a nonzero id, the
                // database row; the pager then goes to the previous index, so deleting index 2 of
                // four pages moves to index 1.
                ImageItem imageItem = image_list.get(current_position);
                int next_position = current_position - 1;
                FileUtils.deleteFile(imageItem.getPath());
                image_list.remove(current_position);
                imagePagerAdapter.notifyDataSetChanged();
                if (imageItem.getId() != 0) {
                    ImageDatabase db = new ImageDatabase(context);
                    db.deleteImage(imageItem.getId(), imageItem.getFolderId(), imageItem.getPath());
                }
                // Removing the last page leaves nothing to show, so the screen is closed through
                // onBackPressed.
                if (image_list.size() == 0) {
                    onBackPressed();
                } else {
                    // The counter is set before setCurrentItem; if the page changes,
                    // onPageSelected writes it again with the new index.
                    page_counter.setText((current_position + 1) + "/" + image_list.size());
                    viewPager.setCurrentItem(next_position);
                }

                return;

            case R.id.RRfilters:
                intent = new Intent(this, DSMagicFilter.class);
                intent.putExtra("path", image_list.get(current_position).getPath());
                requestcode = 28;
                break;
            case R.id.RRmove:
                intent = new Intent(this, ImageTopdfManualShortingActivity.class);
                Bundle args = new Bundle();
                // The whole list is handed to the reorder screen; its result under code 12
                // replaces image_list entirely.
                args.putSerializable("ARRAYLIST", image_list);
                intent.putExtra("BUNDLE", args);
                requestcode = 12;
                break;
            case R.id.addcameraimage:

                // Without camera permission this tap only requests it; the user has to tap again
                // after granting it.
                if (!hasCameraPermission()) {
                    requestCameraPermission();
                } else {
                    intent = new Intent(context, DSCameraActivity.class);
                    intent.putExtra("type", "file");
                    requestcode = 26;
                    startActivityForResult(intent, requestcode);
                }
                return;
            case R.id.addgalleryimage:
                intent = new Intent(this, PickImageActivity.class);
                // The picker is limited to between 1 and 999 images per pick.
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 999);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                requestcode = 1001;
                startActivityForResult(intent, requestcode);
                return;
            default:
                return;

        }
        startActivityForResult(intent, requestcode);
    }

    /**
     * Applies the stored language to the resources before the layout is inflated, so the views and
     * strings loaded afterwards use that locale.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = LocaleHelper.getLanguage(this);
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);

        binding = (ActivitySlideShowBinding) ContentViewBinder.setContentView(this, R.layout.activity_d_s_slide_show);

        // context must be set before setupViewPager, because addImages builds its ProgressDialog
        // and ImageLoadTask from it.
        context = DSSlideShow.this;

        ActivityHelper.prepare(this);
        getIntent().getBundleExtra("BUNDLE");
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("position")) {
                current_position = getIntent().getExtras().getInt("position");
            }
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("isWorkDatabase")) {
                isWorkDatabase = getIntent().getExtras().getBoolean("isWorkDatabase");
            }
        }


        // Assigned before setupViewPager, which writes the counter during its first addImages
        // call.
        page_counter = binding.pageCounter;
        try {

            setupToolbar();
            setupViewPager();
        } catch (NoSuchFieldError noSuchFieldError) {

        }

        // Creates FileUtils.baseDirectory and any missing parent folders when it does not exist
        // yet.
        File file = new File(FileUtils.baseDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);

        // The save item is shown only for a new scan; saved pages are edited in place through
        // ImageDatabase in onActivityResult and on delete.
        MenuItem menuItem = menu.findItem(R.id.menu_save);

        if (menuItem != null) {
            if (isWorkDatabase) {
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes the same way as the toolbar navigation: a direct finish for saved
        // pages, the exit dialog for a new scan.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isWorkDatabase) {
                finish();
            } else {
                showExitDialog();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Saving keeps the folder id of the first item when it is nonzero, otherwise asks the
        // database for a new bundle id; every item then gets that folder id and is saved, so a
        // list whose first item has folder 7 is stored entirely under 7.
        if (menuItem.getItemId() == R.id.menu_save) {

            ImageDatabase db = new ImageDatabase(context);
            long bundleID = 0;

            if (image_list.size() > 0 && image_list.get(0).getFolderId() != 0) {
                bundleID = image_list.get(0).getFolderId();
            }
            if (bundleID == 0) {
                bundleID = db.newBundleId();
            }
            for (int i = 0; i < image_list.size(); i++) {
                ImageItem image = image_list.get(i);
                image.setFolderId(bundleID);
                db.saveImage(image);
            }
            // The screen closes after saving, so each save corresponds to one pass over the list.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);

    }
}
