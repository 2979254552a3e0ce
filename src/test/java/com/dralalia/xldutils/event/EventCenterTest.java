package com.dralalia.xldutils.event;

import static org.junit.Assert.assertEquals;

import com.lantavex.bike.JobTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Events through EventCenter: listeners and subscribers get them on the main thread, until they leave. */
public class EventCenterTest extends JobTestBase {

    private final List<Object> received = new ArrayList<>();

    /** A subscriber as BaseActivity registers itself: EventCenter calls its own onEvent. */
    private final Object subscriber = new Object() {
        @SuppressWarnings("unused")
        private void onEvent(Event.Message event) {
            received.add("subscriber " + event.what);
        }
    };

    private final EventListener listener = new EventListener() {
        @Override
        public void onEvent(Event.Message event) {
            received.add("listener " + event.what);
        }

        @Override
        public void onRefresh() {
            received.add("refresh");
        }
    };

    @Test
    public void postedEventsReachListenersAndSubscribersOnTheMainThreadUntilTheyLeave() {
        EventCenter.addListener(listener);
        EventCenter.register(subscriber);
        try {
            EventCenter.post(message(7));
            EventCenter.refresh();
            assertEquals(0, received.size());
            idle();
            assertEquals(List.of("listener 7", "subscriber 7", "refresh"), received);

            EventCenter.removeListener(listener);
            EventCenter.unregister(subscriber);
            EventCenter.post(message(8));
            EventCenter.refresh();
            idle();
            assertEquals(3, received.size());
        } finally {
            EventCenter.removeListener(listener);
            EventCenter.unregister(subscriber);
        }
    }

    private static Event.Message message(int what) {
        Event.Message message = new Event.Message();
        message.what = what;
        return message;
    }
}
