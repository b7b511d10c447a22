/*
 * Adds four void callbacks to BaseView, taking an int id, a Category, a list of Sorts and a String
 * id respectively.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.view.base.BaseView;

import java.util.List;

/**
 * 商品分类
 */

public interface CategoryView extends BaseView {
    void beforeGetCategory(int id);

    void refreshCategory(Category category);

    void setSorts(List<Sorts> list);

    void clearSorts(String id);
}
