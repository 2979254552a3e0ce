package com.dralalia.xldutils.event;

/**
 * Messages of EventCenter.
 */
public class Event {

    /**
     * One event.
     */
    public static class Message {
    }
}
