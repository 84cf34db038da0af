/*
 * Keeps string pairs in insertion order so values can be read by key or by position, for example
 * for a list of saved accounts.
 */
package com.calribex.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 保持插入顺序的字符串映射，可按键或下标取值
 */
public class ListOrderedMap {

    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key again keeps its position.
     */
    private final Map<String, String> map = new LinkedHashMap<>();

    /** 已有的键原位替换值 */
    public void put(String key, String value) {
        map.put(key, value);
    }

    public String getValue(String key) {
        return map.get(key);
    }

    /** 第 index 个值 */
    public String getValue(int index) {
        // Copies every value on each call, so a lookup costs time in proportion to the size; an
        // index outside 0 to size-1 throws IndexOutOfBoundsException.
        return getAllValueList().get(index);
    }

    public List<String> getAllValueList() {
        // Returns a new list each time, so changing it leaves the map as it was.
        return new ArrayList<>(map.values());
    }

    public void remove(String key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    public int size() {
        return map.size();
    }
}
