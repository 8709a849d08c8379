/*
 * Parses JSON text with fastjson and flattens each object into a map of strings. Scalars become
 * their toString text, nested objects and arrays become their JSON text, and JSON null stays null.
 * Both public methods share parse, which turns null or malformed input into null.
 */
package com.ralsato.transport.util.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON 解析：对象的每个值转为字符串（嵌套的对象和数组保留为 JSON 文本）
 */
public class JSONUtils {

    /**
     * 解析 JSON 对象，格式错误时返回 null
     */
    public static Map<String, String> parseKeyAndValueToMap(String json) {
        Object parsed = parse(json);
        // Valid JSON that is not an object, such as an array or a bare number, also gives null.
        return parsed instanceof JSONObject ? toMap((JSONObject) parsed) : null;
    }

    /**
     * 解析 JSON 对象数组，格式错误时返回 null
     */
    public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String json) {
        Object parsed = parse(json);
        if (!(parsed instanceof JSONArray)) {
            return null;
        }
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Object item : (JSONArray) parsed) {
            // Array items that are not objects, such as numbers or nulls, are skipped, so the list
            // can be shorter than the array.
            if (item instanceof JSONObject) {
                list.add(toMap((JSONObject) item));
            }
        }
        return list;
    }

    /**
     * 解析出的值，json 为 null 或格式错误时为 null
     */
    private static Object parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // OrderedField keeps the parsed object's keys in document order.
            return JSON.parse(json, Feature.OrderedField);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            String text;
            if (value == null) {
                text = null;
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                text = JSON.toJSONString(value);
            } else {
                text = value.toString();
            }
            // For example, {"a":1,"b":{"c":2},"d":null} yields a="1", b="{"c":2}", and key d kept
            // with a null value.
            map.put(entry.getKey(), text);
        }
        return map;
    }
}
