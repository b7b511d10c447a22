/*
 * Pairs a search tag's text with a flag that marks it as a hot tag.
 */
package com.lorletro.buyer.bean;

public class HotSearchTag {
    public String tagName;
    public boolean isHotTag;
}
