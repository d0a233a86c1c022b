/*
 * Keeps a process-wide reference to the application object and, on start, creates the WeChat API
 * object and registers it. It also configures the push SDK's auth flag and initialises the other
 * third-party SDKs only when the stored "useCount" preference is above zero. It holds an in-memory
 * map of OperateInfo keyed by string, and stores the login name and password strings in
 * preferences. It also registers and unregisters a single, lazily created network callback with
 * the ConnectivityManager.
 */
package zwc.com.cloverstudio.app.rongzhi.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import cn.jiguang.api.utils.JCollectionAuth;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.corelibs.application.CoreApplication;
import zwc.com.cloverstudio.app.corelibs.network.NetworkCallbackImpl;
import zwc.com.cloverstudio.app.corelibs.utils.PreferencesUtils;
import zwc.com.cloverstudio.app.rongzhi.core.picturePreview.GlideImageLoader;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.utils.MBugly;
import zwc.com.cloverstudio.app.rongzhi.utils.MyPushTool;

public class AppApplication extends CoreApplication {

    //获取当前Application
    private static AppApplication appContext;
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object to any code run from here on; before
        // onCreate it returns null.
        appContext = this;
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appid注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //激光推送用
        JCollectionAuth.setAuth(this, false);
        // With the default count of 0 the SDKs are not set up here; initSDK is public so it can be
        // called later.
        if (appUseCount() > 0) {
            initSDK();
        }

    }

    /**
     * Reads the "useCount" int preference, falling back to 0 when the key has never been written.
     */
    public int appUseCount() {
        PreferencesUtils instanse = PreferencesUtils.getPreferencesUtils(this);
        return instanse.getIntValueByKey("useCount", 0);
    }

    public void initSDK() {
        //初始化Fresco:图片
        Fresco.initialize(this);
        //初始化图片预览
        ZoomMediaLoader.getInstance().init(new GlideImageLoader());
        //激光推送
        MyPushTool.initPush(AppApplication.this);
        //集成腾讯BugLy
        MBugly.init(AppApplication.this);
        //百度统计
        StatService.autoTrace(this);
    }


    public static AppApplication getInstance() {
        return appContext;
    }

    private Map<String, OperateInfo> cache4TypeAndUrl = new HashMap<>();

    public void cacheTypeAndUrl(Map<String, OperateInfo> map) {
        if (map == null) return;
        // Replaces rather than merges, so after a call the cache holds exactly the entries of the
        // last non-null map; a null argument leaves the old entries in place.
        if (cache4TypeAndUrl.size() > 0) cache4TypeAndUrl.clear();
        cache4TypeAndUrl.putAll(map);
    }

    public Map<String, OperateInfo> getCache4TypeAndUrl() {
        // Hands out the live field, so callers that modify the returned map change the shared
        // cache.
        return cache4TypeAndUrl;
    }

    /**
     * save user name
     */
    public void saveUserName(String userName) {
        // A null name is stored as "", which getUserName cannot tell apart from a key that was
        // never written.
        userName = Optional.ofNullable(userName).orElse("");
        getPreferencesUtils().setValueToPreference("login_username", userName);
    }

    /**
     * save user pwd
     */
    public void saveUPwd(String pwd) {
        pwd = Optional.ofNullable(pwd).orElse("");
        getPreferencesUtils().setValueToPreference("login_u_pwd", pwd);
    }

    /**
     * get user name
     */
    public String getUserName() {
        String username = getPreferencesUtils().getStringValueByKeyName("login_username", "");
        return username;
    }

    /**
     * get user pwd
     */
    public String getUserPwd() {
        String userPwd = getPreferencesUtils().getStringValueByKeyName("login_u_pwd", "");
        return userPwd;
    }

    //register network callback
    public void registerNetworkCallback() {
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // Registers for every network, since the request builder adds no capability or
            // transport filter.
            manager.registerNetworkCallback(request, getNetworkCallback());
        }
    }

    //unregister network callback
    public void unregisterNetworkCallback() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // Works only because getNetworkCallback returns the same instance that
            // registerNetworkCallback passed in.
            manager.unregisterNetworkCallback(getNetworkCallback());
        }
    }

    private NetworkCallbackImpl networkCallback;

    /**
     * Created on first use and then reused for the lifetime of the application object.
     */
    private NetworkCallbackImpl getNetworkCallback() {
        if (networkCallback == null) {
            networkCallback = new NetworkCallbackImpl();
        }
        return networkCallback;
    }


}
