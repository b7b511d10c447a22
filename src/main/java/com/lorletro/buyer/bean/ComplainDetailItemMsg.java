package com.lorletro.buyer.bean;

import java.util.List;

public class ComplainDetailItemMsg {
    public String userName;
    public String detail;//detail String 投诉详情
    public String createTimeDesc;//createTimeDesc String 投诉回复时间
    public int complaintDescId;//complaintDescId INTEGER  投诉描述id
    public int status;//status INTEGER 投诉状态
    /**
     * Non-zero when the reply is from customer service, per the field note.
     */
    public int userType;//userType INTEGER 是否是客服回复
    public List<Image> list;
    public class Image{
        public String url;//url String 图片地址
    }
}
