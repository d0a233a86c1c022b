/* Stand-in for AMap's location client (com.amap.api:location): the served SDK calls AMap's servers, and the
 * position comes from the device, so this one finds no position and calls nothing; the user picks the city. */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    public AMapLocationClient(Context context) throws Exception {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
    }

    public void startLocation() {
    }

    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
