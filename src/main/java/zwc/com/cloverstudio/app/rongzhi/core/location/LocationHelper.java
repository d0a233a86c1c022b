/*
 * Wraps the AMap location client so callers can receive continuous location fixes as MLocation
 * objects. The constructor builds the client, applies the default options and attaches the
 * listener. startLocation reapplies those options, starts updates and records the consumer. Each
 * callback is then forwarded to that consumer, and destroyLocation releases the client. The
 * context is held weakly, and no client is built and no callbacks are forwarded once it is gone.
 */
package zwc.com.cloverstudio.app.rongzhi.core.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;

/**
 * 定位管理类
 */

public class LocationHelper {

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private LocationConsumer locationConsumer;

    /**
     * Held weakly so the helper does not keep the context alive; every use checks that it has not
     * been collected.
     */
    private WeakReference<Context> mContext;

    public LocationHelper(Context context) {
        this.mContext = new WeakReference<>(context);
        initLocation();
    }

    /**
     * If building the client throws, the exception is only printed and locationClient stays null,
     * so later start, stop and destroy calls do nothing.
     */
    private void initLocation() {
        if (mContext.get() != null) {
            try {
                locationClient = new AMapLocationClient(mContext.get());
                locationOption = getDefaultOption();
                locationClient.setLocationOption(locationOption);
                locationClient.setLocationListener(locationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The 2000 ms interval with setOnceLocation(false) gives repeated fixes about every two
     * seconds until stopLocation, each with reverse-geocoded address data.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This setter is static, so the HTTP protocol applies to every option object, not just
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * The consumer is stored after startLocation, and any fix delivered while locationConsumer is
     * still null is dropped by the listener's null check.
     */
    public void startLocation(LocationConsumer feedBack) {
        if (locationClient != null) {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
        this.locationConsumer = feedBack;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Once the client is nulled here, startLocation no longer starts anything; a new helper is
     * needed to locate again.
     */
    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    public interface LocationConsumer {
        void accept(MLocation mLocation);
    }

    //定位回调监听
    AMapLocationListener locationListener = new AMapLocationListener() {
        // A null fix is still reported, as MLocation(null, false), so the consumer can tell
        // failure from success.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (mContext.get() != null) {
                if (amapLocation != null) {
                    if (locationConsumer != null) {
                        locationConsumer.accept(new MLocation(amapLocation, true));
                    }
                } else if (locationConsumer != null) {
                    locationConsumer.accept(new MLocation(null, false));
                }
            }
        }
    };
}
