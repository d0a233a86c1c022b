/*
 * Reports the device's connection state: whether Wi-Fi is connected according to
 * ConnectivityManager, the Wi-Fi signal strength in dBm from WifiManager, and a Consts.WifiStatus
 * level derived from that strength. getWifiSemaphore and checkWifiState both call isWifiConnect
 * first and query WifiManager only when Wi-Fi is connected.
 */
package zwc.com.cloverstudio.app.rongzhi.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

/**
 * @Description: 网络连接状态Helper
 */
public class NetWorkHelper {


    private Context mContext;

    private NetWorkHelper(Context context) {
        mContext = context;
    }

    /**
     * No instance is cached; every call wraps the passed context in a new helper.
     */
    public static NetWorkHelper getInstance(Context context){
        return new NetWorkHelper(context);
    }
    /**
     * 检查Wifi是否连接
     */
    public boolean isWifiConnect() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * Wifi信号强度
     */
    public int getWifiSemaphore() {
        if (isWifiConnect()) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            return wifiManager.getConnectionInfo().getRssi();
        }
        // Without a Wi-Fi connection the method returns -100 instead of reading an RSSI.
        return -100;
    }

    /**
     * 检查当前网络连接状态
     */
    public Consts.WifiStatus checkWifiState(){
        if (isWifiConnect()) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            int rssi = wifiManager.getConnectionInfo().getRssi();
            // The bands are half-open and tested from strongest down. For example, -65 dBm fails
            // the first test and lands in STRONG, while exactly -50 is MAX. An RSSI of 0 or above,
            // or below -100, falls through to NULL.
            if (rssi>=-50&&rssi<0){
                return Consts.WifiStatus.MAX;
            } else if (rssi>=-70&&rssi<-50){
                return Consts.WifiStatus.STRONG;
            } else if (rssi>=-80&&rssi<-70){
                return Consts.WifiStatus.WEAK;
            } else if (rssi>=-100&&rssi<-80){
                return Consts.WifiStatus.MIN;
            } else {
                return Consts.WifiStatus.NULL;
            }
        } else {
            // When Wi-Fi is down, any other active network gives OTHER, and no active network
            // gives NULL.
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetwork()!=null){
                return Consts.WifiStatus.OTHER;
            } else {
                return Consts.WifiStatus.NULL;
            }
        }
    }

}
