/*
 * Runs the document-scanner camera. Each photo is written as a JPEG into the scan directory on a
 * background thread, rotated upright from its EXIF tag, and added to scannedImages, with a badge
 * count and a thumbnail of the latest shot. Done either returns the list as result 26 with done
 * "yes" when the "type" extra is "file", or opens DSSlideShow with it. The preview screen, opened
 * with request 2, can edit the list, and the list it returns replaces the current one. The camera
 * is opened in onResume and released in onPause. The accelerometer only stores readings, and a 20
 * ms polling loop drives the level gauge.
 */
package com.obtenor.office.reader.documentscanner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.documentscanner.support.CameraView;
import com.obtenor.office.reader.documentscanner.support.GaugeAcceleration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityDsCameraBinding;
import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.ContentViewBinder;
import unnamed.FileUtils;
import unnamed.ImageItem;
import unnamed.LocaleHelper;

public class DSCameraActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Set to this activity in onCreate; Glide and the toasts use it.
     */
    public Context context;
    public ImageView switchButton;
    public ImageView gridButton;
    public ImageView flashButton;
    public ImageView lastPreviewImage;
    public ImageView doneButton;
    public FloatingActionButton captureButton;
    public TextView badgeText;
    public CardView previewCard;
    public LinearLayout gridLayout;
    public CameraView cameraView;
    public ActivityDsCameraBinding binding;
    // Level gauge
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public GaugeAcceleration levelGauge;
    public Handler handler;
    public Runnable levelUpdater;
    /**
     * Has four slots, but onSensorChanged writes only the first three and the gauge reads only x
     * and y.
     */
    public float[] accelerometerValues;
    /**
     * Taken from the "type" extra; "file" makes done and back return a result instead of opening
     * the slideshow.
     */
    public String sourceType;
    /**
     * Photos in capture order; it is passed between screens as a Serializable under the key
     * ARRAYLIST.
     */
    public ArrayList<ImageItem> scannedImages;
    // Camera feature flags
    public boolean gridVisible = true;
    public boolean frontCamera = false;
    /**
     * Guards against a second takePicture call before the first picture callback has run.
     */
    public boolean capturing = false;

    /**
     * Decodes the whole image, reads its EXIF orientation, rotates the bitmap, then deletes the
     * file and rewrites it at the same path as JPEG quality 90. Any exception is only printed and
     * the same File is returned, so callers cannot tell whether the rewrite happened.
     */
    public File fixImageOrientation(File file, int cameraPosition) {
        try {
            BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
            FileInputStream fs1 = new FileInputStream(file);
            Bitmap bmp = BitmapFactory.decodeStream(fs1, null, btmapOptions);
            fs1.close();

            Bitmap outb = null;
            ExifInterface ei = new ExifInterface(file.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // Front-camera shots tagged 90 are turned 270 instead, which is 90 degrees the
                    // other way.
                    if (cameraPosition != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        outb = rotateBitmap(bmp, 90);
                    } else {
                        outb = rotateBitmap(bmp, 270);
                    }
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    outb = rotateBitmap(bmp, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    outb = rotateBitmap(bmp, 270);
                    break;
                // An undefined or mirrored tag keeps the pixels as decoded.
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    outb = bmp;
                    break;
            }

            if (file.exists()) {
                file.delete();
            }
            OutputStream outStream = new FileOutputStream(file);
            // Bitmap.compress writes no EXIF tag, so the corrected orientation lives in the pixels
            // alone.
            outb.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException fex) {
            fex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    /**
     * Maps the frontCamera flag to the CameraInfo facing constant; the same value is later passed
     * to savePhoto as cameraPosition.
     */
    public final int currentFacingIndex() {
        return frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public final void applyCameraFacing() {
        cameraView.openCamera(CameraView.getCameraId(currentFacingIndex()));
    }

    public final void releaseCamera() {
        cameraView.releaseCamera();
    }

    /**
     * Releases the current camera before opening the other one, then refreshes the flash icon
     * because the new camera's flash state may differ.
     */
    public final void switchCamera() {
        frontCamera = !frontCamera;
        releaseCamera();
        applyCameraFacing();
        updateFlashIcon();
    }

    public final void initViews() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("type")) {
                sourceType = getIntent().getExtras().getString("type");
            }
        }

        scannedImages = new ArrayList<>();
        previewCard = binding.content.cardPreview;
        gridLayout = binding.content.gridOverlay.gridContainer;
        gridButton = binding.content.imgGrid;
        switchButton = binding.content.imgSwitchCamera;
        flashButton = binding.content.imgFlash;
        lastPreviewImage = binding.content.imgLastPreview;
        doneButton = binding.content.imgDone;
        captureButton = binding.content.fabCapture;
        badgeText = binding.content.txtBadgeNumber;
        cameraView = binding.content.cameraView;
        gridButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        lastPreviewImage.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        badgeText.setOnClickListener(this);


        // The list was created just above, so this always hides the done, badge and thumbnail
        // views at start-up.
        if (scannedImages.size() == 0) {
            doneButton.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
            lastPreviewImage.setVisibility(View.GONE);
            previewCard.setVisibility(View.GONE);
        }

        cameraView.setUseOrientationListener(true);
        cameraView.setOnCameraListener(new CameraView.OnCameraListener() {
            @Override
            public void onCameraError() {
            }

            @Override
            public void onCameraOpened(Camera camera) {
            }

            @Override
            public void onCameraClosed(Camera camera) {
            }

            @Override
            public void onPreviewStarted(Camera camera) {
            }

            @Override
            public void onConfigureParameters(Camera.Parameters parameters) {
                // Of all the camera callbacks, only parameter setup does anything; it is delegated
                // to CameraView.configureParameters.
                CameraView.configureParameters(parameters);
            }
        });

        levelGauge = binding.content.gaugeAcceleration;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handler = new Handler();
        // The sensor callback only stores readings. This Runnable polls them and reposts itself
        // every 20 ms. onResume registers the sensor listener and starts the loop; onPause
        // unregisters the listener and removes the loop.
        levelUpdater = new Runnable() {
            @Override
            public void run() {
                updateLevelGauge();
                handler.postDelayed(this, 20);
            }
        };
        accelerometerValues = new float[4];
    }

    /**
     * Both branches end by finishing, so the camera screen is removed from the back stack either
     * way.
     */
    public void finishWithResult() {
        if (sourceType.equals("file")) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARRAYLIST", scannedImages);
            returnIntent.putExtra("BUNDLE", bundle);
            returnIntent.putExtra("done", "yes");
            setResult(26, returnIntent);
        } else {
            Intent returnIntent = new Intent(DSCameraActivity.this, DSSlideShow.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARRAYLIST", scannedImages);
            returnIntent.putExtra("BUNDLE", bundle);
            startActivity(returnIntent);
        }
        finish();
    }

    /**
     * Shows a progress dialog, then off the UI thread writes the raw bytes to a new name in the
     * scan directory and fixes their orientation. Back on the UI thread it dismisses the dialog
     * and records the photo.
     */
    public final void savePhoto(final byte[] data, final int cameraPosition) {
        final ProgressDialog dialog = new ProgressDialog(DSCameraActivity.this, R.style.Progressbarstyle);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.createScanDirectory();
                String fileName = FileUtils.newImageName() + ".jpg";
                final File file = new File(FileUtils.scanDirectory, fileName);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    try {
                        fos.write(data);
                    } finally {
                        // The stream is closed even if the write throws, and orientation is fixed
                        // only after closing, since that step reads the file back.
                        fos.close();
                    }
                    fixImageOrientation(file, cameraPosition);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A failed write leaves no file, so nothing is added; after three
                        // successful shots the badge reads "3".
                        if (file.exists()) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath(file.getAbsolutePath());
                            scannedImages.add(imageItem);
                            badgeText.setText("" + scannedImages.size());

                            if (scannedImages.size() > 0) {
                                doneButton.setVisibility(View.VISIBLE);
                                lastPreviewImage.setVisibility(View.VISIBLE);
                                previewCard.setVisibility(View.VISIBLE);
                                badgeText.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(file)
                                        .centerCrop().placeholder(R.drawable.ic_item_placeholder)
                                        .into(lastPreviewImage);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgGrid:
                // The icon shows what the next tap will do: grid-off while the grid is visible,
                // grid-on while it is hidden.
                if (gridVisible) {
                    gridLayout.setVisibility(View.GONE);
                    gridVisible = false;
                    gridButton.setImageResource(R.drawable.ic_grid_on);
                } else {
                    gridLayout.setVisibility(View.VISIBLE);
                    gridVisible = true;
                    gridButton.setImageResource(R.drawable.ic_grid_off);
                }
                break;
            case R.id.txtBadgeNumber:
            case R.id.img_last_preview:
                // Request code 2 is handled in onActivityResult, which takes back the possibly
                // edited list.
                Intent i = new Intent(DSCameraActivity.this, DSCameraImagePreviewActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("ARRAYLIST", scannedImages);
                i.putExtra("BUNDLE", args);
                startActivityForResult(i, 2);
                break;
            case R.id.imgSwitchCamera:
                switchCamera();
                break;
            case R.id.imgFlash:
                // A false return shows the flash message, and the icon is refreshed either way.
                if (!cameraView.toggleFlash()) {
                    Toast.makeText(context, getResources().getString(R.string.msg_flash), Toast.LENGTH_SHORT).show();
                }
                updateFlashIcon();
                break;
            case R.id.imgDone:
                finishWithResult();
                break;

            case R.id.fabCapture:
                try {
                    if (capturing) {
                        break;
                    }
                    capturing = true;
                    Camera camera = cameraView.getCamera();
                    // takePicture needs an active preview, so the preview is started first.
                    camera.startPreview();
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera metCamera) {
                            // The flag is cleared as soon as the data arrives. The facing is read
                            // at this moment to choose the rotation. The preview is restarted
                            // because it stops after a picture is taken.
                            capturing = false;
                            savePhoto(data, currentFacingIndex());
                            cameraView.restartPreview();
                        }
                    });
                } catch (RuntimeException ex) {
                    // Cleared so that a later tap can try again.
                    capturing = false;
                    // Clearing the flag here lets a later tap try again after a failed capture.
                    ex.getMessage();
                }
                break;
        }
    }

    /**
     * Rotates the whole bitmap with filtering into a new bitmap; for 90 or 270 degrees the sides
     * swap, so 4000×3000 becomes 3000×4000.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the stored language to the resources before the layout is inflated, so its
        // strings use that locale.
        String lang = LocaleHelper.getLanguage(this);
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);

        // Window features must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = (ActivityDsCameraBinding) ContentViewBinder.setContentView(DSCameraActivity.this, R.layout.activity_d_s_camera);
        context = DSCameraActivity.this;
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        initViews();
        if (LocaleHelper.getThemeMode(this) == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
            }
        }

        ActivityHelper.styleToolbar(this, toolbar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with type "file" returns result 26 with done "no" and an empty string under
            // ARRAYLIST. Back is consumed; other keys, such as volume, go to the default handling.
            if (sourceType.equals("file")) {
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARRAYLIST", "");
                returnIntent.putExtra("BUNDLE", bundle);
                returnIntent.putExtra("done", "no");
                setResult(26, returnIntent);
            }
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the camera so other apps can use it while this one is paused, and stops the gauge
     * loop and the sensor listener that onResume started.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        handler.removeCallbacks(levelUpdater);
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 1 a denial shows an error and closes the screen; an empty result, such as a
        // cancelled dialog, changes nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.error_camera, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera using the current frontCamera flag, so a facing switch survives pause
        // and resume.
        applyCameraFacing();
        handler.post(levelUpdater);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        accelerometerValues[0] = event.values[0];
        accelerometerValues[1] = event.values[1];
        accelerometerValues[2] = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void updateLevelGauge() {
        // The gauge is hidden while both x and y stay within ±1 m/s², which means the device is
        // nearly flat. For example, x=0.4 and y=-0.8 hides it, while x=2.5 shows it.
        levelGauge.setAcceleration(accelerometerValues[0], accelerometerValues[1]);
        if (accelerometerValues[0] >= -1 && accelerometerValues[0] <= 1 && accelerometerValues[1] >= -1 && accelerometerValues[1] <= 1) {
            levelGauge.setVisibility(View.GONE);
        } else {
            levelGauge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon shows the opposite action: flash-off while the flash is on, flash-on while it is
     * off.
     */
    public final void updateFlashIcon() {
        if (cameraView.getFlashLightStatus()) {
            flashButton.setImageResource(R.drawable.ic_flash_off);
        } else {
            flashButton.setImageResource(R.drawable.ic_flash_on);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty returned list clears everything and hides the photo views. Otherwise the
        // returned list replaces scannedImages and the badge shows its size. The loop leaves item
        // holding the last element, and its path is loaded as the thumbnail.
        if (requestCode == 2) {
            Bundle args = data.getBundleExtra("BUNDLE");
            ArrayList<ImageItem> receivedList = (ArrayList<ImageItem>) args.getSerializable("ARRAYLIST");
            if (receivedList.size() == 0) {
                scannedImages.clear();
                doneButton.setVisibility(View.GONE);
                lastPreviewImage.setVisibility(View.GONE);
                previewCard.setVisibility(View.GONE);
                badgeText.setVisibility(View.GONE);
            } else {
                ImageItem item = null;
                for (int i = 0; i < receivedList.size(); i++) {
                    item = receivedList.get(i);
                    item.setPath(receivedList.get(i).getPath());
                    receivedList.set(i, item);
                }
                scannedImages.clear();
                scannedImages.addAll(receivedList);
                badgeText.setText("" + receivedList.size());
                if (scannedImages.size() > 0) {
                    doneButton.setVisibility(View.VISIBLE);
                    lastPreviewImage.setVisibility(View.VISIBLE);
                    previewCard.setVisibility(View.VISIBLE);
                    badgeText.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(item.getPath())
                            .centerCrop().placeholder(R.drawable.ic_item_placeholder)
                            .into(lastPreviewImage);
                }
            }
        }
    }
}
