/*
 * Decides whether a user is logged in by reading the "token" entry from the application's disk
 * cache, treating an empty value as logged out. Each public method rereads the token on every
 * call, so nothing is kept between calls, and the token found is handed to the logged-in
 * callbacks.
 */
package zwc.com.cloverstudio.app.rongzhi.helper;

import android.text.TextUtils;

import java.util.Optional;
import java.util.function.Consumer;

import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;

/**
 * @Description: 输送账户登录状态Helper
 */
public class LoginStatusHelper {


    /**
     * 检查登录否
     *
     * @return true 登录  false 未登录
     */
    public boolean checkLogin() {

        String token = getCacheDataInDisk("token");
        return !TextUtils.isEmpty(token);
    }

    /**
     * 在用户已经登录的状态情况下 做的操作
     *
     * @param operate 需要做的操作
     */
    public void doSomethingWhenLogin(Consumer<String> operate) {

        String token = getCacheDataInDisk("token");
        if (!TextUtils.isEmpty(token) && (operate != null)) {
            operate.accept(token);
        }
    }

    /**
     * 检查登录状态
     *
     * @param unLoginOperate 未登录需要做的操作 可以为null
     * @param hasLoginOperate 登录情况下需要做的操作 可以为null
     */
    public void checkLoginStatus(Runnable unLoginOperate,
                                 Consumer<String> hasLoginOperate) {

        String token = getCacheDataInDisk("token");

        // Exactly one of the two branches runs, chosen by whether the token is empty; a null
        // callback for that branch means nothing happens.
        if (TextUtils.isEmpty(token)) {
            if (unLoginOperate != null) {
                unLoginOperate.run();
            }
        } else {
            if (hasLoginOperate != null) {
                hasLoginOperate.accept(token);
            }
        }
    }

    /**
     * 获取缓存在磁盘上的Key值
     *
     * @param key 对应的key
     */
    private String getCacheDataInDisk(String key) {
        try {
            return AppApplication.getInstance().readDataFromDisk(Optional.ofNullable(key));
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the read is printed and becomes an empty token,
            // so callers see the user as logged out.
            e.printStackTrace();
            return "";
        }

    }

}
