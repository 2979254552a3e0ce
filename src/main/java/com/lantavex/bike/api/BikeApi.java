/*
 * Builds and sends form-encoded POST requests for the bike service's actions, each public method
 * filling a map with an "action" name and its parameters. sendSecretRequest and sendRequest send
 * plain maps, while sendSecretFileRequest adds file parts through HttpUtils.postWithFiles. All
 * three take the raw string response, turn it into a ResultData and report back through the
 * caller's ResultCallback. A response counts as success only when its result_code is 0; any other
 * code, a transport failure or unparseable JSON goes to onError. onFinish is forwarded to the
 * caller on every path. ParamBuilder and ProgressListener are nested helpers kept alongside the
 * request methods.
 */
package com.lantavex.bike.api;

import android.text.TextUtils;
import android.util.Log;

import cn.sinata.util.DES;

import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.http.HttpUtils.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.RequestCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 接口Api </p>
 */
public class BikeApi {
    /**
     * Tag used for every Log.d call below, so request actions and raw responses can be filtered
     * together in logcat.
     */
    private static final String LOG_TAG = "RequestManager";
    /**
     * Message handed to onError when the response body or its result_data cannot be parsed as
     * JSON.
     */
    public static final String PARSE_ERROR_MESSAGE = "数据解析错误！";
    /**
     * Prefix added to the transport error text in every onError wrapper, e.g. "数据异常！" followed by
     * the HTTP layer's message.
     */
    public static final String EXCEPTION_MESSAGE = "数据异常！";
    /**
     * Kept as a String and sent as the pageSize parameter by every paginated action, so each page
     * asks for 15 rows.
     */
    public static final String PAGE_SIZE = "15";//每页展示条数
    public static final String OSS_ENDPOINT = "http://oss-cn-shanghai.aliyuncs.com";
    public static final String OSS_BUCKET_NAME = "example-bucket";
    /**
     * Derived from OSS_BUCKET_NAME by adding the scheme in front and a fixed domain suffix behind,
     * so renaming the bucket changes this value too.
     */
    public static final String OSS_BUCKET_URL = "http://" + OSS_BUCKET_NAME + ".oss.example/";

    /**
     * JSON keys read from every response: result_code decides success and result_data carries the
     * payload.
     */
    private static final String RESULT_CODE_KEY = "result_code";
    private static final String RESULT_DATA_KEY = "result_data";

    /**
     * Separators used by ParamBuilder.append to join pairs as name=value&name=value.
     */
    public static final String EQUALS = "=";
    public static final String AMPERSAND = "&";

