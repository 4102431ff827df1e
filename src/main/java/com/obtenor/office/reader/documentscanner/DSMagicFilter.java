/*
 * Shows an image from the path passed in the launching intent, lets the user apply gray,
 * black-and-white or magic-color filters from ScanActivity, rotate it or revert it, and returns
 * the saved JPEG path to the caller. Two bitmaps carry the state: originalBitmap is the
 * orientation-corrected source, and currentBitmap is what is on screen and what gets saved.
 * Filters always start from originalBitmap, so they do not stack and they drop any rotation, while
 * rotations act on currentBitmap and do accumulate. LoadImageTask has to finish before
 * currentBitmap is set at all. Filter work runs off the UI thread and posts its result back, with
 * a shared static loading dialog covering it.
 */
package com.obtenor.office.reader.documentscanner;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.scanlibrary.ScanActivity;
import com.obtenor.office.reader.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Random;

import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.ContentViewBinder;
import unnamed.FileUtils;
import unnamed.LoadingDialog;
import unnamed.LocaleHelper;

import common.ActivityBinding;

public class DSMagicFilter  extends BaseActivity implements View.OnClickListener {

    public ActivityBinding binding;
    /**
     * The bitmap on screen and the one DoneListener saves; each filter, rotation or revert
     * replaces it.
     */
    public Bitmap currentBitmap;
    /**
     * The source for every filter and for revert. onCreate first sets it to a plain decode, then
     * LoadImageTask replaces it with the orientation-corrected bitmap.
     */
    public Bitmap originalBitmap;
    /**
     * Filled from the "path" extra and left empty when that extra is absent; saveBitmap also
     * passes it to FileUtils.prepareOutputFolder.
     */
    public String imagePath = "";
    public RelativeLayout backLayout, doneLayout, rightRotateLayout, leftRotateLayout,
            originalLayout, grayLayout, bwLayout, magicLayout;
    public ImageView imageView;
    /**
     * Static, so every instance shares it; showLoadingDialog replaces it and dismissLoadingDialog
     * dismisses whichever dialog is current.
     */
    public static LoadingDialog loadingDialog;

    /**
     * Both ends are inclusive because nextInt(n) returns 0 to n-1: for (100, 1000), nextInt(901)
     * gives 0 to 900, and adding 100 gives 100 to 1000.
     */
    public final int randomBetween(int min, int max) {
        Random ran = new Random();
        return ran.nextInt(max - min + 1) + min;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied to the resources before setContentView, so the layout
        // inflates with localized strings.
        String language = LocaleHelper.getLanguage(this);
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(myLocale);
        else
            conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        binding = ContentViewBinder.setContentView(this, R.layout.activity_d_s_magic_filter);
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        // Theme mode 1 applies the helper's theme colors; any other mode only sets the navigation
        // bar color, and only on API 26 and above.
        int themeMode = LocaleHelper.getThemeMode(this);
        if (themeMode == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
            }
        }

