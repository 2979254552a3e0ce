/*
 * Events posted from any thread are wrapped in a Message and sent to a Handler on the main looper,
 * which hands them back to the singleton's dispatch. Dispatch looks up the subscribers registered
 * for the event id. Those flagged async are called right there on the main thread. The others are
 * copied together with the event arguments into a first-in first-out queue, which one background
 * worker thread drains, waiting on a lock while the queue is empty. A callback is held at most
 * once per event id, compared by identity.
 */
package com.dralalia.xldutils.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 轻量级事件总线
 */
public class EventBus {

    private static EventBus instance = null;

    /**
     * Bound to the main looper, so dispatch and every async-flagged callback run on the main
     * thread, whatever thread called post.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getInstance().dispatch(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * Maps each event id to its subscribers in registration order. Each Hashtable call is
     * synchronized on its own, but the per-id ArrayLists are not.
     */
    private Hashtable<Integer, ArrayList<Subscriber>> listeners = null;
    /**
     * Pending non-async deliveries, taken first-in first-out by the worker. Adds and removals
     * happen under the queue's own monitor; lock is used only for waiting and waking.
     */
    private LinkedList<Subscriber> queue = null;
    private Object lock = new Object();

    /**
     * Single consumer thread. It takes the head of the queue and calls its callback off the main
     * thread. The emptiness check is repeated while holding lock. Because dispatch must hold lock
     * to notify, a notify cannot fall between that check and the wait.
     */
    private Thread worker = new Thread() {
        @Override
        public void run() {
            while (true) {
                try {
                    if (!queue.isEmpty()) {
                        Subscriber subscriber = null;
                        synchronized (queue) {
                            subscriber = queue.getFirst();
                            queue.removeFirst();
                        }

                        subscriber.getCallback().onEvent(subscriber.getEventId(), subscriber.getArg1(), subscriber.getArg2(),
                                subscriber.getData());

                        // Clears the payload held by this delivery copy once the callback returns.
                        subscriber.setData(null);
                    } else {
                        synchronized (lock) {
                            if (queue.isEmpty()) {
                                lock.wait();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interruption ends the loop and with it the worker. The constructor is the
                    // only place that starts it.
                    break;
                }
            }
        }
    };

    /**
     * Creates the bus on first call. Because the constructor starts the worker thread, the first
     * call also starts that thread.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    /**
     * Creates the listener table and the queue before starting the worker, because the worker's
     * run reads the queue straight away.
     */
    private EventBus() {
        if (listeners == null) {
            listeners = new Hashtable<>();
        } else {
            listeners.clear();
        }

        if (queue == null) {
            queue = new LinkedList<>();
        } else {
            queue.clear();
        }

        synchronized (worker) {
            if (!worker.isAlive()) {
                worker.start();
            }
        }
    }

    /**
     * post only enqueues a Message for the main-looper handler and returns before any subscriber
     * is called. id, arg1, arg2 and data travel as what, arg1, arg2 and obj.
     */
    public void post(int eventId, int arg1, int arg2, Object data) {
        Message msg = new Message();
        msg.what = eventId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the main thread. Each non-async subscriber gets a fresh Subscriber copy carrying
     * arg1, arg2 and data, so several queued events for the same callback each keep their own
     * arguments.
     */
    private void dispatch(int id, int arg1, int arg2, Object data) {

        if (listeners != null) {
            ArrayList<Subscriber> subscribers = listeners.get(id);
            if (subscribers != null) {
                // A copy: a callback may unregister itself while the event goes round.
                for (Subscriber sub : new ArrayList<>(subscribers)) {
                    if (sub.getEventId() == id) {
                        if (sub.isAsync()) {
                            sub.getCallback().onEvent(id, arg1, arg2, data);
                        } else {
                            Subscriber subsc = new Subscriber(sub.getEventId(), sub.getCallback(), sub.isAsync());
                            subsc.arg1 = arg1;
                            subsc.arg2 = arg2;
                            subsc.setData(data);

                            synchronized (queue) {
                                queue.add(subsc);
                            }

                            try {
                                synchronized (lock) {
                                    // Wakes the worker if it is waiting. If the worker is busy the
                                    // notify has no effect, and the worker rechecks the queue
                                    // before it waits again.
                                    lock.notify();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the pair of eventId and callback was not already present. A duplicate
     * is matched by callback identity, is ignored and returns false even if its async flag
     * differs. Example: adding callback c for id 5 twice gives true, then false.
     */
    public boolean addListener(int eventId, EventCallback callback, boolean async) {
        boolean success = false;
        Subscriber sub = new Subscriber(eventId, callback, async);

        ArrayList<Subscriber> list = listeners.get(eventId);
        if (list != null) {
            boolean exists = false;
            for (int i = 0; i < list.size(); i++) {
                Subscriber item = list.get(i);
                if (sub.matches(item)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                list.add(sub);
                success = true;
            }
        } else {
            list = new ArrayList<>();
            list.add(sub);
            listeners.put(eventId, list);

            success = true;
        }

        return success;
    }

    /**
     * Registers with async set to true, so the callback runs directly on the main thread inside
     * dispatch rather than on the worker.
     */
    public boolean register(int eventId, EventCallback callback) {
        return addListener(eventId, callback, true);
    }

    /**
     * Removes the first entry whose callback is the same object. An unknown id or callback changes
     * nothing, and the id's list stays in the table even when it becomes empty.
     */
    public void unregister(int eventId, EventCallback callback) {
        ArrayList<Subscriber> list = listeners.get(eventId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Subscriber sub = list.get(i);
                if (sub.getEventId() == eventId && sub.getCallback() == callback) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Drops every subscriber of eventId at once. Deliveries already copied into the queue are
     * still made by the worker.
     */
    public void unregisterAll(int eventId) {
        listeners.remove(eventId);
    }

    /**
     * Serves two roles. It is a registration entry (id, callback, async flag) stored in listeners,
     * and it is also a per-delivery copy that carries arg1, arg2 and data through the queue.
     */
    private class Subscriber {

        private int eventId = 0;
        private int arg1 = 0;
        private int arg2 = 0;
        private EventCallback callback = null;
        private boolean async = false;

        private Object data = null;

        public Subscriber(int eventId, EventCallback callback, boolean async) {
            this.eventId = eventId;
            this.callback = callback;
            this.async = async;
        }

        public int getEventId() {
            return this.eventId;
        }

        public int getArg1() {
            return this.arg1;
        }

        public int getArg2() {
            return this.arg2;
        }

        public EventCallback getCallback() {
            return this.callback;
        }

        public boolean isAsync() {
            return this.async;
        }

        private void setData(Object data) {
            this.data = data;
        }

        private Object getData() {
            return this.data;
        }

        /**
         * Used for duplicate detection: same id and the identical callback instance. The async
         * flag and the arguments are ignored.
         */
        public boolean matches(Subscriber rhs) {
            return rhs.getEventId() == this.eventId &&
                    rhs.getCallback() == this.callback;
        }
    }
}
