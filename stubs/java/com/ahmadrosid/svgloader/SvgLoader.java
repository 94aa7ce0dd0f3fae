// Stand-in for the SvgLoader library, which no registry serves here: downloads an SVG with
// OkHttp and shows it in an ImageView through AndroidSVG. Failures are logged only.
package com.ahmadrosid.svgloader;

import android.app.Activity;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SvgLoader {
    private static final String TAG = "SvgLoader";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Activity activity;

    private SvgLoader() {
    }

    /** Returns a new loader; each call chain keeps its own activity. */
    public static SvgLoader pluck() {
        return new SvgLoader();
    }

    public SvgLoader with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void load(final String url, final ImageView imageView) {
        final Activity host = activity;
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad SVG url " + url, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.w(TAG, "could not download " + url, e);
            }

            @Override public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.w(TAG, "HTTP " + response.code() + " for " + url);
                        return;
                    }
                    InputStream in = body.byteStream();
                    final Picture picture = SVG.getFromInputStream(in).renderToPicture();
                    Runnable show = new Runnable() {
                        @Override public void run() {
                            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            imageView.setImageDrawable(new PictureDrawable(picture));
                        }
                    };
                    if (host != null) {
                        host.runOnUiThread(show);
                    } else {
                        imageView.post(show);
                    }
                } catch (SVGParseException | RuntimeException e) {
                    Log.w(TAG, "could not show " + url, e);
                }
            }
        });
    }
}
