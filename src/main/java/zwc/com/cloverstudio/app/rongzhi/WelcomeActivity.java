/*
 * Acts as the launch screen: when a city is already cached it fetches four area-based resources in
 * the background, caches what they return, then routes onward. Without a cached city it shows the
 * privacy-policy dialog on the first use, and otherwise waits two seconds before routing. Routing
 * in sendToNext depends on the use count and the cached "selected_user_role" value. The loadTask
 * field is shared with onPause and onResume, which cancel a running load and start a fresh one for
 * the same city.
 */
package zwc.com.cloverstudio.app.rongzhi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jiguang.api.utils.JCollectionAuth;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrPrivacyPolicyDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.GetCardByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.GroupBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.PublicKeyResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhoneByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.GetMyByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.NetWorkUtils;

public class WelcomeActivity extends BaseActivity {

    private ImageView iv_welcome;
    private LinearLayout ll_no_net;

    @Override
    public int getView() {
        return R.layout.activity_zr_welcome;
    }

    @Override
    public void initView() {
        printLog("使用次数：" + appUseCount());
        hideNavigationBar();
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        // The refresh button retries startup through refreshView.
        findViewById(R.id.rbtn_refresh).setOnClickListener(view -> {
            refreshView(view);
        });
        initData();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

    @Override
    public boolean openNextActivityUseAnim() {
        return false;
    }

    @Override
    public boolean finishSelfUseAnim() {
        return false;
    }

    @Override
    public boolean isSwipeToDismiss() {
        return false;
    }


    /**
     * Offline, the welcome image shows for one second and the no-network panel then returns, so
     * each tap gives visible feedback without loading anything; online, the whole startup decision
     * in initData runs again.
     */
    private void refreshView(View v) {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            iv_welcome.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
            final Handler baseHandler = new Handler();
            baseHandler.postDelayed(() -> {
                iv_welcome.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
            }, 1000);
        } else {
            initData();
        }
    }

    /**
     * Stays null until initData finds a cached city, so the pause and resume handlers do nothing
     * on the dialog and delay paths.
     */
    LoadTask loadTask;

