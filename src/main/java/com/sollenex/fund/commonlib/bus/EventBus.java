/*
 * Static registry with two parts that share no state, all of it held in static fields. Request
 * objects are stored by interface simple name through register, getRequest and unregister, and
 * grouped by the holder's hashCode so unregister can drop every key that holder added. Subscribers
 * form an ordered list that post notifies synchronously on the calling thread. Each request key
 * holds at most one object at a time.
 */
package com.sollenex.fund.commonlib.bus;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    private static HashMap<String, BusRequest> listeners = new HashMap();
    private static List<EventSubscriber> subscribers = new ArrayList<>();
    private static HashMap<Integer, List<String>> registeredKeys = new HashMap<>();

    public EventBus() {
    }

    /**
     * The first registration of a key wins. A later request with the same key is ignored and not
     * recorded for its holder. Example: a request implementing FooRequest, which extends
     * BusRequest, is stored under "FooRequest".
     */
    public static void register(Object holdingClass, BusRequest req) {
        Integer hashCode = holdingClass.hashCode();
        Logger2.log("bus", new Object[]{"holdingClass hashCode = "
                + hashCode});
        List<String> keys = (List) registeredKeys.get(hashCode);
        if (keys == null) {
            keys = new ArrayList();
        }

        // The request is registered under the simple name of its first interface extending BusRequest
        Class target = null;
        // getInterfaces returns only the interfaces declared directly on the request's class, not
        // those inherited from superclasses. Interfaces not extending BusRequest are skipped.
        Class[] interfaces = req.getClass().getInterfaces();
        int length = interfaces.length;

        for (int i = 0; i < length; ++i) {
            Class<BusRequest> interfaceClass = BusRequest.class;
            Class iface = interfaces[i];
            if (interfaceClass.isAssignableFrom(iface)) {
                target = iface;
                break;
            }
        }

        if (target == null) {
            throw new RuntimeException("Error: 先声明继承于IRequest的接口, 并创建business实现这个接口.");
        } else {
            String key = target.getSimpleName();
            if (!FormatUtils.isEmpty(key) && listeners.get(key) == null) {
                listeners.put(key, req);
                keys.add(key);
                registeredKeys.put(hashCode, keys);
            }
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a subscriber receives each event once.
     */
    public static void subscribe(EventSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unsubscribe(EventSubscriber subscriber) {
        if (subscribers.contains(subscriber)) {
            subscribers.remove(subscriber);
        }
    }

    /**
     * Holders are matched by hashCode, so any object with the same hash code reaches the same key
     * list. Keys are removed only from the request map.
     */
    public static void unregister(Object holdingClass) {
        List<String> keys = (List) registeredKeys.get(holdingClass.hashCode());
        if (keys != null) {
            Iterator iterator = keys.iterator();

            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                listeners.remove(k);
            }
        }

    }

    /**
     * Subscribers are called in subscription order. An exception from one stops delivery to the
     * rest.
     */
    public static void post(BusEvent msg) {
        if (subscribers != null && subscribers.size() > 0) {
            // The list is copied once, so a subscriber added during dispatch is not reached by this
            // event.
            List<EventSubscriber> snapshot = new ArrayList<>(subscribers);
            int size = snapshot.size();

            for (int i = 0; i < size; ++i) {
                snapshot.get(i).onEvent(msg);
            }
        }

    }

    /**
     * Looks the request up by the class's simple name and throws when nothing is registered under
     * it, so registration must come first.
     */
    public static BusRequest getRequest(Class target) {
        String key = target.getSimpleName();
        BusRequest request = listeners.get(key);
        if (request == null) {
            throw new RuntimeException("Error:队列中缺少request. 先注册请求" + target.getSimpleName());
        } else {
            return request;
        }
    }
}
