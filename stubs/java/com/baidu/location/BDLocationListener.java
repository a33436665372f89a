/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a service that can't be had here.
 * Told the outcome of a location request.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
