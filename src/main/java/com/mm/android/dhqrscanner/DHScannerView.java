/*
 * Runs the back camera for the decoding in BaseScannerView: the preview draws into an off-screen
 * texture with this view as its frame callback, so frames reach onPreviewFrame without a visible
 * preview.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import java.io.IOException;

/**
 * Scanner view on the back camera. The camera opens when decoding first starts and is released in
 * destroy; a device without a usable camera reports openCamerError to the listener.
 */
public class DHScannerView extends BaseScannerView {

    private Camera camera;
    private SurfaceTexture previewTexture;

    public DHScannerView(Context context) {
        super(context);
    }

    public DHScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startDecode() {
        super.startDecode();
        // Only the first start opens the camera; later ones just turn decoding on again while the
        // preview keeps running.
        if (camera == null) {
            openCamera();
        }
    }

    private void openCamera() {
        try {
            camera = Camera.open();
            // Camera.open gives null on a phone without a back camera; throwing sends that case to
            // the same error report.
            if (camera == null) {
                throw new IOException("no camera");
            }
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Clearing the half-opened camera lets a later startDecode try to open it again.
            releaseCamera();
            if (getDecodeResultListener() != null) {
                getDecodeResultListener().openCamerError();
            }
        }
    }

    public void setFlashlight(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // the camera has no flash
        }
    }

    public void destroy() {
        stopDecode();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame is delivered for a camera being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }
}
