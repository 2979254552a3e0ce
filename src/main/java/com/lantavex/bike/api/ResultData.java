/*
 * Holds one API response as its numeric code, its message and its payload, with the payload kept
 * in whatever type it was parsed into.
 */
package com.lantavex.bike.api;

import org.json.JSONObject;

/**
 * <p> 接口返回结果: result_code, message and the parsed result_data </p>
 */
public class ResultData {
    private int code;
    private String message;
    private Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The result_data as text, JSONObject or JSONArray.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The result_data object; an empty object when the data is absent or not an object.
     */
    public JSONObject getJsonObject() {
        // Any other payload, such as a JSONArray, a String or null, gives a new empty JSONObject,
        // so callers can read optional values without a null check. Changes to that empty object
        // are not kept.
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    @Override
    public String toString() {
        // data prints through its own toString, so a JSONObject appears as its JSON text and a
        // missing payload as null.
        return "ResultData{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
