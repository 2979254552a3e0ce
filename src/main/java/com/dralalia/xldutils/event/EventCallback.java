/*
 * Receives a posted event's id, two integer arguments and an optional payload.
 */
package com.dralalia.xldutils.event;

/**
 * 事件回调
 */
public interface EventCallback {
    void onEvent(int eventId, int arg1, int arg2, Object data);
}
