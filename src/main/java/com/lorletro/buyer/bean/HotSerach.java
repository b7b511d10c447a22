/*
 * Two lists of search terms, initialised empty so they stay non-null unless the JSON sets them to
 * null.
 */
package com.lorletro.buyer.bean;

import java.util.ArrayList;
import java.util.List;

public class HotSerach {
    public  List<String> custom_hot_search = new ArrayList<>();
    public  List<String> real_hot_search = new ArrayList<>();
}
