package com.lorletro.buyer.bean;

import java.util.List;

public class ComplainDetail {
    public List<ComplainDetailItemMsg> list;
    /**
     * Paging flag for whether more detail messages follow.
     */
    public int next;//next INTEGER 是否有下一页
    public int size;//size INTEGER 分页大小
}
