/*
 * Adapts an OkHttp callback so that subclasses receive parsed JSON results on the Android main
 * thread. onResponse reads the body once and parses it with Gson. It calls onSuccess only for HTTP
 * 200 with a resultCode field, and sends every other outcome to onFail, each call posted through
 * the main looper.
 */
package th.co.fenrano.smartGBOOK.launcher.localfunction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class MainThreadCallback implements Callback {
    private static final String TAG = "MainThreadCallback";


    public abstract void onSuccess(JsonObject jsonObject) throws IOException;
    public abstract void onFail(Exception exception, JsonObject jsonObject);

    @Override
    public void onFailure(Call call, final IOException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onFailure: data " + e.getLocalizedMessage());
                onFail(e, null);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // A missing body is treated like a network failure, which posts onFail with a null JSON
        // object.
        if (response.body() == null) {
            onFailure(call, new IOException("Failed"));
            return;
        }

        Log.d(TAG, String.valueOf(response.code()));
        final Gson gson = new Gson();

        final JsonObject jsonObject;
        try {
            // string() consumes the body, so it is read only here; an empty body gives a null
            // jsonObject rather than an exception.
            jsonObject = gson.fromJson(response.body().string(), JsonObject.class);
        } catch (JsonParseException e) {
            onFailure(call, new IOException("Failed", e));
            return;
        }


        if (response.code() == HttpURLConnection.HTTP_OK) {
            if (jsonObject != null && jsonObject.has("resultCode")) {
                Log.d(TAG, "onSuccess: resultCode " + jsonObject.get("resultCode").toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onSuccess(jsonObject);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException from onSuccess goes through onFailure, which posts
                            // onFail again for a later turn of the main loop.
                            onFailure(call, e);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFail(new IOException("Failed: No resultCode"), jsonObject);
                    }
                });

            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Non-200 responses still pass the parsed body, which may be null, so onFail
                    // can inspect what the server sent.
                    onFail(new IOException("Failed: StatusCode " + response.code()), jsonObject);
                }
            });
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // A new Handler per call only posts to the main looper; the runnables run there in the
        // order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

}
