/*
 * Stand-in for the Baidu cloud search SDK's CloudPoiInfo (com.baidu.mapapi.cloud), which no
 * registry serves: one record of a cloud-stored place table, with its own extra columns in extras.
 */
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {

    public String title;
    public String address;
    public double latitude;
    public double longitude;
    public Map<String, Object> extras;
}
