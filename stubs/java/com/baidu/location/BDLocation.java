/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * one position as a LocationClient reports it. getLocType tells how it was taken:
 * TypeNetWorkLocation (161) or, with GPS open, TypeGpsLocation (61) for a fix;
 * TypeCriteriaException (62) when no position could be had, and then latitude and longitude are
 * Double.MIN_VALUE. City, city code and address are there only when the client's option asked
 * for the address.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String coorType;
    private final String city;
    private final String cityCode;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String coorType, String city,
            String cityCode, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
        this.city = city;
        this.cityCode = cityCode;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", city=" + city + ", cityCode=" + cityCode + ", addrStr=" + addrStr + "}";
    }
}
