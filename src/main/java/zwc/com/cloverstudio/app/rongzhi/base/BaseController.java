/*
 * Gives screen controllers a shared base for asynchronous HTTP calls, cached user data,
 * watermarks, JSON result handling and toasts. Each request gets a random serial number, and its
 * success and failure callbacks are stored under it in two maps. The network callbacks send a
 * message carrying the response text and the serial number to a Handler. The Handler finds the
 * stored callback, runs it on the Handler's thread and drops the entry. hander4JsonResult then
 * parses a response, turns a 5022 status or code into the token-failure dialog, and passes any
 * other result to the caller.
 */
package zwc.com.cloverstudio.app.rongzhi.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import zwc.com.cloverstudio.app.corelibs.utils.GsonTool;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.WatermarkUtil;

public class BaseController extends QMUIWindowInsetLayout {
    public String waterMarkUserName;
    /**
     * Message codes the Handler uses to choose which callback map to consult.
     */
    private static final int DISMISS_HUD = 999;
    private static final int HTTP_SUCCESS = 998;
    private static final int HTTP_FAILURE = 997;
    /**
     * Pending callbacks keyed by request serial number, and wrapped in Optional so that a null
     * callback is stored as empty. Each request's entry lives from the request call until its
     * matching response message is handled.
     */
    private Map<String, Optional<HttpTools.Success>> successMap = new HashMap<>();
    private Map<String, Optional<HttpTools.Failure>> failureMap = new HashMap<>();
    /**
     * Built with the callback-only constructor, so it binds to the Looper of the thread that
     * constructs the view. The stored callbacks run on that thread, not on the thread that
     * delivered the response.
     */
    private Handler mHandler = new Handler(message -> {
        if (message.what == DISMISS_HUD) {
        } else if (message.what == HTTP_SUCCESS) {
            String data = (String) message.getData().get("data");
            String serialNumber = (String) message.getData().get("serialNumber");

            // An empty Optional means the caller passed no success callback, so only the log and
            // the callback are skipped.
            successMap.get(serialNumber).ifPresent(success -> {
                printLog("请求：" + serialNumber + ",成功返回");
                success.callback(data);
            });
            // Removed after use so the map does not keep a finished request's callback.
            successMap.remove(serialNumber);
        } else if (message.what == HTTP_FAILURE) {
            String data = (String) message.getData().get("data");
            String serialNumber = (String) message.getData().get("serialNumber");
            failureMap.get(serialNumber).ifPresent(failure -> {
                failure.callback(data);
            });
            failureMap.remove(serialNumber);
        }
        // Returning false lets the Handler also pass the message to its own handleMessage.
        return false;
    });
    private View waterMarkView;

    public BaseController(Context context) {
        super(context);
    }


    public String getString(int resid) {
        return getResources().getString(resid);
    }





    /**
     * get 异步请求且携带APPHEAD头信息
     */
    public void httpGet(String URL, HttpTools.Success success, HttpTools.Failure failure) {
        Log.e("httpGet: ", URL);
        httpGetAsyncWithAppHead(URL, success, failure);
    }

    public void httpGetAsyncWithAppHead(String URL, HttpTools.Success success, HttpTools.Failure failure) {
        Log.e("httpGet: ", URL);
        // A fresh UUID per call keeps concurrent requests from overwriting each other's callbacks.
        UUID uuid = UUID.randomUUID();
        successMap.put(uuid.toString(), Optional.ofNullable(success));
        failureMap.put(uuid.toString(), Optional.ofNullable(failure));
        // Both network callbacks only post a message, so the caller's callbacks are reached
        // through the Handler.
        HttpTools.get(URL, s -> {
            Message message = getMessage(s, HTTP_SUCCESS, uuid.toString());
            mHandler.sendMessage(message);
        }, s -> {
            Message message = getMessage(s, HTTP_FAILURE, uuid.toString());
            mHandler.sendMessage(message);
        });
    }

