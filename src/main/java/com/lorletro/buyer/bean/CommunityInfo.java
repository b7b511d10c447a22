/*
 * Plain holder for a community's location, its ids and the list of its house locations.
 */
package com.lorletro.buyer.bean;

import java.util.List;

public class CommunityInfo {

    public String longitude, latitude;
    public String communityName;
    public String communityId;
    public String floorId;
    public List<BuildNo> list;
    public String poiId;
}
