/*
 * One page of community notices, with paging fields next and size; the list starts empty, not
 * null.
 */
package com.lorletro.buyer.bean;

import java.util.ArrayList;
import java.util.List;

public class TenementNoticeResult {
    public List<TenementNotice> list;
    public int next;
    public int size;

    public TenementNoticeResult() {
        super();
        list = new ArrayList<TenementNotice>();
    }
}
