package de.dorrito.Mall91.classes;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.dorrito.Mall91.ws.ServiceCredentials;

public class PicassoInitializer {
    // The one Picasso that uses the authenticating client, built on first use
    private static Picasso credentialsPicasso;

    /**
     * With credentials on, the first call builds a Picasso using the authenticating client and
     * later calls return it; otherwise the shared global instance is returned.
     */
    public static Picasso getPicassoInstance(Context context) {
        Picasso picasso;
        if(ServiceCredentials.UseServiceCredentials) {
            if (credentialsPicasso == null)
                credentialsPicasso = new Picasso.Builder(context).
                    downloader(new OkHttp3Downloader(OkHttpInitializer.getHttpClient())).build();
            picasso = credentialsPicasso;
        } else
            picasso = Picasso.get();
        return picasso;
    }
}
