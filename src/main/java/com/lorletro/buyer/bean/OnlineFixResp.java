package com.lorletro.buyer.bean;

import java.util.List;

public class OnlineFixResp {

    /**
     * Page of repair orders; next tells whether more pages follow.
     */
    public List<OnlineFix> list;

    public int next; // 是否有下页  1=没有 2= 有

    public int size; //每页记录数
}
