package com.lorletro.buyer.bean;

import java.util.List;

public class ComplainResp {
    public List<Complain> list;
    /**
     * Paging flag for whether another page exists.
     */
    public int next;//next INTEGER 是否有下一页
    public int size;//size INTEGER 分页大小
}
