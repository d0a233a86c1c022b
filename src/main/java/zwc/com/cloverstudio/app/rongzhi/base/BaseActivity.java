/*
 * Abstract activity base that adds shared helpers on top of BaseCoreActivity. It reads user values
 * from the disk cache to build watermark text and gates actions on Wi-Fi strength, login state and
 * company certification. It drops touch-down events that come too quickly after the previous one
 * and assembles URLs. The certification checks read the in-memory cache keys "companyStatus" and
 * "companyInCoachManage", so they depend on those values being cached first. The OperateInfo map
 * is delegated to AppApplication, so every activity shares one cache.
 */
package zwc.com.cloverstudio.app.rongzhi.base;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.certification.ZrUnCertificationDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.hud.ZrProgressHudView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.helper.NetWorkHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.MyPushTool;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.WatermarkUtil;

public abstract class BaseActivity extends BaseCoreActivity {

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void cacheTypeAndUrl(Map<String, OperateInfo> map) {
        AppApplication.getInstance().cacheTypeAndUrl(map);
    }

    public Map<String, OperateInfo> getCache4TypeAndUrl() {
        return AppApplication.getInstance().getCache4TypeAndUrl();
    }

    public void showFailureToast() {
        showToast(getString(R.string.zr_hint_def_network_error));
    }

    public String getLoginUserName() {
        // A missing "user_account" entry yields "" instead of null.
        String count = getCacheDataInDisk("user_account");
        return Optional.ofNullable(count).orElse("");
    }

    public String getLoginUserPhone(){
        String count = getCacheDataInDisk("user_phone");
        return Optional.ofNullable(count).orElse("");
    }

    public String getNoNullVal(String val) {
        return SystemUtils.getDataWithDefVal(val, "0");
    }

    /**
     * Text size is 13sp and horizontal spacing 80dp, converted to pixels for this screen; the
     * other watermark methods use the same values.
     */
    public void showWaterMark(String msg) {
        WatermarkUtil
                .getInstance()
                .setTextSize(QMUIDisplayHelper.sp2px(this, 13))
                .setHSpaceWidth(QMUIDisplayHelper.dp2px(this, 80))
                .show(this, msg);

    }

    /**
     * The text combines the cached "user_jrjg_name", "user_name" and "user_phone" values through
     * WatermarkUtil.subWaterMark; the ViewGroup and canvas variants build it the same way.
     */
    public void showWaterMark() {
        String jrjgName = getCacheDataInDisk("user_jrjg_name");
        String name = getCacheDataInDisk("user_name");
        String phoneNumber = getCacheDataInDisk("user_phone");
        String msg = WatermarkUtil.subWaterMark(jrjgName, name, phoneNumber);
        showWaterMark(msg);
    }

    public void showWaterMark(ViewGroup rootView) {
        String jrjgName = getCacheDataInDisk("user_jrjg_name");
        String name = getCacheDataInDisk("user_name");
        String phoneNumber = getCacheDataInDisk("user_phone");
        String msg = WatermarkUtil.subWaterMark(jrjgName, name, phoneNumber);
        WatermarkUtil
                .getInstance()
                .setTextSize(QMUIDisplayHelper.sp2px(this, 13))
                .setHSpaceWidth(QMUIDisplayHelper.dp2px(this, 80))
                .show(this, rootView, msg);
    }

    public void addWaterMarkToBitmap(int w, int h, Canvas canvas, String msg) {
        WatermarkUtil
                .getInstance()
                .setTextSize(QMUIDisplayHelper.sp2px(this, 13))
                .setHSpaceWidth(QMUIDisplayHelper.dp2px(this, 80))
                .addWaterMarkToCanvas(w, h, msg, canvas);
    }

