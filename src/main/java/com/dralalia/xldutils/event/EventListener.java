/*
 * Base EventCenter listener whose callbacks do nothing unless overridden.
 */
package com.dralalia.xldutils.event;

/**
 * An EventCenter listener; override what is needed.
 */
public class EventListener {

    public void onEvent(Event.Message event) {
    }

    public void onRefresh() {
    }
}
