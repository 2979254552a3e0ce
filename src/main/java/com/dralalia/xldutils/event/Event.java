package com.dralalia.xldutils.event;

/**
 * Messages sent through EventCenter.
 */
public class Event {

    /**
     * One event: an id with two int arguments and an optional object.
     */
    public static class Message {
        public int what;
        public int arg1;
        public int arg2;
        public Object obj;
    }
}
