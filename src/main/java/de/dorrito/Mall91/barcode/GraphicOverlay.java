package de.dorrito.Mall91.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent view over the camera preview.
 */
public class GraphicOverlay extends View {

    /**
     * Draws nothing of its own; only the View defaults apply.
     */
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
