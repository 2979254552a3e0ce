/*
 * Turns the push service's custom messages into EventBus events. It parses the message body as
 * JSON, uses its numeric type as the event id and forwards its content object as a JSON string.
 */
package com.lantavex.bike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dralalia.xldutils.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push service's custom messages, {"type": eventId, "content": {...}}, and posts them
 * on the EventBus: 4099 ride started, 4100 ride ended, 4102 account frozen, 4105 real-name status.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        try {
            JSONObject message = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // optInt gives 0 when type is missing or not a number, so that message matches none of
            // the ids and is dropped.
            int type = message.optInt("type");
            if (type == 4099 || type == 4100 || type == 4102 || type == 4105) {
                JSONObject content = message.optJSONObject("content");
                // Missing content is sent as "{}", so subscribers always receive a string they can
                // parse.
                EventBus.getInstance().post(type, 0, 0, content == null ? "{}" : content.toString());
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is logged and dropped, and nothing is posted.
            e.printStackTrace();
        }
    }
}
