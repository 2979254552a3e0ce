package com.dralalia.xldutils.event;

/**
 * Receives what EventCenter sends; override what is needed.
 */
public class EventListener {

    public void onEvent(Event.Message event) {
    }

    public void onRefresh() {
    }
}
