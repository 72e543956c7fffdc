package com.rensara.framework.base;

/**
 * Turns page info objects into the JSON text analytics events carry.
 */
public final class PageInfoHelper {

    public interface Serializer {
        String serialize(Object pageInfo);
    }

    /**
     * Goes through the shared Gson. A null pageInfo gives the text "null".
     */
    private static final Serializer SERIALIZER = pageInfo -> GsonHolder.get().toJson(pageInfo);

    private PageInfoHelper() {
    }

    public static Serializer getSerializer() {
        return SERIALIZER;
    }
}
