/*
 * Data holder for a community home screen: its notices, position, status, community name and
 * authority id, with the notice list never null after construction.
 */
package com.lorletro.buyer.bean;

import java.util.ArrayList;

public class SunshineHomeData {
    public ArrayList<TenementNotice> list;
    public String position;
    public int status;
    public String communityName;

    public int authorityId;

    public SunshineHomeData() {
        super();
        list = new ArrayList<TenementNotice>();
    }
}
