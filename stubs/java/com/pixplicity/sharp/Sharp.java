// Stand-in for the Sharp SVG library, which no registry serves here: parses an SVG stream with
// AndroidSVG and puts the rendered picture into an ImageView. Parse errors are logged only.
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public final class Sharp {
    private static final String TAG = "Sharp";

    /** Null when the stream could not be parsed. */
    private final Picture picture;

    private Sharp(Picture picture) {
        this.picture = picture;
    }

    /** Parses the stream right away; the caller still owns (and closes) it. */
    public static Sharp loadInputStream(InputStream input) {
        try {
            // Rendering uses AndroidSVG here, unlike Sharp, which has its own parser.
            return new Sharp(SVG.getFromInputStream(input).renderToPicture());
        } catch (SVGParseException | RuntimeException e) {
            Log.w(TAG, "could not parse SVG", e);
            return new Sharp(null);
        }
    }

    /** Shows the picture in the view; may be called from any thread. */
    public void into(final ImageView imageView) {
        if (picture == null || imageView == null) {
            return;
        }
        imageView.post(new Runnable() {
            @Override public void run() {
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setImageDrawable(new PictureDrawable(picture));
            }
        });
    }
}
