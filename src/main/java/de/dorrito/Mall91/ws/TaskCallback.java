/*
 * Adapts Retrofit's callback to a ResponseListener. 2xx responses pass their JSON body to
 * onSuccess, HTTP errors are reduced to a message string for onError, and transport failures go to
 * onFailure.
 */
package de.dorrito.Mall91.ws;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonElement;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskCallback implements Callback<com.google.gson.JsonElement> {
    private ResponseListener mCallback;

    public TaskCallback(ResponseListener cb) {
        mCallback = cb;
    }

    @Override
    public void onResponse(@NonNull Call<com.google.gson.JsonElement> call,
                           @NonNull Response<com.google.gson.JsonElement> response) {

        if (response.isSuccessful()) {
            mCallback.onSuccess(response.body());
        } else {
            // The error body is expected to be a JSON object with a "message" field. An unreadable
            // body, invalid JSON or a missing key all fall through to the generic text.
            String msg = "";
            ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
                try {
                    JSONObject jsonObject;

                    jsonObject = new JSONObject(responseBody.string());

                    msg = jsonObject.getString("message");

                    mCallback.onError(msg);
                } catch (Exception e) {
                    Log.e(e.getClass().getName(), e.getMessage());
                    mCallback.onError("Something went wrong!");
                }

            }
        }
    }

    /**
     * Called when no HTTP response was received, such as a network error or a cancelled call.
     */
    @Override
    public void onFailure(@NonNull Call<com.google.gson.JsonElement> call, @NonNull Throwable t) {

        Log.e("onFailure", "onFailure" + t.getMessage());

        mCallback.onFailure(t);
    }
}
