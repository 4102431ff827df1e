/*
 * Lets the user browse device images grouped by folder, pick several into a bottom strip, and
 * return their file paths to the caller. onCreate reads the count limits, sizes the strip and
 * starts AlbumLoadTask. That task scans MediaStore for PNG and JPEG files, keeps one album per
 * parent folder, then shows the first album. showAlbum installs a fresh ImageAdapter and starts
 * FolderImageLoadTask, which fills the shared folderImages list for that bucket. Picks arrive
 * through ItemSelectionListener and go into selectedImages and the strip; the done button hands
 * their paths back once enough are chosen.
 */
package com.zenrerio.multiphotopicker.photopicker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.obtenor.office.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import unnamed.LocaleHelper;
import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.ContentViewBinder;
import unnamed.ImageItem;
import unnamed.ImageAdapter;
import unnamed.AlbumAdapter;
import unnamed.ItemSelectionListener;
import unnamed.PiclistActivityAlbumBinding;
import unnamed.PiclistBottomBinding;
import unnamed.PiclistContentBinding;
import unnamed.PiclistItemSelectedBinding;

/**
 * Acts as the listener for both adapters and for the done button. The adapters call
 * onAlbumSelected and onImageSelected, while onClick only reacts to the done button id.
 */
public class PickImageActivity extends BaseActivity implements View.OnClickListener, ItemSelectionListener {
    /**
     * Inclusive bounds on the selection: onImageSelected refuses an image once maxImageCount are
     * held, and the done button needs at least minImageCount. onCreate may replace both from
     * intent extras.
     */
    public int maxImageCount = 30;
    public int minImageCount = 2;

    public ImageAdapter imageAdapter;
    public AlbumAdapter albumAdapter;

    public GridView albumGrid;
    public GridView imageGrid;
    public TextView countText;
    public TextView titleText;

    /**
     * albums holds one entry per folder and is built by AlbumLoadTask. folderImages is the list
     * the current ImageAdapter shows and is refilled for each album. selectedImages keeps pick
     * order. folderPaths records folders already turned into albums, so each folder gets only one
     * entry.
     */
    public ArrayList<ImageItem> albums = new ArrayList();
    public ArrayList<ImageItem> folderImages = new ArrayList();
    public ArrayList<ImageItem> selectedImages = new ArrayList();
    public ArrayList<String> folderPaths = new ArrayList();
    public RelativeLayout albumLoadingView;

    public RelativeLayout imageLoadingView;
    public LinearLayout selectedContainer;
    public HorizontalScrollView selectedScrollView;
    /**
     * Pixel height given to the selected-image strip's scroll view, computed once in onCreate.
     */
    public int selectedScrollHeight;
    public PiclistActivityAlbumBinding binding;
    /**
     * Index into albums of the album the user last tapped. It stays -1 until onAlbumSelected runs,
     * so onResume reloads nothing for the album shown automatically at start.
     */
    public int selectedAlbumIndex = -1;
    public ProgressDialog progressDialog;

    /**
     * Returns true only when listPath already holds an equal string; the empty check just skips
     * the search.
     */
    public final boolean containsPath(String path, ArrayList<String> listPath) {
        return !listPath.isEmpty() && listPath.contains(path);
    }

