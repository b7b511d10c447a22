/*
 * Keeps the given entries in a LinkedHashMap, so the first level follows the map's iteration
 * order. Each getter returns a new ArrayList, so changing a result leaves the stored keys and
 * lists as they were.
 */
package com.lorletro.buyer.widgets.wheelview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 两级联动滚轮的数据：第一级是 map 的 key（保持 map 的顺序），第二级是 key 对应的列表
 */
public class RegionData {

    private Map<String, List<String>> cityMap = new LinkedHashMap<>();

    public void setCityMap(Map<String, List<String>> cityMap) {
        this.cityMap = new LinkedHashMap<>(cityMap);
    }

    public ArrayList<String> getProvinces() {
        return new ArrayList<>(cityMap.keySet());
    }

    /**
     * 没有这个 key 时返回空列表
     */
    public ArrayList<String> getCities(String province) {
        List<String> cities = cityMap.get(province);
        return cities == null ? new ArrayList<String>() : new ArrayList<>(cities);
    }
}
