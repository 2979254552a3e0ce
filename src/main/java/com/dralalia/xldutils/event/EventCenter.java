/*
 * Holds two static registries, one of subscriber objects and one of EventListener instances.
 * register and addListener add an entry only once; unregister and removeListener drop it.
 */
package com.dralalia.xldutils.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event hub, separate from the int-id EventBus: the screens register themselves and
 * their listeners while they live.
 */
public class EventCenter {

    private static final List<EventListener> listeners = new ArrayList<>();
    private static final List<Object> subscribers = new ArrayList<>();

    public static void register(Object subscriber) {
        // contains and remove compare with equals. Entries stay referenced until they are removed,
        // so screens must unregister when they end.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(EventListener listener) {
        listeners.remove(listener);
    }
}
