/*
 * Stand-in for EventBus: a posted event goes to every registered @Subscribe method whose parameter
 * type accepts it, on the main thread.
 */
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static EventBus defaultInstance;

    private final List<Object> subscribers = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    /** Registers the subscriber's @Subscribe methods, its superclasses' included. */
    public synchronized void register(Object subscriber) {
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    subscribers.add(subscriber);
                    methods.add(method);
                }
            }
        }
    }

    /** Unregisters all methods of the subscriber. */
    public synchronized void unregister(Object subscriber) {
        for (int i = subscribers.size() - 1; i >= 0; i--) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
                methods.remove(i);
            }
        }
    }

    /** Posts an event to the subscribers registered now. */
    public void post(Object event) {
        final List<Object> targets = new ArrayList<Object>();
        final List<Method> targetMethods = new ArrayList<Method>();
        synchronized (this) {
            for (int i = 0; i < subscribers.size(); i++) {
                if (methods.get(i).getParameterTypes()[0].isInstance(event)) {
                    targets.add(subscribers.get(i));
                    targetMethods.add(methods.get(i));
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            final Object subscriber = targets.get(i);
            final Method method = targetMethods.get(i);
            final Object posted = event;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invoke(subscriber, method, posted);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(subscriber, method, posted);
                    }
                });
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
