/*
 * Entry screen for images shared into the app. onCreate sets the direct-open mode, shows the
 * splash layout, logs two analytics events and starts PermissionHelper. When that completes,
 * either StartActivity opens, or loadSharedImages reads the shared stream URIs on a background
 * thread. Paths ending in .png, .jpg or .jpeg go into selectedImages, and any other path sets
 * rejectSomeFile. Back on the main thread, navigateAfterDelay waits out the rest of the minimum
 * splash time, then openImageToPdf hands the list to SelectedImageStore and replaces this screen
 * with ImageToPdfActivity.
 */
package com.obtenor.office.reader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenor.office.reader.pdfoption.ImageToPdfActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.AppInitializer;
import common.AppSettings;
import unnamed.AnalyticsConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ImageItem;
import unnamed.LocaleHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionListener;
import unnamed.SelectedImageStore;
import unnamed.SplashImageToPdfBinding;

public class SplashImageToPDFActivity extends BaseActivity {
    public FirebaseAnalytics firebaseAnalytics;
    public SplashImageToPdfBinding binding;
    public long startTime;
    /**
     * Set from the worker thread when a shared path fails the extension test, then passed on as
     * the REJECT_SOME_FILE extra.
     */
    public Boolean rejectSomeFile = false;
    /**
     * Replaced by loadSharedImages only when the intent is SEND or SEND_MULTIPLE with
     * EXTRA_STREAM; otherwise it is still null when openImageToPdf stores it.
     */
    public ArrayList selectedImages;
    public boolean canProceed = false;
    /**
     * Minimum splash time in milliseconds, counted from startTime.
     */
    public long minimumDelay = 1000;

    /**
     * When PermissionHelper reports completion, the permission is checked again through AppUtils;
     * if it is missing, StartActivity opens instead of loading images.
     */
    private void checkPermissionThenLoad() {
        new PermissionHelper(SplashImageToPDFActivity.this, new PermissionListener() {
            @Override
            public void onComplete() {

                boolean hasPermission = AppUtils.hasPermission(SplashImageToPDFActivity.this);
                if (!hasPermission) {
                    Intent mainIntent = new Intent(SplashImageToPDFActivity.this, StartActivity.class);
                    SplashImageToPDFActivity.this.startActivity(mainIntent);

                } else {
                    loadSharedImages();
                }

            }

        });
    }

    private void logOpenEvent() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConstants.PARAM_NAME, AnalyticsConstants.SPLASH_OPEN);
        firebaseAnalytics.logEvent(AnalyticsConstants.EVENT_NAME, bundle);
    }

    @Override
    public void onReady() {
        super.onReady();
        canProceed = true;
    }

    /**
     * Reads the DATA column of the first row for the URI, and the cursor is closed by
     * try-with-resources. A null cursor, no rows or any exception all yield an empty string, which
     * has no image extension and so marks the file as rejected.
     */
    public String getFilePathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * SelectedImageStore is initialised with this context before the list is set; finish() takes
     * the splash off the back stack.
     */
    public void openImageToPdf() {
        SelectedImageStore.INSTANCE.init(this);
        SelectedImageStore.INSTANCE.setImages(selectedImages);
        Boolean showRejectMsg = rejectSomeFile;

        Intent intent = new Intent(this, ImageToPdfActivity.class);
        intent.putExtra("REJECT_SOME_FILE", showRejectMsg);
        startActivity(intent);
        finish();
    }

    public final void navigateAfterDelay() {

        // Keep the splash visible for at least minimumDelay milliseconds
        long timeElapsed = new Date(System.currentTimeMillis()).getTime() - new Date(startTime).getTime();
        // Example: 400 ms after startTime, the timer gets 1000 - 400 = 600 ms, and its onFinish
        // opens the next screen once; at 1200 ms the screen opens at once.
        if (timeElapsed >= minimumDelay) {
            openImageToPdf();
        } else {
            new CountDownTimer(minimumDelay - timeElapsed, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    openImageToPdf();
                }
            }.start();
        }

    }

    /**
     * A fresh single-thread executor keeps the content-resolver queries off the main thread, and
     * the main-looper handler brings navigation back to it; shutdown lets the queued task finish
     * and then frees the thread.
     */
    public final void loadSharedImages() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {

            // Collect shared image paths; any other file type is flagged as rejected
            if ((Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction()) || Intent.ACTION_SEND.equals(getIntent().getAction()))
                    &&
                    getIntent().hasExtra(Intent.EXTRA_STREAM)) {

                ArrayList imageUris = new ArrayList<>();
                // A SEND_MULTIPLE whose stream is a single item is read as SEND.
                if (Intent.ACTION_SEND.equals(getIntent().getAction())
                        || getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM) == null) {
                    imageUris.add(getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
                } else {
                    imageUris =
                            getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                }
                selectedImages = new ArrayList<>();

                // Only the lowercase extension decides: "IMG.JPG" passes as "img.jpg", while
                // "a.webp" sets rejectSomeFile; the stored ImageItem keeps the original-case path.
                for (int i = 0; i < imageUris.size(); i++) {
                    Uri uri = (Uri) imageUris.get(i);
                    String filePath = getFilePathFromUri(this, uri);
                    if (filePath != null) {
                        String path = filePath.toLowerCase();
                        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                            selectedImages.add(new ImageItem("", filePath, "", ""));
                        } else {
                            rejectSomeFile = true;
                        }
                    }
                }
            }

            // Posted whether or not any stream was shared, so the splash moves on in every case.
            handler.post(() -> navigateAfterDelay());
        });
        executor.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.apply(this);
        AppSettings.mode = "DIRECT_OPEN";
        AppInitializer.init(this);

        // Recorded before the layout is inflated, so the inflation and image loading count toward
        // minimumDelay.
        startTime = System.currentTimeMillis();

        setContentView((binding = SplashImageToPdfBinding.inflate(getLayoutInflater())).getRoot());
        // logOpenEvent assigns firebaseAnalytics, and the second logEvent below depends on that,
        // so this call must come first.
        logOpenEvent();
        float alpha = LocaleHelper.isNightMode(this) ? 0.1f : 0.5f;
        binding.backgroundImage.setAlpha(alpha);

        int bgId = LocaleHelper.isNightMode(this) ? R.drawable.splash_background_night : R.drawable.splash_background;
        Glide.with(SplashImageToPDFActivity.this).load(bgId).into(binding.backgroundImage);

        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConstants.PARAM_NAME, "OPEN_FOR_IMAGE_TO_PDF");
        firebaseAnalytics.logEvent(AnalyticsConstants.EVENT_NAME, bundle);
        checkPermissionThenLoad();
    }


    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