    /**
     * Adds one pick to the model and to the strip. The item's selectedIndex is the list size
     * before adding, so the first pick gets 0 and the second gets 1. Each strip view carries its
     * own remove button bound to this item.
     */
    public void addSelectedImage(final ImageItem imageitem) {
        imageitem.setSelectedIndex(selectedImages.size());
        selectedImages.add(imageitem);
        updateCountText();
        final PiclistItemSelectedBinding itemSelected = (PiclistItemSelectedBinding) ContentViewBinder.inflate(LayoutInflater.from(this), R.layout.piclist_item_selected, selectedContainer, false);
        final View itemView = itemSelected.getRoot();
        final ImageView thumbnail = itemSelected.thumbnail;
        final ImageView removeButton = itemSelected.removeButton;
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).asBitmap().load(imageitem.getPath()).placeholder(R.drawable.piclist_icon_default).error(R.drawable.piclist_icon_default).into(thumbnail);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing drops both the view and the list entry, then refreshes the count; the
                // other items keep the selectedIndex they were given.
                PickImageActivity.this.selectedContainer.removeView(itemView);
                PickImageActivity.this.selectedImages.remove(imageitem);
                PickImageActivity.this.updateCountText();
            }
        });
        this.selectedContainer.addView(itemView);
        itemView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_fade_in));
        scrollToEnd();
    }

    /**
     * Returns the paths with RESULT_OK and closes the activity; onClick calls it only after the
     * minimum count has been checked.
     */
    public final void finishWithResult(ArrayList<String> imagePaths) {
        Intent extras = new Intent();
        // The caller reads the chosen paths under KEY_DATA_RESULT.
        setResult(RESULT_OK, extras);
        extras.putStringArrayListExtra("KEY_DATA_RESULT", imagePaths);
        finish();
    }

    /**
     * Maps each item to its path and keeps list order, so the caller receives the paths in the
     * order they were picked.
     */
    public ArrayList<String> toPathList(ArrayList<ImageItem> images) {
        ArrayList<String> imagesStringArray = new ArrayList();
        for (int i = 0; i < images.size(); i++) {
            imagesStringArray.add(images.get(i).getPath());
        }
        return imagesStringArray;
    }

    /**
     * Defers the scroll. The worker thread only posts a task to the Handler, which was created on
     * the calling thread, so the scroll runs later on that thread instead of inside
     * addSelectedImage.
     */
    public final void scrollToEnd() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls the strip to its last item.
                        PickImageActivity.this.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows one album: the title takes the folder's last path segment, a new ImageAdapter is bound
     * to the shared folderImages list, and a load task then fills that list. Creating a new
     * adapter on each call is what lets an older, still-running task detect that it is stale.
     */
    public void showAlbum(final String folderPath, final String bucketId) {
        TextView textView = this.titleText;
        textView.setText(new File(folderPath).getName());
        this.imageAdapter = new ImageAdapter(this, R.layout.piclist_row_list_album, this.folderImages);
        this.imageAdapter.setListener(this);
        this.imageGrid.setAdapter(imageAdapter);
        new FolderImageLoadTask(folderPath, bucketId).execute(new Void[0]);
    }

    /**
     * Loads the images of one bucket on a background thread; onPostExecute moves them into
     * folderImages on the main thread, unless another album has been shown since.
     */
    public class FolderImageLoadTask extends AsyncTask<Void, Void, String> {
        public String folderPath;
        public String bucketId;
        /**
         * Captures the adapter that is current when the task is constructed. showAlbum assigns
         * imageAdapter before building the task, so this is the adapter for this album.
         */
        public ImageAdapter adapter = PickImageActivity.this.imageAdapter;
        public ArrayList<ImageItem> images = new ArrayList<>();

        public FolderImageLoadTask(String folderPath, String bucketId) {
            this.folderPath = folderPath;
            this.bucketId = bucketId;
        }

        @Override
        public void onPreExecute() {
            // Clearing and notifying first stops the previous album's images from showing while
            // this one loads.
            PickImageActivity.this.folderImages.clear();
            PickImageActivity.this.imageAdapter.notifyDataSetChanged();
            PickImageActivity.this.imageLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Void... params) {
            // Only existing directories are queried. Otherwise doInBackground returns with no
            // images, and onPostExecute still hides the loading view.
            if (new File(folderPath).isDirectory()) {
                String[] fileExtensions = {".PNG", ".JPEG", ".JPEG", ".JPG"};
                String selection = "";
                // Match the file extension at the end of the _data path, case-insensitively
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        // Each term compares the last N characters of the path, where N is the
                        // extension length. For ".PNG" the start is LENGTH(_data) - 3; with
                        // "/a/b.png" (length 8), substr starts at 5 and yields ".png", which UPPER
                        // turns into ".PNG".
                        selection = "UPPER(substr(_data,LENGTH(_data) - " + (fileExtensions[i].length() - 1) + ",LENGTH(_data))) = ?";
                    } else {
                        selection = selection + " OR UPPER(substr(_data,LENGTH(_data) - " + (fileExtensions[i].length() - 1) + ",LENGTH(_data))) = ?";
                    }
                }
                // Arguments bind in placeholder order: the four extensions fill the four OR terms,
                // then bucketId fills bucket_id=?.
                String[] fileExtensionsFinal = {".PNG", ".JPEG", ".JPEG", ".JPG", String.valueOf(bucketId)};
                String selectionFinal = " ( " + selection + " ) AND bucket_id=? ";
                // Queries the Files collection restricted to this bucket, newest first by
                // date_added, and appends rows in that order.
                Cursor imagecursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "datetaken", "mime_type", "_size", "orientation", "_id", "parent", "bucket_id"}, selectionFinal, fileExtensionsFinal, " date_added DESC ");
                if (imagecursor != null) {
                    if (imagecursor.moveToFirst()) {
                        int column_index_data = imagecursor.getColumnIndexOrThrow("_data");
                        int column_index_bucket_id = imagecursor.getColumnIndexOrThrow("bucket_id");
                        do {
                            String imagePath = imagecursor.getString(column_index_data);
                            String rowBucketId = imagecursor.getString(column_index_bucket_id);
                            File imageFile = new File(imagePath);
                            // Each image stores its absolute path in both of the slots that album
                            // entries use for image path and folder path, plus the bucket id of
                            // its row.
                            this.images.add(new ImageItem(imageFile.getName(), imageFile.getAbsolutePath(), imageFile.getAbsolutePath(), rowBucketId));
                            publishProgress(new Void[0]);
                        } while (imagecursor.moveToNext());
                    }
                    imagecursor.close();
                }
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(String status) {
            // A later showAlbum has replaced imageAdapter, so this result belongs to an album no
            // longer shown and is dropped. The newer task owns folderImages and the loading view.
            if (this.adapter != PickImageActivity.this.imageAdapter) {
                return;
            }
            PickImageActivity.this.folderImages.addAll(this.images);
            PickImageActivity.this.imageAdapter.notifyDataSetChanged();
            PickImageActivity.this.imageLoadingView.setVisibility(View.GONE);
        }
    }

    public void updateCountText() {
        // Concatenation turns the count into text; passing the int straight to setText would make
        // TextView treat it as a string resource id.
        this.countText.setText("" + this.selectedImages.size());
    }

    @Override
    public void onAlbumSelected(int index) {
        // Remembers the tapped index so that onResume can reload the same album.
        this.selectedAlbumIndex = index;
        ImageItem album = this.albums.get(index);
        showAlbum(album.getFolderPath(), album.getBucketId());
    }

    @Override
    public void onImageSelected(ImageItem image) {
        // With maxImageCount 30, the 30th pick is accepted (29 < 30) and the 31st shows the limit
        // toast instead.
        if (PickImageActivity.this.selectedImages.size() < PickImageActivity.this.maxImageCount) {
            addSelectedImage(image);

        } else {
            Toast.makeText(this, getString(R.string.limli) + " " + PickImageActivity.this.maxImageCount + " " + getString(R.string.images), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.RRdone) {
            ArrayList<String> imagesArray = toPathList(this.selectedImages);
            // With minImageCount 2, a single pick shows the toast and the activity stays open; two
            // or more picks finish it.
            if (imagesArray.size() >= this.minImageCount) {
                finishWithResult(imagesArray);

            } else {
                Toast.makeText(this, getString(R.string.select_at_least_one_images) + " " + minImageCount + " " + getString(R.string.images), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the album list on a background thread, then binds the album grid and opens the first
     * album.
     */
    public class AlbumLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            PickImageActivity.this.albumLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Void... params) {
            String[] fileExtensions = {".PNG", ".JPEG", ".JPEG", ".JPG"};
            String selection = "";
            // Match the file extension at the end of the _data path, case-insensitively
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    selection = "UPPER(substr(_data,LENGTH(_data) - " + (fileExtensions[i].length() - 1) + ",LENGTH(_data))) = ?";
                } else {
                    selection = selection + " OR UPPER(substr(_data,LENGTH(_data) - " + (fileExtensions[i].length() - 1) + ",LENGTH(_data))) = ?";
                }
            }
            // Queries the whole external Images collection with only the extension filter, newest
            // first, so each folder is first met at its newest image.
            Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "bucket_id"}, " ( " + selection + " ) ", fileExtensions, "date_added DESC");
            if (imagecursor != null) {
                int column_index_data = imagecursor.getColumnIndexOrThrow("_data");
                int column_index_bucket_id = imagecursor.getColumnIndexOrThrow("bucket_id");
                while (imagecursor.moveToNext()) {
                    String imagePath = imagecursor.getString(column_index_data);
                    String id = imagecursor.getString(column_index_bucket_id);
                    File imageFile = new File(imagePath);
                    // One album entry per distinct parent folder
                    if (!PickImageActivity.this.containsPath(imageFile.getParent(), PickImageActivity.this.folderPaths)) {
                        PickImageActivity.this.folderPaths.add(imageFile.getParent());
                        // That first row decides the album entry: its name is the folder name, its
                        // image path is the newest image, its folder path is the parent and its id
                        // is that row's bucket id. Later rows from the same folder are skipped.
                        PickImageActivity.this.albums.add(new ImageItem(imageFile.getParentFile().getName(), imagePath, imageFile.getParent(), id));
                    }
                }
                imagecursor.close();

            }
            return "";
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(String status) {
            // The grid receives the adapter only here, after albums is filled. albumAdapter was
            // built in onCreate around this same list, so it sees the new entries.
            PickImageActivity.this.albumGrid.setAdapter(PickImageActivity.this.albumAdapter);
            if (!(PickImageActivity.this.albums == null || PickImageActivity.this.albums.size() <= 0 || PickImageActivity.this.albums == null || PickImageActivity.this.albums.size() <= 0)) {
                // albums keeps scan order, so entry 0 is the folder holding the most recently
                // added image.
                ImageItem imageItem = PickImageActivity.this.albums.get(0);
                PickImageActivity.this.showAlbum(imageItem.getFolderPath(), imageItem.getBucketId());
            }
            PickImageActivity.this.albumLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the saved language to the resources before setContentView, so the inflated
        // layout and later getString calls use that locale. API 17 and up use setLocale; older
        // versions set the locale field.
        String languageToLoad = LocaleHelper.getLanguage(this);
        Locale locale = new Locale(languageToLoad);
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        res.updateConfiguration(configuration, dm);
        binding = (PiclistActivityAlbumBinding) ContentViewBinder.setContentView(this, R.layout.piclist_activity_album);
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        titleText = binding.titleText;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PiclistContentBinding contentBinding = binding.content;
        albumLoadingView = contentBinding.albumLoading.loadingView;
        imageLoadingView = contentBinding.imageLoading.loadingView;
        Bundle extras = getIntent().getExtras();
        // Missing keys fall back to 30 and 2, the same as the field defaults, and a missing extras
        // bundle leaves the fields unchanged. A minimum above the maximum, or below 1, makes the
        // activity finish.
        if (extras != null) {
            this.maxImageCount = extras.getInt("KEY_LIMIT_MAX_IMAGE", 30);
            this.minImageCount = extras.getInt("KEY_LIMIT_MIN_IMAGE", 2);
            if (this.minImageCount > this.maxImageCount) {
                finish();
            }
            if (this.minImageCount < 1) {
                finish();
            }
        }

        // Selected strip height: 80% of a quarter of the screen height
        this.selectedScrollHeight = (int) (((float) getDisplayMetrics(this).heightPixels) / 100.0f * 25.0f);
        // Multiplying before dividing keeps the precision. A 1920 px screen gives 480, then 384. A
        // 1000 px screen gives 250, then 200.
        this.selectedScrollHeight = this.selectedScrollHeight * 80 / 100;
        getSupportActionBar().setTitle("");
        titleText.setText(R.string.text_title_activity_album);
        PiclistContentBinding content = binding.content;
        imageGrid = content.imageGrid;
        PiclistBottomBinding bottom = content.bottom;
        countText = bottom.countText;
        bottom.doneButton.setOnClickListener(this);
        PiclistBottomBinding bottom2 = binding.content.bottom;
        selectedContainer = bottom2.selectedContainer;
        this.selectedScrollView = bottom2.selectedScroll;
        // Writes the computed height into the scroll view's existing layout params.
        this.selectedScrollView.getLayoutParams().height = this.selectedScrollHeight;
        albumGrid = binding.content.albumGrid;
        // Style 1 takes the dark window style. Otherwise, on API 26+, only the navigation bar
        // colour is set. styleToolbar runs in both cases.
        if (LocaleHelper.getThemeMode(this) == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else if (sdkVersion >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
        }
        ActivityHelper.styleToolbar(this, toolbar);
        progressDialog = new ProgressDialog(this, R.style.Progressbarstyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
        try {
            Collections.sort(this.albums, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem o1, ImageItem o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task starts last, after every view field it touches in onPreExecute and
        // onPostExecute has been assigned. The adapter wraps the same albums list that the task
        // appends to.
        this.albumAdapter = new AlbumAdapter(this, R.layout.piclist_row_album, this.albums);
        this.albumAdapter.setListener(this);
        new AlbumLoadTask().execute(new Void[0]);
        // Shows 0 at start, since selectedImages is empty.
        updateCountText();
    }

    /**
     * Fills a new DisplayMetrics from the window's default display; onCreate uses its
     * heightPixels.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics pixels = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(pixels);
        return pixels;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pick_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled the same way as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size check keeps the index inside the current albums list. When it is valid,
        // showAlbum reloads that album's images and replaces the adapter again.
        if (this.selectedAlbumIndex != -1 && this.selectedAlbumIndex < this.albums.size()) {
            ImageItem album = this.albums.get(this.selectedAlbumIndex);
            showAlbum(album.getFolderPath(), album.getBucketId());
        }
    }
}
