/*
 * Builds a new OkHttp client on every call, with a 120-second read timeout and a 30-second connect
 * timeout. When service credentials are switched on, it also adds an authenticator that answers
 * server authentication challenges.
 */
package de.dorrito.Mall91.classes;

import de.dorrito.Mall91.ws.ServiceCredentials;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class OkHttpInitializer {
    public static OkHttpClient getHttpClient() {
        OkHttpClient.Builder httpClient =  new OkHttpClient.Builder();
        httpClient.readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);
        if(ServiceCredentials.UseServiceCredentials) {
            httpClient.authenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {

                    String credential = Credentials.basic("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                    // OkHttp calls this when a response asks for authentication, and it retries
                    // the same request with a Basic Authorization header added.
                    return response.request().newBuilder().header("Authorization", credential).build();
                }
            });
        }
        return httpClient.build();
    }
}