    /**
     * Appends parameters as a query string, in the map's iteration order, with keys and values
     * joined as given. For example, "u" with {a=1, b=2} becomes "u?a=1&b=2". A null URL or map
     * returns the URL unchanged.
     */
    public String getUrlWithParam(String URL, Map<String, String> param) {
        if (URL != null && param != null) {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (isFirst) {
                    isFirst = false;
                    URL = URL + "?" + key + "=" + value;
                } else {
                    URL = URL + "&" + key + "=" + value;
                }
            }
        }
        return URL;
    }

    /**
     * Prefixes every pair with "&", so it suits a URL that already has a query. For example,
     * "u?x=0" with {a=1} becomes "u?x=0&a=1".
     */
    public String getUrlAppendParam(String URL, Map<String, String> param) {
        if (URL != null && param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                URL = URL + "&" + key + "=" + value;
            }
        }
        return URL;
    }

    public void httpPost(String URL, Map<String, String> params, HttpTools.Success success, HttpTools.Failure failure) {
        Log.e("httpGet: ", URL);
        httpPostAsyncWithAppHead(URL, params, success, failure);
    }

    public void httpPost(String URL, String params, HttpTools.Success success, HttpTools.Failure failure) {
        Log.e("httpGet: ", URL);
        httpPostAsyncWithAppHead(URL, params, success, failure);
    }

    /**
     * post 异步方法且发送APPHEAD请求头
     */
    public void httpPostAsyncWithAppHead(String URL, Map<String, String> params, HttpTools.Success success, HttpTools.Failure failure) {
        Log.e("httpGet: ", URL);
        UUID uuid = UUID.randomUUID();
        successMap.put(uuid.toString(), Optional.ofNullable(success));
        failureMap.put(uuid.toString(), Optional.ofNullable(failure));
        // A null parameter map is replaced by an empty one before it reaches HttpTools.post.
        HttpTools.post(URL, params == null ? new HashMap<>() : params, s -> {
            Message message = getMessage(s, HTTP_SUCCESS, uuid.toString());
            mHandler.sendMessage(message);
        }, s -> {
            Message message = getMessage(s, HTTP_FAILURE, uuid.toString());
            mHandler.sendMessage(message);
        });
    }

    public void httpPostAsyncWithAppHead(String URL, String json, HttpTools.Success success, HttpTools.Failure failure) {
        Log.e("httpGet: ", URL);
        UUID uuid = UUID.randomUUID();
        successMap.put(uuid.toString(), Optional.ofNullable(success));
        failureMap.put(uuid.toString(), Optional.ofNullable(failure));
        HttpTools.post(URL, json, s -> {
            Message message = getMessage(s, HTTP_SUCCESS, uuid.toString());
            mHandler.sendMessage(message);
        }, s -> {
            Message message = getMessage(s, HTTP_FAILURE, uuid.toString());
            mHandler.sendMessage(message);
        });
    }


    public List<HttpTools.HttpOperateResult> executeHttpOperates(List<HttpTools.HttpOperate> httpOperates) {
        return HttpTools.executeHttpOperateBy(httpOperates);
    }

    /**
     * 验证用户是否登入
     */
    public boolean checkLogin() {
        // A user counts as logged in when the token stored on disk is non-empty.
        return !TextUtils.isEmpty(getCacheDataInDisk("token"));
    }

    public void cacheDataInMemory(String key, String val) {
        // A NullPointerException here is printed and swallowed, so the value is simply not cached.
        try {
            AppApplication.getInstance().cacheData(Optional.ofNullable(key), Optional.ofNullable(val));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getCacheDataInMemory(String key) {
        try {
            // A missing key, or a swallowed NullPointerException, yields "" instead of null.
            return AppApplication.getInstance().getCacheData(Optional.ofNullable(key)).orElse("");
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getToken() {
        String t = getCacheDataInDisk("token");
        return TextUtils.isEmpty(t) ? "" : t;
    }

    public String getUserName() {
        return Optional.ofNullable(getCacheDataInDisk("user_account")).orElse("");
    }

    public String getUserPhone() {
        return Optional.ofNullable(getCacheDataInDisk("user_phone")).orElse("");
    }

    public String getCacheDataInDisk(String key) {
        return CacheTool.getInstance().getCacheData(key);
    }

    public void cacheDataInDisk(String key, String value) {
        // A null or empty key is ignored without writing anything.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        CacheTool.getInstance().cacheData(key, value);
    }


    public void showWaterMark(Context context, View rootView) {
        // Organisation name, real name and phone from disk are combined into the watermark text,
        // drawn at 13sp with 80dp horizontal spacing.
        String user_jrjg_name = getCacheDataInDisk("user_jrjg_name"); ///机构名称
        String user_name = getCacheDataInDisk("user_name");//真实姓名
        String user_phone = getCacheDataInDisk("user_phone");//手机号
        waterMarkUserName = user_name;
        waterMarkView = WatermarkUtil.getInstance()
                .setTextSize(QMUIDisplayHelper.sp2px(context, 13))
                .setHSpaceWidth(QMUIDisplayHelper.dp2px(context, 80))
                .show(context, (ViewGroup) rootView, WatermarkUtil.subWaterMark(user_jrjg_name, user_name, user_phone));
    }

    public void updateWaterMark(Context context, View rootView) {
        // The previous watermark view is removed first, so that repeated updates do not stack
        // watermarks. With no earlier watermark, this just shows one.
        if (waterMarkView != null) {
            WatermarkUtil.getInstance().removeWatermark((ViewGroup) rootView, waterMarkView);
        }
        showWaterMark(context, rootView);
    }

    public void printLog(Object msg) {
        SystemUtils.log(msg);
    }

    /**
     * Same as the four-argument form with no error consumer, so a parse failure is only logged.
     */
    public <T> void hander4JsonResult(String content, Class<T> kclass, Consumer<? super T> cnsm) {
        hander4JsonResult(content, kclass, cnsm, null);
    }

    public <T> void hander4JsonResult(String content, Class<T> kclass, Consumer<? super T> cnsm, Consumer<? super T> eCnsm) {
        // A null result from GsonTool is treated as an unparseable response.
        Object bean = GsonTool.getObjFromJson(content, kclass);
        if (bean == null) {
            printLog("接口异常，请稍后重试！");
            if (eCnsm != null) {
                // The error consumer receives null, since no object was parsed.
                eCnsm.accept(null);
            }
        } else {
            // With a null success consumer nothing further happens, including the 5022 check.
            if (cnsm != null) {
                if (bean instanceof BasicStatusResp) {
                    // A status of 5022 shows the token-failure dialog when the host activity is a
                    // BaseCoreActivity, and the success consumer is not called. The same applies
                    // to a BasicResp code of 5022.
                    if (((BasicStatusResp) bean).getStatus() == 5022) {
                        Activity activity = getActivityFromContext(getContext());
                        if (activity instanceof BaseCoreActivity) {
                            ((BaseCoreActivity) activity).showTokenFailDialog(new WeakReference<>(activity));
                        }
                        return;
                    }
                } else if (bean instanceof BasicResp) {
                    if (((BasicResp) bean).getCode() == 5022) {
                        Activity activity = getActivityFromContext(getContext());
                        if (activity instanceof BaseCoreActivity) {
                            ((BaseCoreActivity) activity).showTokenFailDialog(new WeakReference<>(activity));
                        }
                        return;
                    }
                }
                // Unchecked cast, which holds because bean was parsed as kclass.
                cnsm.accept((T) bean);
            }
        }
    }


    public void registerEvent() {

    }

    public void unregisterEvent() {

    }

    /**
     * 根据上下文获取activity
     *
     * @param cont
     * @return
     */
    public static Activity getActivityFromContext(Context cont) {
        // Walks down the ContextWrapper base-context chain until it reaches an Activity. It
        // returns null for a null context or a chain without one.
        if (null != cont) {
            while (cont instanceof ContextWrapper) {
                if (cont instanceof Activity) {
                    return (Activity) cont;
                }

                cont = ((ContextWrapper) cont).getBaseContext();
            }
        }
        return null;
    }

    public void showToast(String msg) {
        // The toast is created with null text and then given msg through setText, and it is shown
        // centred.
        Toast toast = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showFailureToast(String msg) {
        showToast(msg);
    }

    /**
     * The second parameter is used as the message code for both success and failure messages. The
     * response text and the serial number travel in the Bundle under "data" and "serialNumber".
     */
    private Message getMessage(String s, int httpFailure, String serialNumber) {
        Message message = new Message();
        message.what = httpFailure;
        Bundle bundle = new Bundle();
        bundle.putString("data", s);
        bundle.putString("serialNumber", serialNumber);
        message.setData(bundle);
        return message;
    }
}
