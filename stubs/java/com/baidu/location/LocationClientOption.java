/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * how a LocationClient locates: whether it also gives the address (city, city code, street
 * address), in which coordinate system it says it reports, and how often it repeats (scan span,
 * in ms; below 1000 it locates once per start or requestLocation).
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean isNeedAddress;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean openGps;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }
}
