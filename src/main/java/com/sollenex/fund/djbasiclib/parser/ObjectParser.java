/*
 * Holds an optional member key and a target type, which ParserDispatcher reads directly to
 * deserialize a response's data member.
 */
package com.sollenex.fund.djbasiclib.parser;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class ObjectParser implements ResponseParser
{
    /**
     * When this is null or empty, the whole data element is mapped instead of one member.
     */
    String key;
    Type type;
    
    public ObjectParser(Type type) {
        this.type = type;
    }
    
    public ObjectParser(String key, Type type) {
        this.key = key;
        this.type = type;
    }
    
    @Override
    public final Object parse(JSONObject jsonObject) {
        return null;
    }
}
