/*
 * Push notification detail: id, title, creation time text, content and a list of image URLs.
 */
package com.lorletro.buyer.bean;

import java.util.List;

/**
 * 消息推送详情
 */
public class NoticeMsgDetail {
    public int notifyId;
    public String notifyTitle;
    public String createTimeDesc;
    public String notifyContent;
    public List<String> imageUrlList;
}
