package com.lorletro.buyer.bean;

import android.support.annotation.NonNull;

import com.lorletro.buyer.util.PinyinUtils;

public class ChangeCity implements Comparable {
    public int cityId;
    public String cityName;
    public int baiduCityId;

    @Override
    public int compareTo(@NonNull Object obj) {
        // Orders by the first pinyin letter only. Equal letters compare as 0.
        // An empty or null cityName throws.
        ChangeCity item = (ChangeCity) obj;
        char myCode = PinyinUtils.toPinyin(cityName.substring(0, 1)).charAt(0);
        char itemCode = PinyinUtils.toPinyin(item.cityName.substring(0, 1)).charAt(0);
        return Character.compare(myCode, itemCode);
    }
}
