/*
 * Holds the OkHttp Call that a result came from, in one final field that the constructor sets.
 */
package net;

import okhttp3.Call;

/**
 * The request a result belongs to, handed to ResultCallback.onError (null for errors the server reports).
 */
public class RequestCall {
    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }
}
