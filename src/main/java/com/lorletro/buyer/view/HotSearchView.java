/*
 * Declares five methods without extending BaseView: two without arguments, one taking a boolean,
 * one receiving HotSearchTag items and one receiving a String.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.HotSearchTag;

import java.util.List;

/**
 * 获取热门搜索
 */

public interface HotSearchView {

    void showClear();
    void hideClear();
    void showHotTagsLayer(boolean flag);
    void undateHotSearchList(List<HotSearchTag> hotSearchTagList);
    void setEditKeyWord(String str);

}
