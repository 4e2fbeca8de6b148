/*
 * Singleton event bus built on a PublishSubject. register subscribes an object and keeps the
 * Disposable under that object as the key. Each posted event is matched against the object's
 * public @Subscribe methods by parameter type, and each match is invoked on the main thread.
 * unregister disposes the object's subscription.
 */
package com.obtatro.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.obtatro.rxbus.annotation.Subscribe;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 事件总线：register 登记对象的 @Subscribe 方法，post 的事件在主线程交给参数类型匹配的方法
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    private final Map<Object, Disposable> mSubscribers = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void register(final Object subscriber) {
        // A PublishSubject does not replay, so an object never receives events posted before it
        // registered.
        mSubscribers.put(subscriber, mBus.subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object event) {
                // getMethods lists public methods, inherited ones included, so non-public handlers
                // are never called. The scan runs again for each event, and a handler whose
                // parameter type is Object receives every event.
                for (final Method method : subscriber.getClass().getMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(subscriber, event);
                                } catch (Exception e) {
                                    // An exception thrown by a handler comes back wrapped and is
                                    // rethrown on the main thread.
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }));
    }

    public void unregister(Object subscriber) {
        Disposable disposable = mSubscribers.remove(subscriber);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void post(Object event) {
        mBus.onNext(event);
    }
}