    /**
     * Posts the map to ApiUrls.BASE_URL and wraps the caller's callback. Unlike sendRequest,
     * result_data is not passed through DES.decrypt here, so it must arrive as readable text or
     * JSON.
     */
    private static void sendSecretRequest(Map<String, Object> map, final ResultCallback<ResultData> callback) {
        // Logs only the action name, which every public method puts in the map, rather than the
        // whole parameter set.
        Log.d(LOG_TAG, "secretRequest: ------>" + map.get("action"));
        HttpUtils.post(ApiUrls.BASE_URL, map, new ResultCallback<String>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Forwarded after the parent's onFinish, so the caller's onFinish runs once per
                // request whether onSuccess or onError fired first.
                callback.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                Log.d(LOG_TAG, "onResponse: --->" + response);
                ResultData data = new ResultData();
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing or non-numeric result_code becomes -1, which falls into the error
                    // branch below instead of being mistaken for success.
                    int code = object.optInt(RESULT_CODE_KEY, -1);
                    // optString returns an empty string when "message" is absent, so callers never
                    // get null here.
                    String message = object.optString("message");
                    data.setCode(code);
                    data.setMessage(message);
                    if (code == 0) {
                        String resultData = object.optString(RESULT_DATA_KEY);
                        // An empty or missing result_data still reaches onSuccess, just with no
                        // data set, so callers must be ready for that.
                        if (!TextUtils.isEmpty(resultData)) {
                            // The raw string is stored first, so a payload that is neither an
                            // object nor an array, e.g. "ok", is still delivered as a String.
                            data.setData(resultData);
                            // The first character picks the type: "{" replaces the string with a
                            // JSONObject, "[" with a JSONArray; malformed JSON after either throws
                            // and ends in PARSE_ERROR_MESSAGE.
                            if (resultData.startsWith("{")) {
                                data.setData(new JSONObject(resultData));
                            } else if (resultData.startsWith("[")) {
                                data.setData(new JSONArray(resultData));
                            }
                        }
                        callback.onSuccess(data);
                    } else {
                        // A nonzero code sends the server's own message on, with no RequestCall
                        // since the transport itself succeeded.
                        callback.onError(null, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(null, PARSE_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(RequestCall exception, String errMsg) {
                super.onError(exception, errMsg);
                // The transport error text is kept but prefixed, e.g. "数据异常！" + "timeout".
                callback.onError(exception, EXCEPTION_MESSAGE + errMsg);
            }
        });
    }

    /**
     * Same flow as sendSecretRequest, but posts to a caller-given url and passes a non-empty
     * result_data through DES.decrypt before type detection.
     */
    private static void sendRequest(Map<String, Object> map, String url, final ResultCallback<ResultData> callback) {
        HttpUtils.post(url, map, new ResultCallback<String>() {

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                ResultData data = new ResultData();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt(RESULT_CODE_KEY, -1);
                    String message = object.optString("message");
                    data.setCode(code);
                    data.setMessage(message);
                    if (code == 0) {
                        String resultData = object.optString(RESULT_DATA_KEY);
                        if (!TextUtils.isEmpty(resultData)) {
                            // Decryption happens before the "{"/"[" check, so the check looks at
                            // the decrypted text, not at the string as sent.
                            resultData = DES.decrypt(resultData);
                            data.setData(resultData);
                            if (resultData.startsWith("{")) {
                                data.setData(new JSONObject(resultData));
                            } else if (resultData.startsWith("[")) {
                                data.setData(new JSONArray(resultData));
                            }
                        }
                        callback.onSuccess(data);
                    } else {
                        callback.onError(null, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(null, PARSE_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(RequestCall exception, String errMsg) {
                super.onError(exception, errMsg);
                callback.onError(exception, EXCEPTION_MESSAGE + errMsg);
            }
        });
    }

    /**
     * Multipart version of the request flow: string parameters plus parallel arrays of files and
     * file names, with a timeout passed straight on to HttpUtils.postWithFiles.
     */
    private static void sendSecretFileRequest(Map<String, String> param, File[] files, String[] fileNames,
                                              final ResultCallback<ResultData> callback, int timeOut) {
        Log.d(LOG_TAG, "secretFileRequest: ----->" + param.get("action"));

        HttpUtils.postWithFiles(ApiUrls.BASE_URL, param,
                new ResultCallback<String>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onSuccess(String response) {
                        ResultData data = new ResultData();
                        try {
                            // Parsing follows sendSecretRequest, with one difference below in how
                            // result_data is typed.
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt(RESULT_CODE_KEY, -1);
                            String message = object.optString("message");
                            data.setCode(code);
                            data.setMessage(message);
                            if (code == 0) {
                                String resultData = object.optString(RESULT_DATA_KEY);
                                if (!TextUtils.isEmpty(resultData)) {
                                    // Here result_data is decrypted and always parsed as a
                                    // JSONObject, so an array or plain-text payload throws and is
                                    // reported as PARSE_ERROR_MESSAGE.
                                    resultData = DES.decrypt(resultData);
                                    data.setData(new JSONObject(resultData));
                                }
                                callback.onSuccess(data);
                            } else {
                                callback.onError(null, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(null, PARSE_ERROR_MESSAGE);
                        }
                    }

                    @Override
                    public void onError(RequestCall exception, String errMsg) {
                        super.onError(exception, errMsg);
                        callback.onError(exception, EXCEPTION_MESSAGE + errMsg);
                    }
                }, files, fileNames, timeOut);
    }

    /**
     * Returns the text after the last dot in the file name, e.g. "photo.jpg" gives "jpg" and
     * "a.tar.gz" gives "gz". With no dot, lastIndexOf returns -1, so substring(0) returns the
     * whole name, e.g. "README".
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Each public method below builds a new map per call, sets "action" to the server action name
     * and hands it to sendSecretRequest or sendSecretFileRequest, which owns parsing and
     * callbacks.
     */
    public static void getVerificationCode(String phone, String sendType, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "getVerificationCode");
        map.put("phone", phone);
        map.put("type", sendType);
        sendSecretRequest(map, callBack);
    }

    public static void sendVerificationCode(String phone, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "sendVerificationCode");
        map.put("phone", phone);
        sendSecretRequest(map, callBack);
    }

    public static void phoneVerification(String phone, String verCode, String invCode, String registrationId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "phoneVerification");
        map.put("phone", phone);
        map.put("verCode", verCode);
        map.put("invCode", invCode);
        map.put("registrationId", registrationId);
        sendSecretRequest(map, callBack);
    }

    public static void nearbyBike(String userId, String longitude, String latitude, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "nearbyBike");
        map.put("userId", userId);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        sendSecretRequest(map, callBack);
    }

    /**
     * Paginated action: pageIndex is passed as given and pageSize is always PAGE_SIZE, so each
     * call fetches one page of 15.
     */
    public static void myTrip(int userId, int pageIndex, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "myTrip");
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", PAGE_SIZE);
        sendSecretRequest(map, callBack);
    }

    public static void itineraryDetails(int userId, int orderId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "itineraryDetails");
        map.put("userId", userId);
        map.put("orderId", orderId);
        sendSecretRequest(map, callBack);
    }

