/*
 * The call order is init, then any mix of turnOn and turnOff. On API 23 and later, skipping init
 * leaves cameraManager null, and both toggles then return without doing anything. On older
 * releases init does nothing. The Camera held between turnOn and turnOff is then the only state,
 * and without turnOff the camera stays open.
 */
package com.lantavex.bike.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

/**
 * Turns the camera's torch on and off. From Android 6 on through the camera service's torch mode;
 * before that by opening the camera with the torch flash mode (released again by turnOff).
 * A device without a flash does nothing.
 */
public class FlashlightController {

    private static final String TAG = "FlashlightController";
    private final Context context;
    private CameraManager cameraManager;
    private String torchCameraId;
    /**
     * Non-null only while the torch is on under API 23. A second turnOn sees it and does nothing.
     */
    private Camera camera;

    public FlashlightController(Context context) {
        // Only the application context is kept, so the controller can outlive the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Finds the camera that has a flash. Call before turnOn.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initTorchCamera();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initTorchCamera() {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE can be null, and Boolean.TRUE.equals treats null as having
                // no flash.
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    torchCameraId = id;
                    // The first listed camera with a flash is chosen, and later ones are not
                    // checked.
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // If the list or the characteristics cannot be read, torchCameraId stays null and
            // later toggles do nothing.
            Log.w(TAG, "init: " + e.getMessage());
        }
    }

    public void turnOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTorchMode(true);
        } else if (camera == null) {
            try {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "turnOn: " + e.getMessage());
                // Releases a camera that opened before the failure, so a later turnOn can try
                // again. If open itself failed, camera is still null and turnOff does nothing.
                turnOff();
            }
        }
    }

    public void turnOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTorchMode(false);
        } else if (camera != null) {
            // The preview is stopped before release, the reverse of the order in turnOn.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setTorchMode(boolean enabled) {
        // Null when init was never called or when no camera reported a flash.
        if (cameraManager == null || torchCameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(torchCameraId, enabled);
        } catch (CameraAccessException e) {
            Log.w(TAG, "setTorchMode: " + e.getMessage());
        }
    }
}
