/* Stand-in for AMap's location result (see AMapLocationClient). */
package com.amap.api.location;

public class AMapLocation {

    public static final int LOCATION_SUCCESS = 0;

    private int errorCode;
    private String city;

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
