package de.dorrito.Mall91.ws;

import com.google.gson.JsonElement;

/**
 * Receives the outcome of one web-service call from TaskCallback.
 */
public interface ResponseListener {
    /**
     * Receives the response already parsed as JSON. Failures come through the two methods below
     * instead.
     */
    void onSuccess(JsonElement jsonResponse);

    void onError(String message);

    void onFailure(Throwable t);
}
