package com.beldano.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 序列化工具. Parse errors are thrown to the caller.
 */
public class FastJsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * @return an ArrayList (fastjson's parseArray builds one)
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
