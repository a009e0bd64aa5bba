// Stand-in for Baidu location's LocationClient (device position): the fix comes from system
// properties btl.lat, btl.lng and btl.city, by default central Beijing.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public BDLocation getLastKnownLocation() {
        return new BDLocation(Double.parseDouble(System.getProperty("btl.lat", "39.915")),
                Double.parseDouble(System.getProperty("btl.lng", "116.404")),
                System.getProperty("btl.city", "北京市"));
    }
}