    public void addWaterMarkToBitmap(int w, int h, Canvas canvas) {
        String jrjgName = getCacheDataInDisk("user_jrjg_name");
        String name = getCacheDataInDisk("user_name");
        String phoneNumber = getCacheDataInDisk("user_phone");
        String msg = WatermarkUtil.subWaterMark(jrjgName, name, phoneNumber);
        addWaterMarkToBitmap(w, h, canvas, msg);
    }

    /**
     * Minimum gap in milliseconds between accepted touch-down events; last_time holds the time of
     * the latest one, accepted or dropped.
     */
    private static final int TIME_GAP = 500;//0.5s
    private long last_time = 0;

    /**
     * 网络状态
     */
    public void operateWithNetWorkStatus(Runnable goodCallBack, Runnable badCallBack) {
        // Only MAX and STRONG count as good; every other status runs badCallBack. A null callback
        // is skipped.
        Consts.WifiStatus wifiStatus = NetWorkHelper.getInstance(this).checkWifiState();
        if (wifiStatus == Consts.WifiStatus.MAX || wifiStatus == Consts.WifiStatus.STRONG) {
            if (goodCallBack != null) goodCallBack.run();
        } else {
            if (badCallBack != null) badCallBack.run();
        }
    }

    public int getWifiSemaphore() {
        return NetWorkHelper.getInstance(this).getWifiSemaphore();

    }

    /**
     * @param goodCallBack 已登录且企业认证完成时执行
     **/
    public void checkOnClick(android.content.Context context, Runnable goodCallBack) {
        // Not logged in opens the login action with RequestCodes.USER_LOGIN. Logged in but without
        // complete certification shows ZrUnCertificationDialog. Only a logged-in, certified
        // company runs goodCallBack.
        checkLoginStatus(() -> startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", getString(R.string.zr_login_nav_title), new Bundle(), RequestCodes.USER_LOGIN),
                s -> checkCompanyCertificationStatus(() -> new ZrUnCertificationDialog(this).show(), s1 -> {
                    if (goodCallBack != null) goodCallBack.run();
                }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //防止连点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Example: downs at 1000, 1300 and 1700 ms. The second is dropped (300 < 500) and
            // still moves last_time to 1300, so the third is dropped too (400 < 500). Taps must
            // keep a 500 ms gap from the previous down, including dropped ones.
            if ((time - last_time) < TIME_GAP) {
                last_time = time;
                return true;
            }
            last_time = time;
        }
        // Events other than ACTION_DOWN always pass through, so moves and ups of an accepted
        // gesture are unaffected.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish and only when finishSelfUseAnim allows it.
        if (finishSelfUseAnim()) {
            overridePendingTransition(R.anim.slid_left_in_2, R.anim.slid_right_out_2);
        }
    }

    public void finishDeleay(long delayMillis) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(BaseActivity.this::finish, delayMillis);
    }

    public void finishDeleay() {
        finishDeleay(1500);
    }

    public boolean checkLogin() {
        return getLoginStatusHelper().checkLogin();
    }

    public void doSomethingWhenLogin(Consumer<String> operate) {
        getLoginStatusHelper().doSomethingWhenLogin(operate);
    }

    @Override
    public void runDestroy() {
        //do nothing
    }

    @Override
    public boolean clearLoginInfo() {
        // Removes the push alias and tags, deletes every cached login-related key, and then
        // returns what checkLogin reports after the clearing.
        MyPushTool.deleteAliasAndTag(this);
        clearCacheInDisk("user_name");
        clearCacheInDisk("user_jrjg_name");
        clearCacheInDisk("user_account");
        clearCacheInDisk("user_phone");
        clearCacheInDisk("user_name_pwd");
        clearCacheInDisk("token");
        clearCacheInDisk("user_promotion_code");
        clearCacheInDisk("user_notice_setting");
        clearCacheInDisk("operate_switch");
        return getLoginStatusHelper().checkLogin();
    }

    public void checkLoginStatus(Runnable unoperate, Consumer<String> hasOperate) {
        getLoginStatusHelper().checkLoginStatus(unoperate, hasOperate);
    }

