/*
 * Checks whether any of three map apps is installed and hands a driving route to one of them. Each
 * is-installed method looks up that app's package through the application's package manager. Each
 * open method builds that app's route URI from the destination latitude, longitude and URI-encoded
 * place name, then sends it as a VIEW intent bound to the same package. The open methods do no
 * check of their own, so if the app is absent, startActivity throws ActivityNotFoundException.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;

/**
 * 调起第三方地图导航（坐标按 gcj02）
 */
public class MapUtil {

    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String GAODE = "com.autonavi.minimap";
    private static final String TENCENT = "com.tencent.map";

    /**
     * Returns true when getPackageInfo finds the package; the NameNotFoundException it throws for
     * an absent package becomes false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            AppApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(TENCENT);
    }

    public static void openBaiDuNavi(Context context, double lat, double lng, String placeName) {
        // The destination is written as "latlng:lat,lng" with the name after "|name:", and
        // coord_type states the coordinate system; the doubles print in Java's default form, e.g.
        // 30.27 and 120.15.
        open(context, BAIDU, "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + Uri.encode(placeName) + "&coord_type=gcj02&mode=driving");
    }

    public static void openGaoDeNavi(Context context, double lat, double lng, String placeName) {
        open(context, GAODE, "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng
                + "&dname=" + Uri.encode(placeName) + "&dev=0&t=0");
    }

    public static void openTencentMap(Context context, double lat, double lng, String placeName) {
        // This scheme puts the name first, the coordinates in tocoord, and the calling app's own
        // package name as referer.
        open(context, TENCENT, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(placeName)
                + "&tocoord=" + lat + "," + lng + "&referer=" + context.getPackageName());
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding the intent to one package keeps any other app that handles the same scheme from
        // receiving it.
        intent.setPackage(packageName);
        // NEW_TASK is needed when the Context is not an activity, such as the application, or
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
