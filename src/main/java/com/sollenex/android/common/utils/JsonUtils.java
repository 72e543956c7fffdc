package com.sollenex.android.common.utils;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * 处理 JSON 字符串取值问题. (null等)
 */
public final class JsonUtils {

    /**
     * 根据一个key, 得到JSON元素的字符串形式, 过滤 json null 返回 java null.
     *
     * @param json JsonObject
     * @param key  要获取的key
     * @return 字符串
     */
    public static String getJsonString(JsonObject json, String key) {
        if (json == null || !json.has(key) || json.get(key) == null ||
                (json.get(key) instanceof JsonNull)) {
            return null;
        } else {
            // getAsString throws for JSON objects or arrays, and only primitives return a value.
            return json.get(key).getAsString();
        }
    }

}
