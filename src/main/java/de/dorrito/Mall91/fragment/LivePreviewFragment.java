/*
 * Shows a live camera preview whose frames go through a barcode processor that writes detected
 * text into the shared view model's barcodeDetected LiveData. The observer ignores empty text and
 * text containing the configured domain; other text stops the preview and shows an error whose
 * dismissal restarts the camera and clears the value. The camera source is made and started only
 * once camera permission is granted, either at view creation, in the permission result or on the
 * model's permissionsChanged signal. onResume starts the preview, onPause stops it and onDestroy
 * releases the camera.
 */
package de.dorrito.Mall91.fragment;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.barcode.BarcodeScanningProcessor;
import de.dorrito.Mall91.barcode.CameraSource;
import de.dorrito.Mall91.barcode.CameraSourcePreview;
import de.dorrito.Mall91.barcode.GraphicOverlay;
import de.dorrito.Mall91.util.SettingsUtil;
import de.dorrito.Mall91.util.Util;
import de.dorrito.Mall91.viewmodel.StartScreenViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LivePreviewFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LivePreviewFragment";
    /**
     * Request code passed with the permission request; onRequestPermissionsResult does not compare
     * it.
     */
    private static final int PERMISSION_REQUESTS = 1;

    private static final String BARCODE_DETECTION = "Barcode Detection";

    /**
     * Made once camera permission is granted; null before that and after a failed start.
     */
    private CameraSource cameraSource = null;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;

    private View contentView;
    private StartScreenViewModel viewModel;

    /**
     * Creates a new instance with empty arguments.
     *
     * @return LivePreviewFragment
     */
    public static LivePreviewFragment newInstance() {
        Bundle args = new Bundle();

        LivePreviewFragment fragment = new LivePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_live_preview, container, false);

        // Shared at activity scope, so barcodeDetected and permissionsChanged are the same objects
        // other screens use.
        viewModel = ViewModelProviders.of(getActivity()).get(StartScreenViewModel.class);
        viewModel.permissionsChanged.observe(getViewLifecycleOwner(), permissions -> onPermissionsChanged(permissions));
        viewModel.barcodeDetected.observe(getViewLifecycleOwner(),
                data -> {
                    String qrCodeUrlDomain = getString(R.string.guthaben_fragen_domain);
                    // Empty text, including the empty string written after the error dialog
                    // closes, is skipped, which keeps the dialog from reopening; text containing
                    // the domain is also left alone here.
                    if (StringUtils.isEmpty(data) || data.contains(qrCodeUrlDomain)) {
                        return;
                    }

                    // If url is invalid, show message and on its dismiss, restart the camera
                    preview.stop();
                    // LiveData delivers to observers on the main thread, so this posts the dialog
                    // there and runs it at once.
                    getActivity().runOnUiThread(() -> {
                        onWrongDomain();
                    });
                });

        preview = contentView.findViewById(R.id.firePreview);
        if (preview == null) {
            Log.d(TAG, "Preview is null");
        }
        graphicOverlay = contentView.findViewById(R.id.fireFaceOverlay);
        if (graphicOverlay == null) {
            Log.d(TAG, "graphicOverlay is null");
        }

        ToggleButton facingSwitch = contentView.findViewById(R.id.facingSwitch);
        facingSwitch.setOnCheckedChangeListener(this);

        // Hide the switch button when only one camera is present
        if (Camera.getNumberOfCameras() == 1) {
            facingSwitch.setVisibility(View.GONE);
        }

        // With permission the camera starts now; otherwise starting waits for
        // onRequestPermissionsResult or permissionsChanged.
        if (allPermissionsGranted()) {
            createCameraSource(BARCODE_DETECTION);
            startCameraSource();
        } else {
            getRuntimePermissions();
        }

        return contentView;
    }

    private void createCameraSource(String model) {
        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            // Facing is set to back only when the source is first made, so later calls keep the
            // camera chosen with the switch.
            cameraSource = new CameraSource(getActivity(), graphicOverlay);
            cameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        try {
            switch (model) {
                case BARCODE_DETECTION:
                    Log.i(TAG, "Using Barcode Detector Processor");
                    // Each call installs a new processor that writes results into the shared
                    // barcodeDetected LiveData.
                    BarcodeScanningProcessor barcodeProcessor = new BarcodeScanningProcessor();
                    barcodeProcessor.setDetectionLiveData(viewModel.barcodeDetected);
                    cameraSource.setMachineLearningFrameProcessor(barcodeProcessor);
                    break;
                default:
                    // An unknown model only logs, leaving the source with whatever processor it
                    // had.
                    Log.e(TAG, "Unknown model: " + model);
            }
        } catch (Exception e) {
            Log.e(TAG, "can not create camera source: " + model);
        }
    }

    private void startCameraSource() {
        // Does nothing while no source exists.
        if (cameraSource != null) {
            try {
                if (preview == null) {
                    Log.d(TAG, "resume: Preview is null");
                }
                if (graphicOverlay == null) {
                    Log.d(TAG, "resume: graphOverlay is null");
                }
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // The failed source is released and dropped so the next createCameraSource builds
                // a fresh one.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(),"Barcode scanning", null);

        // Restarts the preview stopped in onPause.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        super.onPause();

        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause only stops the preview; the camera itself is released here.
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    private String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * Checks if all permissions are granted.
     *
     * @return
     */
    private boolean allPermissionsGranted() {
        // True only when every listed permission, here just the camera, is granted.
        for (String permission : getRequiredPermissions()) {
            if (!isPermissionGranted(getActivity(), permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions that are not granted yet.
     */
    private void getRuntimePermissions() {
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {
            if (!isPermissionGranted(getActivity(), permission)) {
                allNeededPermissions.add(permission);
            }
        }

        // Requests only the missing ones, and nothing when all are granted.
        if (!allNeededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    getActivity(), allNeededPermissions.toArray(new String[0]), PERMISSION_REQUESTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "Permission granted!");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read; the permission state is checked again instead.
        if (allPermissionsGranted()) {
            createCameraSource(BARCODE_DETECTION);
            startCameraSource();
        }
    }

    /**
     * Same start path as the permission callback, driven by the shared model; the array passed in
     * is not read.
     */
    public void onPermissionsChanged(String[] permissions) {
        if (allPermissionsGranted()) {
            createCameraSource(BARCODE_DETECTION);
            startCameraSource();
        }
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission granted: " + permission);
            return true;
        }
        Log.i(TAG, "Permission NOT granted: " + permission);
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d(TAG, "Set facing");
        if (cameraSource != null) {
            // Checked uses the front camera, unchecked the back; the preview is restarted so the
            // new facing takes effect.
            if (isChecked) {
                cameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                cameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        }
        preview.stop();
        startCameraSource();
    }


    private void onWrongDomain() {
        // The title is looked up under a key, with the string resource as fallback.
        String errorTitle = SettingsUtil.getTranslation(getContext(), "GENERAL_ERROR_TITLE", getString(R.string.error_general_title));
        String msg = getContext().getString(R.string.error_wrong_gutschein_url);

        Util.showAlertMessage(getActivity(), errorTitle, msg, ()->{
            startCameraSource();
            // Clearing the value lets the same code, scanned again, count as a change, and the
            // observer skips the empty string.
            viewModel.barcodeDetected.setValue("");
        });
    }
}