    private void initData() {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (!TextUtils.isEmpty(cityItem.getCity())) {
            //代表之前选择过或者定位过地址
            loadTask = new WelcomeActivity.LoadTask(cityItem);
            // Runs on the shared thread pool instead of AsyncTask's default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            //如果第一次进入那么展示“隐私协议和注册协议”
            //未第一次进入则跳过隐私协议展示
            if (appUseCount() == 0) {
                ZrPrivacyPolicyDialog dialog = new ZrPrivacyPolicyDialog(this);
                dialog.setDelegate(privacyPolicyDialogDelegate);
                dialog.show();
            } else {
                final Handler baseHandler = new Handler();
                // Returning users without a cached city see the welcome screen for 2000 ms before
                // routing.
                baseHandler.postDelayed(() -> sendToNext(), 2000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so sendToNext cannot open the next screen
        // while this activity is paused.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
            loadTask.cancel(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An AsyncTask instance can run only once, so a new one is built from the cancelled task's
        // city. For example, pausing mid-load cancels the task, and resuming re-fetches all four
        // requests.
        if (loadTask != null && loadTask.isCancelled()) {
            loadTask = new WelcomeActivity.LoadTask(loadTask.cityItem);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class LoadTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {
        CityItem cityItem;

        public LoadTask(CityItem cityItem) {
            this.cityItem = cityItem;
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            printLog("启动welcomeActivity的数据拉取");

            Map<String, String> params = new HashMap<>();
            params.put("areaId", String.valueOf(cityItem.getId()));

            // The type numbers 1 to 4 pair each request with its branch in onPostExecute, and all
            // four share the same areaId params map.
            HttpTools.HttpOperate operate01 = HttpTools.HttpOperate.getInstance(1, "https://portal.example/app/app/getMyByAreaId", params);
            HttpTools.HttpOperate operate02 = HttpTools.HttpOperate.getInstance(2, "https://portal.example/app/app/getServicePhoneByAreaId", params);
            HttpTools.HttpOperate operate03 = HttpTools.HttpOperate.getInstance(3, "https://portal.example/app/app/getCardByAreaId", params);
            HttpTools.HttpOperate operate04 = HttpTools.HttpOperate.getInstance(4, "https://portal.example/app/app/getpublickey", params);
            List<HttpTools.HttpOperate> httpOperates = Arrays.asList(operate01, operate02, operate03, operate04);
            List<HttpTools.HttpOperateResult> results = executeHttpOperateBy(httpOperates);

            return results;
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> results) {
            // Results are dispatched by type; a type outside 1 to 4 is ignored. sendToNext runs
            // after the loop whatever each handler found, so missing data never blocks startup.
            results.forEach(httpOperateResult -> {
                int type = httpOperateResult.getType();
                if (type == 1) {
                    hander4GetMyByAreaid(httpOperateResult);
                    printLog("执行完成->根据地区id获取“我的”全部信息");
                } else if (type == 2) {
                    hander4GetServicePhoneByAreaid(httpOperateResult);
                    printLog("执行完成->根据地区id获取客服信息");
                } else if (type == 3) {
                    hander4GetCardByAreaIdResp(httpOperateResult);
                    printLog("执行完成->根据地区id获取卡片信息");
                } else if (type == 4) {
                    hander4GetPublicKeyResp(httpOperateResult);
                    printLog("执行完成->获取加密公钥");
                }
            });
            printLog("welcomeActivity的数据拉取结束");
            printLog("前置初始化完成，准备进入系统首页或欢迎页面");
            sendToNext();
        }
    }

    /**
     * Receives the first-use dialog's choices.
     */
    ZrPrivacyPolicyDialog.ZrPrivacyPolicyDialogDelegate privacyPolicyDialogDelegate = new ZrPrivacyPolicyDialog.ZrPrivacyPolicyDialogDelegate() {
        @Override
        public void iNeedThink() {
            // Declining closes the app here without routing or counting a use.
            finish();
        }

        @Override
        public void sendToPrivacyPolicyPage() {
            sendToWebview(BuildConfig.PROTOCOL_PRIVACY_URL, getString(R.string.nav_title_protocol_privacy));
        }

        @Override
        public void sendToRegisterPolicyPage() {
            sendToWebview(BuildConfig.PROTOCOL_REGISTER_URL, getString(R.string.nav_title_protocol_register));
        }

        @Override
        public void agreePolicy() {
            //激活SDK
            AppApplication.getInstance().initSDK();
            // Only this path initializes the SDK and records consent for JCollectionAuth and the
            // AMap location client. The guide screen opens without a call to increaseAppUseCount.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.GuideActivity");
            JCollectionAuth.setAuth(getApplicationContext(), true);
            AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
            finish();
        }

        // The web page reads its address from the "data" key of the bundle and gets the title as a
        // separate argument.
        private void sendToWebview(String url, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("data", url);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", title, bundle);
        }
    };

    private void sendToNext() {
        // A use count of 0 always leads to the guide screen, and this branch does not increase the
        // count; only the branch below increments it.
        if (appUseCount() == 0) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.GuideActivity");
            finish();
        } else {
            //判断是否选择过身份？已选择身份，则进入身份对应的首页
            if ("1".equals(getCacheDataInDisk("selected_user_role"))) {
                if (checkLogin()) {
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.HomeJRJGActivity");
                } else {
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
                }
            } else {
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.HomeActivity");
            }
            //打开标记+1
            increaseAppUseCount();
            finish();
        }
    }


    //处理->获取卡片信息
    private void hander4GetCardByAreaIdResp(HttpTools.HttpOperateResult httpOperateResult) {
        // The card list is cached as JSON only when present. The try block keeps a failure here
        // from escaping the forEach in onPostExecute, so the remaining handlers still run.
        hander4JsonResult(httpOperateResult.getJsonData(), GetCardByAreaIdResp.class, data -> {
            try {
                List<GroupBasic> cardList = data.getCardList();
                if (null != cardList) {
                    cacheDataInMemory("get_card_by_area_id", new Gson().toJson(cardList));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //处理->获取公钥
    private void hander4GetPublicKeyResp(HttpTools.HttpOperateResult httpOperateResult) {
        hander4JsonResult(httpOperateResult.getJsonData(), PublicKeyResp.class, publicKeyResp -> {
            // The public key is cached only for a response flagged as successful; otherwise any
            // previously cached key is left as it was.
            if (publicKeyResp.isRequestSuccess()) {
                cacheDataInMemory("public_key", publicKeyResp.getKey());
            }
        });
    }

    //处理->获取客服信息
    private void hander4GetServicePhoneByAreaid(HttpTools.HttpOperateResult httpOperateResult) {
        hander4JsonResult(httpOperateResult.getJsonData(), ServicePhoneByAreaIdResp.class, data -> {
            try {
                // Gson serializes a null servicePhone as the text "null", so that string is what
                // gets cached when the response has none.
                ServicePhone servicePhone = data.getServicePhone();
                String toJson = new Gson().toJson(servicePhone);
                cacheDataInMemory("servicePhone", toJson);
                printLog("缓存的servicePhone：");
                printLog(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //处理->获取“我的”全部信息
    private void hander4GetMyByAreaid(HttpTools.HttpOperateResult httpOperateResult) {
        hander4JsonResult(httpOperateResult.getJsonData(), GetMyByAreaIdResp.class, response -> {
            // Entries are keyed by their type, and null entries are skipped. With duplicate types
            // the later entry wins: two entries of type "a" leave only the second in the map. A
            // missing list still passes an empty map to cacheTypeAndUrl.
            Map<String, OperateInfo> infoMap = new HashMap<>();
            List<OperateInfo> myList = response.getMyList();
            if (null != myList) {
                myList.stream()
                        .filter(Objects::nonNull)
                        .forEach(info -> infoMap.put(info.getType(), info));
            }
            cacheTypeAndUrl(infoMap);
        });
    }
}
