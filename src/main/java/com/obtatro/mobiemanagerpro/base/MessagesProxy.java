/*
 * Routes int message ids to Android Handlers. register adds a Handler under an id and unregister
 * removes it. sendMessage posts a Message to every Handler listed under that id, with the id as
 * what and the given object as obj. The static map is process-wide, so a registration lasts until
 * it is unregistered.
 */
package com.obtatro.mobiemanagerpro.base;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息分发：按消息 id 登记 Handler，sendMessage 发给登记了该 id 的每个 Handler
 */
public class MessagesProxy {
    private static final Map<Integer, List<Handler>> sHandlers = new ConcurrentHashMap<>();

    public static void register(int msg, Handler handler) {
        List<Handler> handlers = sHandlers.get(msg);
        if (handlers == null) {
            // Copy-on-write lets sendMessage iterate while other threads register or unregister.
            handlers = new CopyOnWriteArrayList<>();
            sHandlers.put(msg, handlers);
        }
        // Duplicates are kept, so a Handler registered twice gets each message twice and needs two
        // unregisters.
        handlers.add(handler);
    }

    public static void unregister(int msg, Handler handler) {
        List<Handler> handlers = sHandlers.get(msg);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    public static void sendMessage(int msg, Object obj) {
        List<Handler> handlers = sHandlers.get(msg);
        if (handlers != null) {
            for (Handler handler : handlers) {
                handler.obtainMessage(msg, obj).sendToTarget();
            }
        }
    }
}
