package com.dralalia.xldutils.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event hub, separate from the int-id EventBus. Listeners get every posted message
 * and refresh; registered subscribers get posted messages through their own
 * {@code onEvent(Event.Message)} method. Delivery is on the main thread.
 */
public class EventCenter {

    private static final List<EventListener> listeners = new ArrayList<>();
    private static final List<Object> subscribers = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void register(Object subscriber) {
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

    public static void post(final Event.Message event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(event);
                }
                for (Object subscriber : new ArrayList<>(subscribers)) {
                    deliver(subscriber, event);
                }
            }
        });
    }

    /**
     * Asks every listener to update what it shows.
     */
    public static void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onRefresh();
                }
            }
        });
    }

    private static void deliver(Object subscriber, Event.Message event) {
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod("onEvent", Event.Message.class);
                method.setAccessible(true);
                method.invoke(subscriber, event);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
