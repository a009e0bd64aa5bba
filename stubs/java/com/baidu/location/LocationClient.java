// Stand-in for Baidu location's LocationClient (device position): the fix comes from system
// properties btl.lat, btl.lng and btl.city, by default central Nanjing (the city whose districts the app lists).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    /**
     * Never null in this stub, unlike Baidu's, which can return null.
     */
    public BDLocation getLastKnownLocation() {
        return new BDLocation(Double.parseDouble(System.getProperty("btl.lat", "32.060")),
                Double.parseDouble(System.getProperty("btl.lng", "118.797")),
                System.getProperty("btl.city", "南京市"));
    }
}
