/*
 * Sends form or multipart POSTs through a shared OkHttp client and reports each outcome on the
 * main thread. post and postWithFiles build the body. enqueue runs the call asynchronously and
 * reduces the response to a body string or an error text. deliver then posts that to the callback
 * through a main-looper Handler. Non-2xx responses count as errors, and callbacks always run after
 * the calling method has returned.
 */
package com.dralalia.xldutils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.RequestCall;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具: form and multipart POSTs on OkHttp. Every result is handed to the callback on the
 * main thread: the body to onSuccess or the failure to onError, then always onFinish.
 */
public class HttpUtils {

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * One client shares its connection pool and threads across calls; newBuilder in postWithFiles
     * derives a variant that keeps sharing them.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Form-encoded POST. Values are sent as their text (ints included); null values are left out.
     */
    public static void post(String url, Map<String, ?> params, ResultCallback<String> callback) {
        FormBody.Builder body = new FormBody.Builder();
        // params must not be null; String.valueOf turns 5 into "5".
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        enqueue(client.newCall(request), callback);
    }

    /**
     * Multipart POST: the params as form parts, files[i] as a file part named fileKeys[i].
     * timeoutMs applies to connecting, writing and reading.
     */
    public static void postWithFiles(String url, Map<String, String> params, ResultCallback<String> callback,
                                     File[] files, String[] fileKeys, int timeoutMs) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // files[i] goes out under fileKeys[i] with the file's own name. A shorter fileKeys throws
        // ArrayIndexOutOfBoundsException before anything is sent.
        for (int i = 0; i < files.length; i++) {
            // Every file is sent as application/octet-stream and is read from disk when the body
            // is written.
            body.addFormDataPart(fileKeys[i], files[i].getName(), RequestBody.create(FILE_TYPE, files[i]));
        }
        // In OkHttp a value of 0 disables a timeout; 30000 gives 30 s each for connecting, writing
        // and reading.
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(body.build()).build();
        enqueue(timed.newCall(request), callback);
    }

    private static void enqueue(Call call, final ResultCallback<String> callback) {
        final RequestCall requestCall = new RequestCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Falling back to toString keeps the error non-null, which deliver relies on,
                // since a null error means success.
                deliver(callback, requestCall, null, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read whatever the status and dropped for errors; string() loads
                    // all of it into memory.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(callback, requestCall, body, null);
                    } else {
                        // For example "HTTP 404 Not Found".
                        deliver(callback, requestCall, null, "HTTP " + response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    deliver(callback, requestCall, null, e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    // Closing releases the connection even when reading failed.
                    response.close();
                }
            }
        });
    }

    /**
     * Runs onSuccess (body set) or onError, then onFinish, on the main thread.
     */
    private static void deliver(final ResultCallback<String> callback, final RequestCall call,
                                final String body, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        callback.onSuccess(body);
                    } else {
                        callback.onError(call, error);
                    }
                } finally {
                    // onFinish runs even if onSuccess or onError throws; the exception then still
                    // reaches the main thread.
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 请求结果回调
     */
    public static abstract class ResultCallback<T> {
        /**
         * Every method here uses T = String.
         */
        public abstract void onSuccess(T result);

        public void onError(RequestCall call, String message) {
        }

        public void onFinish() {
        }
    }
}