        ActivityHelper.styleToolbar(this, toolbar);
        ActivityHelper.prepare(this);
        // The toolbar arrow finishes without setting a result, unlike the back key and the back
        // layout, which both call returnResult("").
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("path"))
                imagePath = getIntent().getExtras().getString("path");
        }

        backLayout = binding.content.topLayout.backLayout;
        doneLayout = binding.content.topLayout.doneLayout;
        grayLayout = binding.content.topLayout.grayLayout;
        bwLayout = binding.content.topLayout.bwLayout;
        magicLayout = binding.content.bottomLayout.magicLayout;
        leftRotateLayout = binding.content.bottomLayout.leftRotateLayout;
        rightRotateLayout = binding.content.bottomLayout.rightRotateLayout;
        originalLayout = binding.content.bottomLayout.originalLayout;
        imageView = binding.content.imageView;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A full-size decode with default options; nothing is shown until LoadImageTask finishes.
        originalBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath(), bitmapOptions);

        // The task decodes the file again on a background thread, applies the EXIF rotation, then
        // sets originalBitmap and currentBitmap on the UI thread.
        new LoadImageTask(DSMagicFilter.this, imagePath).execute();

        // All eight layouts route to this activity's onClick, which dispatches on the view id.
        backLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        grayLayout.setOnClickListener(this);
        bwLayout.setOnClickListener(this);
        magicLayout.setOnClickListener(this);

        leftRotateLayout.setOnClickListener(this);
        rightRotateLayout.setOnClickListener(this);
        originalLayout.setOnClickListener(this);

    }

    /**
     * Loads and orients the image behind a modal progress dialog. The String result is always
     * empty; the bitmap reaches onPostExecute through resultBitmap.
     */
    public class LoadImageTask extends AsyncTask<Void, Integer, String> {

        public Context context;
        /**
         * The constructor fills this with its own copy of the path, which hides the activity's
         * field of the same name.
         */
        public String imagePath = "";
        public Bitmap resultBitmap = null;
        public ProgressDialog progressDialog;

        public LoadImageTask(Context context1, String path) {
            context = context1;
            imagePath = path;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.Progressbarstyle);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The dialog cannot be cancelled by the back key or by touching outside it, so the
            // user waits until the image is ready.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            // BitmapFactory returns null for a file it cannot decode; the rotation or compress
            // call below then throws a NullPointerException, which the RuntimeException branch
            // catches, leaving resultBitmap null.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                // A missing tag reads as undefined, which falls to the default branch and
                // leaves the bitmap unrotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Bitmap rotatedBitmap = null;
                // Maps the EXIF tag to clockwise degrees, for example ROTATE_90 to
                // rotateBitmap(bitmap, 90); flip and transpose values fall to the default branch
                // unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotatedBitmap = rotateBitmap(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedBitmap = rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedBitmap = rotateBitmap(bitmap, 270);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotatedBitmap = bitmap;
                        break;
                }
                // Writes the oriented image as a quality-100 JPEG into the cache directory under a
                // name such as temp437.jpg. If this write fails, a catch below replaces the result
                // with the unrotated bitmap.
                File outputFile = new File(getCacheDir() + "/temp" + randomBetween(100, 1000) + ".jpg");
                OutputStream outStream = new FileOutputStream(outputFile);
                // The finally block closes the stream even when compress or flush throws.
                try {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                resultBitmap = rotatedBitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                resultBitmap = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                resultBitmap = bitmap;
            } catch (RuntimeException e) {
                e.printStackTrace();
                resultBitmap = bitmap;
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before the views are touched, so it goes away even if setting
            // the image throws.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // originalBitmap and currentBitmap now point to the same object, which is the
                // identity the out-of-memory runnables compare against.
                originalBitmap = resultBitmap;
                imageView.setImageBitmap(resultBitmap);
                currentBitmap = resultBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The matrix rotates about the origin, and createBitmap sizes the output to the rotated
     * bounds, so a 400x300 source turned by 90 comes out 300x400. Passing true applies filtering
     * while transforming.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(
                source,
                0,
                0,
                source.getWidth(),
                source.getHeight(),
                matrix,
                true);
    }

    /**
     * Shows the dialog on the UI thread, then queues GrayFilterTask on AsyncTask's serial
     * executor, so filter jobs run one at a time in the order they were clicked.
     */
    public class GrayListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            showLoadingDialog(getResources().getString(R.string.applying_filter));
            final Runnable runnable = new GrayFilterTask(GrayListener.this, view);
            AsyncTask.execute(runnable);
        }
    }

    public class BlackWhiteListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            showLoadingDialog(getResources().getString(R.string.applying_filter));
            final Runnable runnable = new BlackWhiteTask(BlackWhiteListener.this, view);
            AsyncTask.execute(runnable);
        }
    }

    public class MagicListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            showLoadingDialog(getResources().getString(R.string.applying_filter));
            final Runnable runnable = new MagicFilterTask(MagicListener.this, view);
            AsyncTask.execute(runnable);
        }
    }

    /**
     * Revert runs entirely on the UI thread; the dialog is shown and dismissed within the same
     * call. It also undoes any rotation, because originalBitmap is never rotated.
     */
    public class OriginalListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            try {
                showLoadingDialog(getResources().getString(R.string.applying_filter));
                currentBitmap = originalBitmap;
                imageView.setImageBitmap(originalBitmap);
                dismissLoadingDialog();
            } catch (OutOfMemoryError out) {
                out.printStackTrace();
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Saves off the UI thread, then finishes on it. saveBitmap catches its own exceptions and
     * returns an empty path, so a failed save still finishes the activity, with an empty path in
     * the result.
     */
    public class DoneListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            showLoadingDialog(getResources().getString(R.string.loading));
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        final String path = saveBitmap(currentBitmap);
                        System.gc();
                        // returnResult touches the dialog and finishes the activity, so it is
                        // posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                returnResult(path);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            AsyncTask.execute(runnable);
        }
    }

    /**
     * Prepares the output folder from imagePath, writes a quality-100 JPEG under a new name from
     * FileUtils, and returns its absolute path, or an empty string if any step throws.
     */
    public final String saveBitmap(Bitmap bitmap) {
        try {
            FileUtils.prepareOutputFolder(imagePath);
            File pictureFile = new File(FileUtils.outputFolder, FileUtils.newImageName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return pictureFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The caller receives result code 28 with the path in the "path" extra; an empty path comes
     * from back, cancel or a failed save.
     */
    public void returnResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(28, intent);
        finish();
    }

    /**
     * Keeps the listener and view that started it, so the out-of-memory fallback can run the same
     * click again.
     */
    private class GrayFilterTask implements Runnable {

        private final GrayListener listener;

        private final View view;

        public GrayFilterTask(final GrayListener listener, final View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                // The filter reads originalBitmap, not currentBitmap, so a second filter replaces
                // the first instead of stacking on it, and earlier rotations are lost.
                currentBitmap = ScanActivity.getGrayBitmap(originalBitmap);
            } catch (final OutOfMemoryError e) {
                // On out-of-memory, the fallback is posted before the done runnable. It restores
                // the original and, if that freed another bitmap, retriggers the listener once;
                // then the done runnable shows currentBitmap and dismisses the dialog again.
                runOnUiThread(new GrayOomRunnable(this, e));
            }
            // Posted whether or not the filter succeeded; after a failure, currentBitmap is still
            // the previous image, so the done step simply shows it again.
            runOnUiThread(new GrayDoneRunnable(this));
        }
    }

    private class BlackWhiteTask implements Runnable {

        private final BlackWhiteListener listener;

        private final View view;

        public BlackWhiteTask(final BlackWhiteListener listener, final View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                // Same flow as the gray task, using the black-and-white conversion.
                currentBitmap = ScanActivity.getBWBitmap(originalBitmap);
            } catch (final OutOfMemoryError e) {
                runOnUiThread(new BlackWhiteOomRunnable(this, e));
            }
            runOnUiThread(new BlackWhiteDoneRunnable(this));
        }
    }

    private class MagicFilterTask implements Runnable {

        private final MagicListener listener;

        private final View view;

        public MagicFilterTask(final MagicListener listener, final View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                // Same flow as the gray task, using the magic-color conversion.
                currentBitmap = ScanActivity.getMagicColorBitmap(originalBitmap);
            } catch (final OutOfMemoryError e) {
                runOnUiThread(new MagicOomRunnable(this, e));
            }
            runOnUiThread(new MagicDoneRunnable(this));
        }
    }

    /**
     * The back key sends an empty path with the usual result code instead of just finishing, so
     * the caller can tell nothing was saved.
     */
    @Override
    public void onBackPressed() {
        returnResult("");
    }

    /**
     * Runs on the UI thread after the gray task, showing whatever currentBitmap now holds and
     * closing the dialog.
     */
    private class GrayDoneRunnable implements Runnable {

        private final GrayFilterTask task;

        public GrayDoneRunnable(final GrayFilterTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            imageView.setImageBitmap(currentBitmap);
            dismissLoadingDialog();
        }
    }

    // Falls back to the original image and, if that freed another bitmap, runs the filter again.
    private class GrayOomRunnable implements Runnable {

        private final GrayFilterTask task;

        private final OutOfMemoryError error;

        public GrayOomRunnable(final GrayFilterTask task, final OutOfMemoryError error) {
            this.task = task;
            this.error = error;
        }

        @Override
        public void run() {
            // With the original already shown nothing is freed, so a retry would fail again.
            boolean freed = currentBitmap != originalBitmap;
            currentBitmap = originalBitmap;
            imageView.setImageBitmap(originalBitmap);
            error.printStackTrace();
            dismissLoadingDialog();
            if (freed) {
                task.listener.onClick(task.view);
            }
        }
    }

    /**
     * The black-and-white counterpart of GrayDoneRunnable.
     */
    private class BlackWhiteDoneRunnable implements Runnable {

        private final BlackWhiteTask task;

        public BlackWhiteDoneRunnable(final BlackWhiteTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            imageView.setImageBitmap(currentBitmap);
            dismissLoadingDialog();
        }
    }

    // Falls back to the original image and, if that freed another bitmap, runs the filter again.
    private class BlackWhiteOomRunnable implements Runnable {

        private final BlackWhiteTask task;

        private final OutOfMemoryError error;

        public BlackWhiteOomRunnable(final BlackWhiteTask task, final OutOfMemoryError error) {
            this.task = task;
            this.error = error;
        }

        @Override
        public void run() {
            // A reference comparison: it is true only when some other bitmap, filtered or rotated,
            // is being dropped.
            boolean freed = currentBitmap != originalBitmap;
            currentBitmap = originalBitmap;
            imageView.setImageBitmap(originalBitmap);
            error.printStackTrace();
            dismissLoadingDialog();
            if (freed) {
                task.listener.onClick(task.view);
            }
        }
    }

    /**
     * The magic-color counterpart of GrayDoneRunnable.
     */
    private class MagicDoneRunnable implements Runnable {

        private final MagicFilterTask task;

        public MagicDoneRunnable(final MagicFilterTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            imageView.setImageBitmap(currentBitmap);
            dismissLoadingDialog();
        }
    }

    // Falls back to the original image and, if that freed another bitmap, runs the filter again.
    private class MagicOomRunnable implements Runnable {

        private final MagicFilterTask task;

        private final OutOfMemoryError error;

        public MagicOomRunnable(final MagicFilterTask task, final OutOfMemoryError error) {
            this.task = task;
            this.error = error;
        }

        @Override
        public void run() {
            boolean freed = currentBitmap != originalBitmap;
            currentBitmap = originalBitmap;
            imageView.setImageBitmap(originalBitmap);
            error.printStackTrace();
            dismissLoadingDialog();
            if (freed) {
                task.listener.onClick(task.view);
            }
        }
    }

    /**
     * Only sets the image view; callers must have updated currentBitmap themselves.
     */
    public final void showBitmap(Bitmap resultBitmap) {
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed here is ignored. Each filter click builds a new listener object, and
        // the listener it starts is the one an out-of-memory fallback re-runs.
        switch (v.getId()) {
            case R.id.RRdone:
                DoneListener doneListener = new DoneListener();
                doneListener.onClick(v);
                break;
            case R.id.RRgray:
                GrayListener grayListener = new GrayListener();
                grayListener.onClick(v);
                break;
            case R.id.RRbandw:
                BlackWhiteListener bwListener = new BlackWhiteListener();
                bwListener.onClick(v);
                break;
            case R.id.RRmagic:
                MagicListener magicListener = new MagicListener();
                magicListener.onClick(v);
                break;
            case R.id.RRleftrotate:
                // Rotating by -90 turns the image counterclockwise. Each press rotates the current
                // bitmap again, so two left presses give 180 degrees, while originalBitmap stays
                // unrotated.
                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                Bitmap bmp = currentBitmap;
                currentBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                showBitmap(currentBitmap);

                break;
            case R.id.RRrightrotate:
                // The matrix and bmp declared in the previous case share the switch block's scope,
                // so here they are assigned rather than declared again.
                matrix = new Matrix();
                matrix.postRotate(90);

                bmp = currentBitmap;
                currentBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                showBitmap(currentBitmap);
                break;

            case R.id.RRoriginal:
                OriginalListener originalListener = new OriginalListener();
                originalListener.onClick(v);
                break;
            case R.id.RRback:
                returnResult("");
                break;
        }
    }

    /**
     * Synchronized with dismissLoadingDialog. Any visible dialog is dismissed before a new one is
     * shown, so rapid clicks leave only the newest one; the class name is used as the fragment
     * tag.
     */
    public synchronized void showLoadingDialog(String text) {
        if ((loadingDialog != null) && (loadingDialog.isVisible())) {
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = null;

        loadingDialog = new LoadingDialog(text);
        FragmentManager fm = getFragmentManager();
        loadingDialog.show(fm, LoadingDialog.class.toString());
    }

    public synchronized void dismissLoadingDialog() {
        // Requires a prior showLoadingDialog call, since that is the only place loadingDialog is
        // assigned. It dismisses with state loss allowed, so it can run after the activity state
        // has been saved.
        loadingDialog.dismissAllowingStateLoss();
    }
}
