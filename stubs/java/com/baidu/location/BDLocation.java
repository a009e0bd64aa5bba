// Stand-in for Baidu location's BDLocation (device position): b() latitude, c() longitude, j() city.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    public BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public String j() {
        return city;
    }
}
