/*
 * Publishes tagged events to every current subscriber through one serialized PublishSubject. post
 * wraps the tag and payload in a two-element array. toObservable filters by tag and payload type
 * and unwraps the payload; observe only forwards to it.
 */
package com.android.commonbase.core.bus;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's one event bus. An event is a tag and a payload; subscribers pick events by tag, and a
 * null payload still reaches them.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * The serialized wrapper lets several threads post at once; a PublishSubject replays nothing,
     * so events posted before subscribing are missed.
     */
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static RxBus getInstance() {
        return instance;
    }

    public static RxBus getDefault() {
        return instance;
    }

    public void post(String tag, Object payload) {
        bus.onNext(new Object[]{tag, payload});
    }

    /**
     * Payloads of another type than eventType are skipped; a null type passes every payload.
     */
    public <T> Observable<T> toObservable(final String tag, final Class<T> eventType) {
        return bus.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                // Example: post("login", "ok") reaches toObservable("login", String.class) but not
                // Integer.class, while post("login", null) reaches both.
                return tag.equals(event[0]) && (event[1] == null || eventType == null || eventType.isInstance(event[1]));
            }
        }).map(new Func1<Object[], T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(Object[] event) {
                return (T) event[1];
            }
        });
    }

    public <T> Observable<T> observe(String tag, Class<T> eventType) {
        return toObservable(tag, eventType);
    }
}
