package de.dorrito.Mall91.barcode;

import android.arch.lifecycle.MutableLiveData;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Decodes the barcodes that can hold a link (QR, Data Matrix, Aztec) in camera frames and posts
 * each found text into the detection live data.
 */
public class BarcodeScanningProcessor {
    /**
     * The reader keeps state between decodes; process is synchronized so only one frame at a time
     * uses it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private MutableLiveData<String> detectionLiveData;

    public BarcodeScanningProcessor() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC));
        reader.setHints(hints);
    }

    public void setDetectionLiveData(MutableLiveData<String> detectionLiveData) {
        this.detectionLiveData = detectionLiveData;
    }

    /**
     * Decodes the luminance plane of an NV21 frame; a frame without a code is skipped.
     */
    public synchronized void process(byte[] nv21, int width, int height) {
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // postValue, as frames arrive off the main thread; of several quick posts only the
            // last reaches observers.
            if (detectionLiveData != null)
                detectionLiveData.postValue(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }
}
