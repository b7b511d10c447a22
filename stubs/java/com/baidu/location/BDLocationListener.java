/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * how a LocationClient reports each position it takes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
