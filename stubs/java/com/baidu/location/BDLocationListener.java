// Stand-in for Baidu location's BDLocationListener (device position): receives a fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
