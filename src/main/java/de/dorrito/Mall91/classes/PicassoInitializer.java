package de.dorrito.Mall91.classes;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.dorrito.Mall91.ws.ServiceCredentials;

public class PicassoInitializer {
    /**
     * With credentials on, each call builds a new Picasso using the authenticating client;
     * otherwise the shared global instance is returned.
     */
    public static Picasso getPicassoInstance(Context context) {
        Picasso picasso;
        if(ServiceCredentials.UseServiceCredentials)
            picasso = new Picasso.Builder(context).
                downloader(new OkHttp3Downloader(OkHttpInitializer.getHttpClient())).build();
        else
            picasso = Picasso.get();
        return picasso;
    }
}
