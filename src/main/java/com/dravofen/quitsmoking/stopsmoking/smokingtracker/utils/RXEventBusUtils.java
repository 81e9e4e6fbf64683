package com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils;

import io.reactivex.subjects.PublishSubject;

/**
 * App-wide event bus: screens post plain event objects and subscribers check their type.
 */
public class RXEventBusUtils {
    private static final RXEventBusUtils instance = new RXEventBusUtils();
    /**
     * A PublishSubject replays nothing, so a subscriber sees only events posted after it
     * subscribes.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();

    public static RXEventBusUtils getInstance() {
        return instance;
    }

    public PublishSubject<Object> getSubject() {
        return subject;
    }

    public void postEvent(Object event) {
        // Subscribers receive the event on the thread that posts it.
        subject.onNext(event);
    }
}
