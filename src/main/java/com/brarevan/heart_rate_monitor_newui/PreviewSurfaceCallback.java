package com.brarevan.heart_rate_monitor_newui;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera when the preview surface comes, starts the preview with the torch on and the
 * frame callback set when its size is known, and releases the camera when the surface goes.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MeasureFragment.openCamera();
        try {
            MeasureFragment.camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // onResume releases the camera, so a surface that outlived it opens it again.
        if (MeasureFragment.camera == null) {
            surfaceCreated(holder);
        }
        Camera camera = MeasureFragment.camera;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = MeasureFragment.getOptimalPreviewSize(width, height, parameters);
        parameters.setPreviewSize(size.width, size.height);
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        camera.setPreviewCallback(MeasureFragment.previewCallback);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (MeasureFragment.camera != null) {
            MeasureFragment.camera.setPreviewCallback(null);
            MeasureFragment.camera.stopPreview();
            MeasureFragment.camera.release();
            MeasureFragment.camera = null;
        }
    }
}
