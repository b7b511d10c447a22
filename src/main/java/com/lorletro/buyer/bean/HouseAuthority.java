/*
 * Describes one house the user holds authority for: community, floor, unit and house ids, a status
 * code with its text, and whether it is the default house.
 */
package com.lorletro.buyer.bean;

public class HouseAuthority {
    public int communityId;
    public String communityName;
    public String floorId;
    public String houseId;
    public String position;
    public int authorityId;
    public int status;
    public String statusDesc;
    public String authorityTypeDesc;
    public boolean defaultHouse;
    public String unitId;
}
