/*
 * Finds the class given as the second generic type argument of a LegoItem subclass's direct
 * superclass and remembers it per item class in a singleton. getTypeArgument checks the map first
 * and otherwise parses through reflection. Parsing turns the argument's string form into a class
 * name and loads it with Class.forName, returning null when no such argument exists or the class
 * cannot be loaded.
 */
package com.quavarex.lego.util;

import android.util.Log;

import com.quavarex.lego.LegoItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

public class TypeArgumentCache {
    public static final String TAG = "a";

    public static TypeArgumentCache instance;
    public static TypeArgumentCache getInstance() {
        if (instance == null) {
            synchronized (TypeArgumentCache.class) {
                if (instance == null) {
                    instance = new TypeArgumentCache();
                }
            }
        }
        return instance;
    }

    private HashMap<Class, Class> typeCache;

    private TypeArgumentCache() {
        typeCache = new HashMap<Class, Class>();
    }

    public final Class getTypeArgument(LegoItem legoItem) {
        // The key is the runtime class, so all instances of one subclass share one entry.
        Class typeArgument = typeCache.get(legoItem.getClass());

        if (typeArgument == null) {
            typeArgument = parseTypeArgument(legoItem);
            typeCache.put(legoItem.getClass(), typeArgument);
        }
        return typeArgument;
    }

    private static Class parseTypeArgument(LegoItem legoItem) {
        Type[] actualTypeArguments = null;
        Type genericSuperclass = legoItem.getClass().getGenericSuperclass();

        if (ParameterizedType.class.isAssignableFrom(genericSuperclass.getClass())) {
            actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
        }

        // A raw superclass, or one with fewer than two type arguments, yields null.
        if (actualTypeArguments == null || actualTypeArguments.length < 2) {
            return null;
        }

        // For a class declared as extending Base<A, B>, this picks B.
        Type typeArgument = actualTypeArguments[1];
        String typeClazzName = null;
        if (typeArgument == null) {
            typeClazzName = "";
        } else {
            typeClazzName = typeArgument.toString();
            // Class.toString yields "class " followed by the binary name, so stripping the prefix
            // gives a string Class.forName accepts; any other form makes forName throw, which is
            // logged and returns null.
            if (typeClazzName.startsWith("class ")) {
                typeClazzName = typeClazzName.substring("class ".length());
            }
        }

        if (typeClazzName == null || typeClazzName.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(typeClazzName);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "get class error", e);
            return null;
        }
    }
}
