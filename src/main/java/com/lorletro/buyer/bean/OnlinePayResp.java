/*
 * Holds one page of a paged list: the total, page size and page number as strings, plus the
 * entries.
 */
package com.lorletro.buyer.bean;

import java.util.List;

public class OnlinePayResp {
    public String total; //总记录数
    public String size; //每页记录数
    public String page; //当前页码
    public List<Complain> list; //缴费列表

}
