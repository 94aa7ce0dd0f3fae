/*
 * Builds BaseAPI clients. Both Activity overloads get a base URL and delegate to the String
 * version, which wires the shared OkHttpInitializer client and a Gson converter into a Retrofit
 * instance.
 */
package de.dorrito.Mall91.ws;

import android.app.Activity;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.OkHttpInitializer;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitGenerator {

    public static BaseAPI createService(Activity context) {
        String base_url_str = context.getString(R.string.base_url);

        return createService(base_url_str);
    }

    public static BaseAPI createService(Activity context, String base_url_str) {

        return createService(base_url_str);
    }

    /**
     * Retrofit rejects a base URL without a trailing slash with IllegalArgumentException. A new
     * Retrofit instance is built on every call.
     */
    public static BaseAPI createService(String baseUrl) {
        OkHttpClient httpClient = OkHttpInitializer.getHttpClient();
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl);

        builder.client(httpClient);
        Retrofit retrofit = builder.build();

        return retrofit.create(BaseAPI.class);
    }

}
