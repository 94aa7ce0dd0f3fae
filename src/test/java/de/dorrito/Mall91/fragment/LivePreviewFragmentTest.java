/*
 * Tests of the QR scanner screen under Robolectric, with the shadow camera supplying preview
 * frames. setUp registers a back-facing camera and builds MainActivity. Each test then grants or
 * withholds camera permission, pushes the scanner and fires surfaceCreated on its preview surface,
 * as the system would. scan draws a QR code into a preview frame and hands it to the camera's
 * preview callback, then idles the main looper so the scanner's reaction runs. The scanner's
 * private cameraSource and its camera are read by reflection to see whether a camera is open,
 * released or previewing.
 */
package de.dorrito.Mall91.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;

/**
 * The scanner as the app opens it, with Robolectric's camera delivering the preview frames.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as facing back, so the scanner has a back camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // setup drives the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Destroys the activity, so the splash's timer stops before a later test loads content.
     */
    @After
    public void tearDown() {
        // Guarded in case setUp failed before the controller was assigned.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void aCodeInsideTheDomainOpensItsLink() throws Exception {
        grantCamera();
        openScanner();
        // Built from the app's own domain string, so the test follows whichever domain is
        // configured.
        String link = "https://" + activity.getString(R.string.guthaben_fragen_domain) + "/check?code=1";
        scan(link);

        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(top instanceof ContentFragment);
        // The scanned text reaches the content page unchanged, under the "url" argument.
        assertEquals(link, top.getArguments().getString("url"));
    }

    @Test
    public void aCodeOutsideTheDomainShowsTheErrorAndOkRestartsTheCamera() throws Exception {
        grantCamera();
        openScanner();
        // Kept so that its release can still be checked after camera() has turned null.
        Camera first = camera();
        scan("https://example.com/check?code=1");

        AlertDialog dialog = assertWrongCodeAlert();
        assertTrue(shadowOf(first).isReleased());
        // After a rejected code the scanner drops its camera entirely, until the alert is
        // confirmed.
        assertNull(camera());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the alert and idling opens a new camera, which is previewing again.
        assertTrue(shadowOf(camera()).isPreviewing());
        scan("https://example.com/check?code=1");
        // A second wrong code shows a new alert, not the one already dismissed.
        assertNotSame(dialog, assertWrongCodeAlert());
    }

    @Test
    public void backFromTheLinkAWrongCodeShowsOneAlert() throws Exception {
        grantCamera();
        openScanner();
        scan("https://" + activity.getString(R.string.guthaben_fragen_domain) + "/check?code=1");
        activity.onBackPressed();
        idle();
        // Robolectric creates no surface by itself, so the surface of the scanner shown again
        // after back is created by hand.
        createSurface();
        scan("https://example.com/check?code=1");
        String wrongCode = activity.getString(R.string.error_wrong_gutschein_url);
        // Counting every shown dialog that carries this message proves that returning from the
        // link still gives exactly one alert per wrong code.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> wrongCode.equals(shadowOf((AlertDialog) dialog).getMessage().toString())).count());
    }

    @Test
    public void withoutPermissionTheCameraOpensOnceItIsGranted() {
        openScanner();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Without the permission the scanner asks for it and builds no camera source.
        assertNull(ReflectionHelpers.getField(scanner(), "cameraSource"));

        grantCamera();
        // The permission is granted on the shadow first and then the system's result is delivered,
        // so both the scanner's permission check and its callback see the grant.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    private void grantCamera() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Pushes the scanner and creates its preview surface, as the system would.
     */
    private void openScanner() {
        activity.pushFragment(LivePreviewFragment.newInstance());
        idle();
        createSurface();
    }

    private void createSurface() {
        // The preview container's first child is taken to be the scanner's SurfaceView.
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.firePreview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
    }

    private LivePreviewFragment scanner() {
        return (LivePreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The camera the scanner holds open, or null.
     */
    private Camera camera() {
        // Reads private fields by name, so renaming cameraSource or camera in the scanner breaks
        // these helpers.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scanner(), "cameraSource"), "camera");
    }

    /**
     * Delivers a preview frame that shows a QR code of the text.
     */
    private void scan(String text) throws Exception {
        Camera camera = camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // A YUV 4:2:0 frame holds one luma byte per pixel plus half as many chroma bytes; for
        // example, 640 by 480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Value 128 leaves the chroma neutral, so only the luma plane below carries the code.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The 300 by 300 code sits at the top left, and any pixel outside it stays light.
                boolean dark = x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y);
                // Dark modules become luma 0 and light ones 255, giving the decoder full contrast.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Calls the scanner's registered preview callback directly; idle then runs whatever the
        // detection posts to the main thread.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    private AlertDialog assertWrongCodeAlert() {
        // Only the most recent alert is inspected here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_wrong_gutschein_url), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including those posted from the camera
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