    public void checkCompanyCertificationStatus(Runnable unoperate, Consumer<String> hasOperate) {
        String companyStatus = getCacheDataInMemory("companyStatus");
        // An empty value means the status has not been loaded yet; only a toast is shown and
        // neither callback runs. A non-numeric value makes parseInt throw NumberFormatException.
        if ("".equals(companyStatus)) {
            showToast("数据同步中，请稍后");
        } else {
            if (Integer.parseInt(companyStatus) == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                if (hasOperate != null) hasOperate.accept(companyStatus);
            } else {
                if (unoperate != null) unoperate.run();
            }
        }

    }

    /**
     * @param nullOperate 为空时执行
     * @param unoperate 不能操作 非“是”
     * @param hasOperate 能操作 “是”
     * */
    public void checkCompanyCoachStatus(Runnable nullOperate,Runnable unoperate, Consumer<String> hasOperate) {
        String companyInCoachManage = getCacheDataInMemory("companyInCoachManage");
        // When the coach flag is set, "是" runs hasOperate, any other value runs unoperate, and the
        // method returns. When it is empty, nullOperate runs and control falls through to the
        // certification check below, so a second callback may also run.
        if (TextUtils.isEmpty(companyInCoachManage)) {
            nullOperate.run();
        } else {
            if ("是".equals(companyInCoachManage)) {
                hasOperate.accept(companyInCoachManage);
            } else {
                unoperate.run();
            }
            return;
        }

        // Reached only when "companyInCoachManage" is empty.
        String companyStatus = getCacheDataInMemory("companyStatus");
        if ("".equals(companyStatus)) {
            showToast("数据同步中，请稍后");
        } else {
            if (Integer.parseInt(companyStatus) == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                if (hasOperate != null) hasOperate.accept(companyStatus);
            } else {
                if (unoperate != null) unoperate.run();
            }
        }

    }


    public void showHomeHUD() {
        ZrProgressHudView progressHudView = new ZrProgressHudView(this);
        getDialogUtils().showCustomHUD(progressHudView, 0);
    }

    /**
     * Appends entries in the map's iteration order, "?" before the first and "&" before the rest,
     * with keys and values as given. Example: "a" with {k=v, x=y} gives "a?k=v&x=y", and an empty
     * map returns url unchanged.
     */
    public String getUrlWithParam(String url, Map<String, String> map) {
        if (url == null || map == null) return url;
        boolean i = true;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            if (i) {
                i = false;
                url = url + "?" + key + "=" + value;
            } else {
                url = url + "&" + key + "=" + value;
            }
        }
        return url;
    }

    /**
     * 拼接文件下载地址，任一参数为空时返回空串
     */
    public String getDemandFilePath(String baseUrl, String filePath, String fileName) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName))
            return "";
        // No separator is added, so baseUrl must end with one. Example: "B/", "p", "f" gives
        // "B/audit/download?filePath=p&fileName=f".
        return baseUrl + "audit/download?filePath=" + filePath + "&fileName=" + fileName;
    }

    public void saveToken(String token) {
        // A null or empty token is ignored and the previously saved token stays.
        if (!TextUtils.isEmpty(token)) {
            cacheDataInDisk("token", token);
        }
    }

    public String getToken() {
        String token = getCacheDataInDisk("token");
        // Turns a null cache result into "".
        if (TextUtils.isEmpty(token)) return "";
        return token;
    }

    public boolean checkTaskInfo() {
        // True when the current task holds more than one activity.
        return SystemUtils.getRunningTaskInfo(this).numActivities > 1;
    }

    public String getSelectedAreaId() {
        // Concatenating with "" turns the selected city's id into a string.
        return "" + CacheTool.getInstance().getSelectedCity().getId();
    }

    public String getSelectedCityCode(){
        return CacheTool.getInstance().getSelectedCity().getCityCode();
    }

}
