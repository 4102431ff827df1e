/*
 * Manages one android.hardware.Camera at a time for this SurfaceView. openCamera releases any
 * current camera, opens the new one, lets the listener adjust its parameters, and starts the
 * preview if the surface already exists. Otherwise surfaceCreated starts it later. releaseCamera
 * stops the orientation listener, frees the camera and resets the torch state. An optional
 * OrientationEventListener rewrites the picture rotation as the device turns, and every open,
 * close, preview start and failure is reported through OnCameraListener.
 */
package com.obtenor.office.reader.documentscanner.support;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview over android.hardware.Camera: opens and releases a camera by id, runs the
 * preview on this surface, keeps the picture rotation in step with the device and switches the
 * torch.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * onConfigureParameters receives parameters that are applied to the camera right after it
     * returns, so changes made there take effect.
     */
    public interface OnCameraListener {
        void onCameraError();

        void onCameraOpened(Camera camera);

        void onCameraClosed(Camera camera);

        void onPreviewStarted(Camera camera);

        void onConfigureParameters(Camera.Parameters parameters);
    }

    private Camera camera;
    /**
     * Stays -1 until the first successful open, and is read by the orientation listener to look up
     * the open camera's info.
     */
    private int cameraId = -1;
    /**
     * Tracks the torch as set by toggleFlash and resets to false on release, since a new camera
     * starts with its own settings.
     */
    private boolean flashOn;
    private OnCameraListener listener;
    private OrientationEventListener orientationListener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for surface events so the preview can start once the surface exists and stop
        // when it is destroyed.
        getHolder().addCallback(this);
    }

    /**
     * The id of the first camera facing that way, or 0.
     */
    public static int getCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Continuous focus where offered, and the largest picture size.
     */
    public static void configureParameters(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null && !sizes.isEmpty()) {
            // Chooses by pixel area. For example, 4000x3000 (12,000,000) beats 1920x1080
            // (2,073,600).
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
            parameters.setPictureSize(best.width, best.height);
        }
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before openCamera, because only openCamera enables the listener. Passing
     * false drops the reference without disabling it.
     */
    public void setUseOrientationListener(boolean use) {
        if (!use) {
            orientationListener = null;
            return;
        }
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (camera == null || orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // Rounds the angle to the nearest multiple of 90. For example, 50 gives 90 and 350
                // gives 360, which the modulo below reduces to 0. With a back camera whose
                // orientation is 90, a device reading of 80 gives (90 + 90) % 360 = 180.
                int rounded = (orientation + 45) / 90 * 90;
                // Front cameras subtract the device angle instead of adding it. Adding 360 keeps
                // the result from going negative, for example (270 - 360 + 360) % 360 = 270.
                int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (info.orientation - rounded + 360) % 360 : (info.orientation + rounded) % 360;
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setRotation(rotation);
                    camera.setParameters(parameters);
                } catch (RuntimeException ignored) {
                }
            }
        };
    }

    public void openCamera(int id) {
        // Releasing first means at most one camera is ever held, and opening the same id twice
        // works.
        releaseCamera();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            if (listener != null) {
                listener.onCameraError();
            }
            return;
        }
        cameraId = id;
        Camera.Parameters parameters = camera.getParameters();
        if (listener != null) {
            listener.onCameraOpened(camera);
            listener.onConfigureParameters(parameters);
        }
        camera.setParameters(parameters);
        // The display is fixed at 90 degrees, so the preview assumes a portrait screen. Picture
        // rotation is handled separately by the orientation listener.
        camera.setDisplayOrientation(90);
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        startPreview();
    }

    private void startPreview() {
        // Returns quietly when the surface is not ready yet. surfaceCreated calls this method
        // again once it is.
        if (camera == null || getHolder().getSurface() == null || !getHolder().getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            if (listener != null) {
                listener.onPreviewStarted(camera);
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onCameraError();
            }
        }
    }

    /**
     * Restarts the preview on the display that was already attached, without calling
     * setPreviewDisplay or notifying the listener.
     */
    public void restartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void releaseCamera() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (camera != null) {
            // The camera is kept in a local variable so that onCameraClosed still receives the
            // object after the field is cleared.
            Camera closed = camera;
            camera.stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
            if (listener != null) {
                listener.onCameraClosed(closed);
            }
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Switches the torch; false when this camera has no torch.
     */
    public boolean toggleFlash() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        // Toggled only after torch support is confirmed, so flashOn never changes on a camera
        // without a torch.
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return true;
    }

    public boolean getFlashLightStatus() {
        return flashOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview and keeps the camera open, so a recreated surface restarts the
        // preview through surfaceCreated.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
