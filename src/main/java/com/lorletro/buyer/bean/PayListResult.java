package com.lorletro.buyer.bean;

import java.util.List;

public class PayListResult {

    public int size; //每页显示记录条数

    /**
     * Here 1 means no next page and 2 means there is one, not a boolean.
     */
    public int next; //是否有下页 1:没有 2:有

    public List<OnLinePayItem> list;
}