    public static void getPaymentDeposit(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "getPaymentDeposit");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    /**
     * The parameter names differ from the map keys: orderType is sent as "type", paymentType as
     * "payType" and realMoney as "money".
     */
    public static void placeAnOrder(int userId, String orderType, String paymentType, String realMoney, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "placeAnOrder");
        map.put("userId", userId);
        map.put("type", orderType);
        map.put("payType", paymentType);
        map.put("money", realMoney);
        sendSecretRequest(map, callBack);
    }

    public static void payDemoActivity(String subject, String body, String price, String out_trade_no, String type, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "payDemoActivity");
        map.put("subject", subject);
        map.put("body", body);
        map.put("price", price);
        map.put("out_trade_no", out_trade_no);
        map.put("type", type);
        sendSecretRequest(map, callBack);
    }

    /**
     * total_fee goes into the map as an int, unlike payDemoActivity, whose price is a String.
     */
    public static void wxPayCreateOrder(String out_trade_no, String body, int total_fee, String type, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "wxPayCreateOrder");
        map.put("out_trade_no", out_trade_no);
        map.put("body", body);
        map.put("total_fee", total_fee);
        map.put("type", type);
        sendSecretRequest(map, callBack);
    }

    public static void chinaRealNameAuthentication(int userId, String name, String idCardNo, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "chinaRealNameAuthentication");
        map.put("userId", userId);
        map.put("name", name);
        map.put("idCardNo", idCardNo);
        sendSecretRequest(map, callBack);
    }

    /**
     * bikeNumber is sent under the key "lockCode", not as a bike number field.
     */
    public static void unlock(int userId, String bikeNumber, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "unlock");
        map.put("userId", userId);
        map.put("lockCode", bikeNumber);
        sendSecretRequest(map, callBack);
    }

    public static void checkUnlockSuccess(int userId, String orderId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "checkUnlockSuccess");
        map.put("userId", userId);
        map.put("orderId", orderId);
        sendSecretRequest(map, callBack);
    }

    public static void getTransactionDetails(int userId, int pageIndex, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "getTransactionDetails");
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", PAGE_SIZE);
        sendSecretRequest(map, callBack);
    }

    public static void myRideTicket(int userId, int pageIndex, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "myRideTicket");
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", PAGE_SIZE);
        sendSecretRequest(map, callBack);
    }

    public static void canNotOpenTheLock(int userId, String bicycleNumber, String describe, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "canNotOpenTheLock");
        map.put("userId", userId);
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);
        sendSecretRequest(map, callBack);
    }

    /**
     * userId is turned into a String because sendSecretFileRequest takes a Map<String, String> of
     * parameters; the other file actions below do the same.
     */
    public static void bicycleFault(int userId, String bicycleNumber, String describe, String faultProblem, String ossName, File file, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "bicycleFault");
        map.put("userId", userId + "");
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);
        map.put("faultProblem", faultProblem);
        // A null file sends an empty file array but still a one-element name array holding
        // ossName, so the two arrays can differ in length.
        if (file != null) {
            // Timeout passed to postWithFiles is 10 * 1000 = 10000, in whatever unit HttpUtils
            // uses.
            sendSecretFileRequest(map, new File[]{file}, new String[]{ossName}, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{ossName}, callBack, 10 * 1000);
        }
    }

    public static void otherPro(int userId, String bicycleNumber, String describe, String ossName, File file, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "otherPro");
        map.put("userId", userId + "");
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);
        if (file != null) {
            sendSecretFileRequest(map, new File[]{file}, new String[]{ossName}, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{ossName}, callBack, 10 * 1000);
        }
    }

    public static void reportIllegalStop(int userId, String bicycleNumber, String describe, String ossName, File file, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "reportIllegalStop");
        map.put("userId", userId + "");
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);

        if (file != null) {
            sendSecretFileRequest(map, new File[]{file}, new String[]{ossName}, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{ossName}, callBack, 10 * 1000);
        }
    }

    public static void closingTheLock(int userId, String bicycleNumber, String describe, String ossName, File file, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "closingTheLock");
        map.put("userId", userId + "");
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);
        // Unlike bicycleFault, this also checks file.exists(), and the fallback sends empty arrays
        // for both files and names.
        if (file != null && file.exists()) {
            sendSecretFileRequest(map, new File[]{file}, new String[]{ossName}, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{}, callBack, 10 * 1000);
        }
    }

    /**
     * Coordinates are sent as strings; a null Double becomes the text "null" through string
     * concatenation rather than throwing.
     */
    public static void uploadBicyclePosition(int userId, Double longitude, Double latitude, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "uploadBicyclePosition");
        map.put("userId", userId + "");
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        sendSecretRequest(map, callBack);
    }

    public static void lastOrder(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "lastOrder");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    public static void recommendedFriends(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "recommendedFriends");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    public static void getBanner(ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "getBanner");
        sendSecretRequest(map, callBack);
    }

    public static void getUserInfo(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "getUserInfo");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    /**
     * The avatar file is optional: with no file, only nickName and userPhone change, while
     * fileName is still sent in the name array.
     */
    public static void modifyUserInfo(int userId, String nickName, String userPhone,
                                      String fileName, File file, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "modifyUserInfo");
        map.put("userId", userId + "");
        map.put("nickName", nickName);
        map.put("userPhone", userPhone);
        if (file != null) {
            sendSecretFileRequest(map, new File[]{file}, new String[]{fileName}, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{fileName}, callBack, 10 * 1000);
        }
    }

    public static void retreatDeposit(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "retreatDeposit");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    public static void getPage(int userId, int type, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "getPage");
        map.put("userId", userId);
        map.put("type", type);
        sendSecretRequest(map, callBack);
    }

    /**
     * The old number is sent under the key "oldePhone", spelled exactly as the server action
     * receives it.
     */
    public static void modifyPhone(int userId, String oldPhone, String newPhone, String verCode, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "modifyPhone");
        map.put("userId", userId);
        map.put("oldePhone", oldPhone);
        map.put("newPhone", newPhone);
        map.put("verCode", verCode);
        sendSecretRequest(map, callBack);
    }

    public static void share(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "share");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    public static void bicycleParkingPlan(int userId, String bicycleNumber, String describe, File file, String fileName, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "bicycleParkingPlan");
        map.put("userId", userId + "");
        map.put("bicycleNumber", bicycleNumber);
        map.put("describe", describe);
        if (file != null) {
            sendSecretFileRequest(map, new File[]{file}, new String[]{fileName}, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{fileName}, callBack, 10 * 1000);
        }
    }

    /**
     * Takes the caller's file and fileNames arrays as they are, so their lengths and order must
     * match; a null file array sends empty arrays for both.
     */
    public static void realNameAuthentication(int userId, String name, String certificateNumber,
                                              String nationality, File[] file, String[] fileNames, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "realNameAuthentication");
        map.put("userId", userId + "");
        map.put("name", name);
        map.put("certificateNumber", certificateNumber);
        map.put("nationality", nationality);
        if (file != null) {
            sendSecretFileRequest(map, file, fileNames, callBack, 10 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{}, callBack, 10 * 1000);
        }
    }

    public static void creditRecord(int userId, int type, int pageIndex, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "creditRecord");
        map.put("userId", userId);
        map.put("type", type);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", PAGE_SIZE);
        sendSecretRequest(map, callBack);
    }

    public static void myCredit(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "myCredit");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    public static void systemMessageRecord(int userId, int pageIndex, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "systemMessageRecord");
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", PAGE_SIZE);
        sendSecretRequest(map, callBack);
    }

    public static void platformAnnouncement(int userId, int pageIndex, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "platformAnnouncement");
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", PAGE_SIZE);
        sendSecretRequest(map, callBack);
    }

    /**
     * Feedback and appeal use a 20 * 1000 = 20000 timeout, twice the other file uploads.
     */
    public static void feedBack(int userId, String feedbackContent, File[] file, String[] fileNames, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "feedBack");
        map.put("userId", userId + "");
        map.put("feedbackContent", feedbackContent);
        if (file != null) {
            sendSecretFileRequest(map, file, fileNames, callBack, 20 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{}, callBack, 20 * 1000);
        }
    }

    public static void endOfRide(int userId, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "endOfRide");
        map.put("userId", userId);
        sendSecretRequest(map, callBack);
    }

    public static void appeal(int userId, int bicId, String appealReason,
                              File file, String ossName, ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "appeal");
        map.put("userId", userId + "");
        map.put("bicId", bicId + "");
        map.put("appealReason", appealReason);
        // A file that is null or missing from disk sends empty arrays, so the appeal goes through
        // with text fields only.
        if (file != null && file.exists()) {
            sendSecretFileRequest(map, new File[]{file}, new String[]{ossName}, callBack, 20 * 1000);
        } else {
            sendSecretFileRequest(map, new File[]{}, new String[]{}, callBack, 20 * 1000);
        }
    }

    public static void firstPage(ResultCallback<ResultData> callBack) {
        Map map = new HashMap();
        map.put("action", "firstPage");
        sendSecretRequest(map, callBack);
    }

    /**
     * Builds a query-style string by appending name=value pairs in call order, with no encoding of
     * names or values.
     */
    private static class ParamBuilder {
        private StringBuilder buffer = new StringBuilder();

        /**
         * Static factory so calls can be chained, e.g. create().put("a", "1").put("b", 2).build()
         * gives "a=1&b=2".
         */
        public static ParamBuilder create() {
            return new ParamBuilder();
        }

        /**
         * Returns the pairs added so far; a builder with no put calls gives an empty string.
         */
        public String build() {
            return buffer.toString();
        }

        public ParamBuilder put(String name, String value) {
            append(name, value);
            return this;
        }

        /**
         * The numeric overloads box the value and reach append as Object, which StringBuilder
         * writes with toString, e.g. 1.5 becomes "1.5".
         */
        public ParamBuilder put(String name, int value) {
            append(name, value);
            return this;
        }

        public ParamBuilder put(String name, double value) {
            append(name, value);
            return this;
        }

        public ParamBuilder put(String name, float value) {
            append(name, value);
            return this;
        }

        public ParamBuilder put(String name, long value) {
            append(name, value);
            return this;
        }

        /**
         * The String value "null" and empty strings are written as an empty value, so put("b",
         * "null") adds "b=". Non-String values are appended unchanged.
         */
        private void append(String name, Object value) {
            if (value instanceof String && ("null".equals(value) || TextUtils.isEmpty(value.toString())))
                value = "";
            // The first pair has no leading separator; later pairs start with "&", so the result
            // never starts or ends with "&".
            if (buffer.length() == 0) {
                buffer.append(name).append(EQUALS).append(value);
            } else {
                buffer.append(AMPERSAND).append(name).append(EQUALS).append(value);
            }
        }
    }

    /**
     * Callback contract for work that reports progress: onProgress gets the current and max
     * counts, then onSuccess gets the response text or onFailure gets the request and error
     * strings.
     */
    public interface ProgressListener {
        public void onSuccess(String response);

        public void onProgress(long current, long max);

        public void onFailure(String request, String error);
    }
}
