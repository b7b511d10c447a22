package com.lorletro.buyer.widgets.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * 带分组头部的宫格适配器
 */
public interface StickyHeaderAdapter {

    /**
     * 第 section 组的头部视图
     */
    View getHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * 第 section 组的头部 id，id 相同的组共用一个头部
     */
    int getHeaderId(int section);

    /**
     * 头部的个数
     */
    int getHeaderCount();
}
