/*
 * Holds a request to start a camera source until the preview's surface exists. start records the
 * source and the request, and the surface callbacks record whether the surface is there. The
 * camera opens only when both are present, so whichever comes last, start or surfaceCreated, opens
 * it. surfaceDestroyed closes the camera but keeps the request; stop clears it. Measuring and
 * layout give every child, the surface and any overlay, the full size of this view.
 */
package de.dorrito.Mall91.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a camera source's preview on its own surface; the children (the overlay) fill the view.
 */
public class CameraSourcePreview extends ViewGroup implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    /**
     * Set by start and cleared only by stop; losing the surface keeps it.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    /**
     * Starts the camera source on the surface, at once if it exists, else when it is created.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null)
            cameraSource.stop();
    }

    private void startIfReady() throws IOException {
        // All three must hold; CameraSource.start returns at once while its camera is open, so a
        // repeated call does no harm.
        if (startRequested && surfaceAvailable && cameraSource != null)
            cameraSource.start(surfaceView.getHolder());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the start check, so a start requested while no surface existed runs now.
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            // The callback cannot pass the failure on, so it is logged; the request stays, and the
            // next surface created tries again.
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The camera closes with its surface and opens again on the next one while a start is wanted.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
        if (cameraSource != null)
            cameraSource.stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // Each child is measured exactly at this view's size, e.g. a 1080x1920 preview gives every
        // child 1080x1920.
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child positions are relative to this view, so each child spans 0 to right - left across
        // and 0 to bottom - top down.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(0, 0, right - left, bottom - top);
    }
}
