package de.dorrito.Mall91.barcode;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera with the chosen facing, shows its preview on a surface and hands each preview
 * frame (NV21) to the frame processor.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private static final String TAG = "CameraSource";
    /**
     * The supported preview size whose width is closest to this wins; only a strictly closer one
     * replaces the current choice. Example: from 320, 640 and 1280, 640 is taken.
     */
    private static final int PREFERRED_WIDTH = 640;

    private final Activity activity;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Set from other threads and read in the preview callback, hence volatile.
     */
    private volatile BarcodeScanningProcessor frameProcessor;
    private Camera camera;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this.activity = activity;
    }

    /**
     * CAMERA_FACING_BACK or CAMERA_FACING_FRONT; a running camera keeps its facing until the next
     * start.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setMachineLearningFrameProcessor(BarcodeScanningProcessor processor) {
        frameProcessor = processor;
    }

    /**
     * Opens the camera and starts its preview on the holder's surface; does nothing while it runs.
     *
     * @throws IOException if no camera has the chosen facing or the camera fails
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open does nothing, even with another holder or
        // facing.
        if (camera != null)
            return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = findCamera(info);
        try {
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            for (Camera.Size supported : parameters.getSupportedPreviewSizes()) {
                if (Math.abs(supported.width - PREFERRED_WIDTH) < Math.abs(size.width - PREFERRED_WIDTH))
                    size = supported;
            }
            // Captured by the callback. At 640x480 the NV21 buffer is 640 * 480 * 12 / 8 = 460,800
            // bytes.
            int width = size.width;
            int height = size.height;
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Set only when supported; an unsupported mode makes setParameters throw.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation(info));
            camera.setPreviewDisplay(holder);
            // One buffer: frames that arrive while it is being decoded are dropped
            camera.addCallbackBuffer(new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            camera.setPreviewCallbackWithBuffer((data, cam) -> {
                BarcodeScanningProcessor processor = frameProcessor;
                if (processor != null)
                    processor.process(data, width, height);
                // Handing the buffer back only after decoding limits the camera to one frame in
                // flight.
                cam.addCallbackBuffer(data);
            });
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releases the half-opened camera, so a later start can open it again.
            stop();
            throw new IOException("Could not start camera " + id, e);
        }
    }

    /**
     * Stops the preview and closes the camera.
     */
    public synchronized void stop() {
        if (camera == null)
            return;
        try {
            // The callback is removed first so no frame reaches the processor after stop.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not stop the preview", e);
        }
        // Released even when stopping the preview failed.
        camera.release();
        camera = null;
    }

    /**
     * Closes the camera and drops the frame processor.
     */
    public synchronized void release() {
        // Unlike stop, this also drops the processor; a later start decodes nothing until one is
        // set again.
        stop();
        frameProcessor = null;
    }

    private int findCamera(Camera.CameraInfo info) throws IOException {
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing)
                return id;
        }
        throw new IOException("No camera with facing " + facing);
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (360 - (info.orientation + degrees) % 360) % 360;
        return (info.orientation - degrees + 360) % 360;
    }
}
