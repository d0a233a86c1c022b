/*
 * Wraps every screen in a shared layout with a navigation bar and inserts the subclass's layout
 * into its content area. It also gives subclasses helpers for navigation by action string, disk
 * and memory caches, HTTP calls, tips and dialogs, and runtime permissions. onCreate fixes the
 * order: base layout, navigation views, subclass layout, view binding, then initView, so the
 * navigation setters are usable from initView onward. The network helpers wrap HttpTools callbacks
 * so they run on the main thread and close the loading HUD, and hander4JsonResult then parses the
 * text and turns a 5022 status or code into a re-login dialog. Permission requests keep their
 * callback in permissionCallbacks until onRequestPermissionsResult removes and calls it.
 */
package zwc.com.cloverstudio.app.rongzhi.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import zwc.com.cloverstudio.app.corelibs.utils.DataTool;
import zwc.com.cloverstudio.app.corelibs.utils.GsonTool;
import zwc.com.cloverstudio.app.corelibs.utils.PreferencesUtils;
import zwc.com.cloverstudio.app.rongzhi.BuildConfig;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.Actions;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.EventBase;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.version.GetVersionsByTypeResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.version.VersionBasic;
import zwc.com.cloverstudio.app.rongzhi.helper.LoginStatusHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.DialogUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.DownloadUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 所有页面的基类：导航栏 + 内容区（getView()），跳转、缓存、网络请求、提示框、权限
 */
public abstract class BaseCoreActivity extends AppCompatActivity {

    /**
     * Request code used when sendToLoginAgain opens LoginActivity for a result, after the
     * token-failure dialog is confirmed.
     */
    private static final int TOKEN_FAIL_LOGIN_REQUEST = 20001;
    /**
     * Each permission group has its own code, which is the key into permissionCallbacks; asking
     * for the same group again before the answer arrives replaces the pending callback.
     */
    private static final int PERMISSION_STORAGE = 30001;
    private static final int PERMISSION_CAMERA = 30002;
    private static final int PERMISSION_LOCATION = 30003;

    private View navigationBar;
    private TextView navigationTitle;
    private ImageView navigationBackBtn;
    private TextView navigationRightTitle;
    private ImageView navigationRightImg;
    private TextView navigationLeftPlusBtn;
    private View navigationBottomLine;

    /**
     * Created lazily by getDialogUtils and null until then, so always reach it through that
     * getter.
     */
    private DialogUtils dialogUtils;
    /**
     * Last tip shown by showTip, kept so that a new tip or onDestroy can close it.
     */
    private QMUITipDialog tipDialog;
    /**
     * Kept so showTokenFailDialog can return early while one is still showing, which stops several
     * failing responses from stacking dialogs.
     */
    private Dialog tokenFailDialog;
    /**
     * Pending permission callbacks keyed by request code; an entry is removed when its result
     * arrives, so each stored callback fires at most once.
     */
    private final Map<Integer, Consumer<Boolean>> permissionCallbacks = new HashMap<>();

    /**
     * Layout resource id that onCreate inflates into the base_content area.
     */
    public abstract int getView();

    /**
     * Called last in onCreate, after the subclass layout is inflated and ButterKnife has bound it.
     */
    public abstract void initView();

    /**
     * onActivityResult 中 resultCode == RESULT_OK 时调用
     */
    public abstract void hander4ActivityResult(int requestCode, Intent data);

    /**
     * When true, startActivityBy plays a fade-in/fade-out transition right after launching.
     */
    public boolean openNextActivityUseAnim() {
        return true;
    }

    public boolean finishSelfUseAnim() {
        return true;
    }

    public boolean isSwipeToDismiss() {
        return true;
    }

    /**
     * Hook called by sendToLoginAgain before a login page opens; its return value is not read
     * there.
     */
    public boolean clearLoginInfo() {
        return false;
    }

    /**
     * Called from onDestroy after the HUD and tip are dismissed and before super.onDestroy.
     */
    public void runDestroy() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zr_activity_base);
        navigationBar = findViewById(R.id.navigation_bar);
        navigationTitle = findViewById(R.id.navigation_title);
        navigationBackBtn = findViewById(R.id.navigation_back_btn);
        navigationRightTitle = findViewById(R.id.navigation_right_title);
        navigationRightImg = findViewById(R.id.navigation_right_img);
        navigationLeftPlusBtn = findViewById(R.id.navigation_left_plus_btn);
        navigationBottomLine = findViewById(R.id.navigation_bottom_line);
        // Default back action; setNavigationBackBtnOnClick replaces this listener.
        navigationBackBtn.setOnClickListener(v -> onBackPressed());
        // Attaches the subclass layout to base_content; this must come before ButterKnife.bind so
        // that bound fields can find views from both layouts.
        LayoutInflater.from(this).inflate(getView(), findViewById(R.id.base_content), true);
        // A title passed by startActivityBy under NAV_TITLE is shown automatically; with no extra,
        // the title view keeps what the layout sets.
        String title = getIntent().getStringExtra(Consts.KEYS.NAV_TITLE);
        if (title != null) {
            setNavigationTitle(title);
        }
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a screen closed with back, never reach
        // hander4ActivityResult.
        if (resultCode == RESULT_OK) {
            hander4ActivityResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the HUD and tip before the window goes away keeps a visible dialog from
        // outliving the activity.
        getDialogUtils().hudDismiss();
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
        runDestroy();
        super.onDestroy();
    }

    // ---------------- 跳转 ----------------

    public void startActivityBy(String action) {
        // -1 means no result is wanted; the four-argument version handles a negative code as a
        // plain launch.
        startActivityBy(action, null, null, -1);
    }

    public void startActivityBy(String action, String title) {
        startActivityBy(action, title, null, -1);
    }

    public void startActivityBy(String action, Bundle extras) {
        startActivityBy(action, null, extras, -1);
    }

    public void startActivityBy(String action, String title, Bundle extras) {
        startActivityBy(action, title, extras, -1);
    }

    /**
     * @param requestCode 小于 0 时不需要返回结果
     */
    public void startActivityBy(String action, String title, Bundle extras, int requestCode) {
        Intent intent = new Intent(action);
        // Limiting the intent to this package makes the action resolve only to activities in this
        // app.
        intent.setPackage(getPackageName());
        if (title != null) {
            intent.putExtra(Consts.KEYS.NAV_TITLE, title);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // With a negative requestCode, startActivityForResult behaves like startActivity, so one
        // call covers both cases.
        startActivityForResult(intent, requestCode);
        if (openNextActivityUseAnim()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 清空任务栈后打开
     */
    public void startActivityClear(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so
        // pressing back on the new page leaves the app; no transition is applied here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // ---------------- 导航栏 ----------------

    public void hideNavigationBar() {
        navigationBar.setVisibility(View.GONE);
    }

    public void hideNavigationBackBtn() {
        navigationBackBtn.setVisibility(View.GONE);
    }

    public void setNavigationBackBtnOnClick(View.OnClickListener listener) {
        navigationBackBtn.setOnClickListener(listener);
    }

    public void setNavigationTitle(String title) {
        navigationTitle.setText(title);
    }

    /**
     * The right title stays hidden until a title is set, and setting one also makes it visible;
     * setNavigationBarRightImg does the same for the right image.
     */
    public void setNavigationRightTitle(String title) {
        navigationRightTitle.setText(title);
        navigationRightTitle.setVisibility(View.VISIBLE);
    }

    public void setNavigationRightTitleColor(int color) {
        navigationRightTitle.setTextColor(color);
    }

    public void setNavigationRightTitleOnClick(View.OnClickListener listener) {
        navigationRightTitle.setOnClickListener(listener);
    }

    public void setNavigationBarRightImg(int resId) {
        navigationRightImg.setImageResource(resId);
        navigationRightImg.setVisibility(View.VISIBLE);
    }

    public void setNavigationBarRightImg(int resId, int paddingPx) {
        setNavigationBarRightImg(resId);
        // Applies the same pixel padding on all four sides, after the image has been set and made
        // visible.
        navigationRightImg.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    public void setNavigationBarRightImgOnClick(View.OnClickListener listener) {
        navigationRightImg.setOnClickListener(listener);
    }

    public void setNavigationLeftPlusBtnTitle(String title) {
        navigationLeftPlusBtn.setText(title);
    }

    public void setNavigationLeftPlusBtnOnClick(View.OnClickListener listener) {
        navigationLeftPlusBtn.setOnClickListener(listener);
    }

    public void setNavigationLeftPlusBtnVisibility(int visibility) {
        navigationLeftPlusBtn.setVisibility(visibility);
    }

    public void showNavBottomLine() {
        navigationBottomLine.setVisibility(View.VISIBLE);
    }

    // ---------------- 缓存 ----------------

    public void cacheDataInDisk(String key, String val) {
        DataTool.getInstance().cacheData(key, val);
    }

    public String getCacheDataInDisk(String key) {
        return DataTool.getInstance().getCacheData(key);
    }

    public void clearCacheInDisk(String key) {
        // Clearing works by storing null under the key through the same cacheData call used for
        // writes.
        DataTool.getInstance().cacheData(key, null);
    }

    public void cacheDataInMemory(String key, String val) {
        // Key and value are wrapped with Optional.ofNullable, so a null key or value is passed on
        // as an empty Optional instead of null.
        AppApplication.getInstance().cacheData(Optional.ofNullable(key), Optional.ofNullable(val));
    }

    /**
     * 不存在时返回 ""
     */
    public String getCacheDataInMemory(String key) {
        return AppApplication.getInstance().getCacheData(Optional.ofNullable(key)).orElse("");
    }

    public void clearCacheInMemory() {
        AppApplication.getInstance().clearCacheData();
    }

    public LoginStatusHelper getLoginStatusHelper() {
        // Returns a new helper on every call; nothing is kept on the activity.
        return new LoginStatusHelper();
    }

    public int appUseCount() {
        // The use count is an integer preference under useCount, and it reads as 0 when never
        // written.
        return PreferencesUtils.getPreferencesUtils(this).getIntValueByKey("useCount", 0);
    }

    public void increaseAppUseCount() {
        // Read-then-write increment: a stored 4 becomes 5.
        PreferencesUtils.getPreferencesUtils(this).setValueToPreference("useCount", appUseCount() + 1);
    }

    // ---------------- 网络请求（回调在主线程，hud 不为 null 时显示加载框） ----------------

    private HttpTools.Success onMain(String hud, HttpTools.Success success) {
        // The HUD opens when the request is built, not when it completes. Only the success wrapper
        // shows it, so a request shows one HUD, while both wrappers dismiss it.
        if (hud != null) getDialogUtils().showHUD(hud);
        // HttpTools calls back on an OkHttp worker thread, so the callback is posted to the UI
        // thread before it touches any views.
        return data -> runOnUiThread(() -> {
            if (hud != null) getDialogUtils().hudDismiss();
            if (success != null) success.callback(data);
        });
    }

    private HttpTools.Failure onMain(String hud, HttpTools.Failure failure) {
        return error -> runOnUiThread(() -> {
            if (hud != null) getDialogUtils().hudDismiss();
            // Every failure is logged before the caller's handler runs; for non-2xx responses the
            // message holds the HTTP code and the body.
            printLog("请求失败：" + error);
            if (failure != null) failure.callback(error);
        });
    }

    public void httpGetAsync(String url, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        HttpTools.get(url, onMain(hud, success), onMain(hud, failure));
    }

    public void httpGetAsyncWithAppHead(String url, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        // Same as httpGetAsync, because HttpTools already adds the APPHEAD header to every
        // request.
        httpGetAsync(url, hud, success, failure);
    }

    public void httpGetAsyncWithAppHead(String url, Map<String, String> headers, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        // The extra headers are added next to APPHEAD; one with the same name replaces it.
        HttpTools.get(url, headers, onMain(hud, success), onMain(hud, failure));
    }

    public void httpPostAsync(String url, Map<String, ?> params, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        HttpTools.post(url, params, onMain(hud, success), onMain(hud, failure));
    }

    public void httpPostAsync(String url, String json, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        HttpTools.post(url, json, onMain(hud, success), onMain(hud, failure));
    }

    /**
     * multipart 上传：表单字段 + 文件（字段名 file）
     */
    public void httpPostAsync(String url, Map<String, ?> params, File file, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        HttpTools.post(url, params, file, onMain(hud, success), onMain(hud, failure));
    }

    public void httpPostAsyncWithAppHead(String url, Map<String, ?> params, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        httpPostAsync(url, params, hud, success, failure);
    }

    public void httpPostAsyncWithAppHead(String url, String json, String hud, HttpTools.Success success, HttpTools.Failure failure) {
        httpPostAsync(url, json, hud, success, failure);
    }

    /**
     * 同步批量请求，在后台线程调用
     */
    public List<HttpTools.HttpOperateResult> executeHttpOperateBy(List<HttpTools.HttpOperate> httpOperates) {
        // Blocks until every operation has finished, so calling it on the main thread would freeze
        // the UI.
        return HttpTools.executeHttpOperateBy(httpOperates);
    }

    public <T> void hander4JsonResult(String content, Class<T> kclass, Consumer<? super T> cnsm) {
        hander4JsonResult(content, kclass, cnsm, null);
    }

    /**
     * 解析失败调用 eCnsm(null)；status/code 为 5022（登录失效）时弹出重新登录框
     */
    @SuppressWarnings("unchecked")
    public <T> void hander4JsonResult(String content, Class<T> kclass, Consumer<? super T> cnsm, Consumer<? super T> eCnsm) {
        Object bean = GsonTool.getObjFromJson(content, kclass);
        // A null result from parsing goes only to eCnsm; cnsm is not called.
        if (bean == null) {
            printLog("接口异常，请稍后重试！");
            if (eCnsm != null) {
                eCnsm.accept(null);
            }
        } else if (cnsm != null) {
            // Both response base types are checked: a bean of either type whose status or code is
            // 5022 opens the re-login dialog, and then neither cnsm nor eCnsm is called.
            if ((bean instanceof BasicStatusResp && ((BasicStatusResp) bean).getStatus() == 5022)
                    || (bean instanceof BasicResp && ((BasicResp) bean).getCode() == 5022)) {
                showTokenFailDialog(new WeakReference<>(this));
                return;
            }
            cnsm.accept((T) bean);
        }
    }

    // ---------------- 提示 ----------------

    public DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = DialogUtils.newInstance(this);
        }
        return dialogUtils;
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // The toast is centred on screen instead of at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showSuccessTip(String msg) {
        // Success and fail tips close themselves after 1500 ms unless a duration is given.
        showTip(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg, 1500);
    }

    public void showFailTip(String msg) {
        showFailTip(msg, 1500);
    }

    public void showFailTip(String msg, int durationMillis) {
        showTip(QMUITipDialog.Builder.ICON_TYPE_FAIL, msg, durationMillis);
    }

    private void showTip(int iconType, String msg, long durationMillis) {
        // Only one tip is tracked, so the old one is closed first and tips never overlap.
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create();
        tipDialog = tip;
        tip.show();
        // The timer captures this tip, not the field, so an older timer never closes a newer tip;
        // the isDestroyed check skips the dismiss once the activity is gone.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isDestroyed() && tip.isShowing()) tip.dismiss();
        }, durationMillis);
    }

    /**
     * b 为 null 时 a 为内容（无标题），否则 a 为标题、b 为内容
     */
    public void showAlertDialog(String a, String b, String positiveText, String negativeText, Runnable onNegative, Runnable onPositive) {
        if (b == null) {
            getDialogUtils().showNormalAlertDialog(null, a, positiveText, negativeText, onNegative, onPositive);
        } else {
            getDialogUtils().showNormalAlertDialog(a, b, positiveText, negativeText, onNegative, onPositive);
        }
    }

    /**
     * 无按钮的自定义布局对话框（点外部关闭）；text 目前调用方均传空，未使用
     */
    public Dialog getCustomDialogNoBtn(int layoutRes, String text) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layoutRes);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public void showTokenFailDialog(WeakReference<? extends Activity> reference) {
        // Uses the default message and re-login enabled.
        showTokenFailDialog(reference, getString(R.string.zr_token_fail_msg), true);
    }

    /**
     * @param relogin true：确定后清除登录信息并打开当前身份的登录页；false：只提示
     */
    public void showTokenFailDialog(WeakReference<? extends Activity> reference, String msg, boolean relogin) {
        Activity activity = reference.get();
        // Returns without showing anything when the referenced activity is gone or finishing, or
        // when this activity's token dialog is still on screen.
        if (activity == null || activity.isFinishing() || (tokenFailDialog != null && tokenFailDialog.isShowing())) {
            return;
        }
        tokenFailDialog = new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(getString(R.string.zr_token_fail_title))
                .setMessage(msg)
                .setCancelable(false)
                .addAction(getString(R.string.zr_token_fail_sure), (dialog, index) -> {
                    dialog.dismiss();
                    // With relogin false, the confirm button only closes the dialog.
                    if (relogin) {
                        sendToLoginAgain();
                    }
                })
                .create();
        // Neither back nor a tap outside can close the dialog, so the confirm action is the only
        // way out.
        tokenFailDialog.setCanceledOnTouchOutside(false);
        tokenFailDialog.show();
    }

    private void sendToLoginAgain() {
        clearLoginInfo();
        // The selected_user_role disk entry picks the login page: "1" clears the task and opens
        // LoginJRJGActivity; any other value, or none, opens LoginActivity on top of the stack for
        // a result.
        if ("1".equals(getCacheDataInDisk("selected_user_role"))) {
            startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
        } else {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity",
                    getString(R.string.zr_login_nav_title), new Bundle(), TOKEN_FAIL_LOGIN_REQUEST);
        }
    }

    // ---------------- 权限（已授权时立即回调 true） ----------------

    public void getExternalStoragePermissions(Consumer<Boolean> callback) {
        // Read and write storage are asked for together, and the callback gets true only if both
        // are granted.
        requestPermissions(PERMISSION_STORAGE, callback,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void getCameraPermissions(Consumer<Boolean> callback) {
        requestPermissions(PERMISSION_CAMERA, callback, Manifest.permission.CAMERA);
    }

    public void getLocationPermissions(Consumer<Boolean> callback) {
        requestPermissions(PERMISSION_LOCATION, callback,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void requestPermissions(int requestCode, Consumer<Boolean> callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // AND over all the permissions: with fine location granted and coarse location denied,
            // granted ends up false and both are asked for again.
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // When everything is already granted, the callback runs before this method returns and
            // no system dialog appears.
            if (callback != null) callback.accept(true);
            return;
        }
        permissionCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Consumer<Boolean> callback = permissionCallbacks.remove(requestCode);
        // Results whose code has no pending callback are ignored after super has handled them.
        if (callback == null) return;
        // An empty grantResults, which the system delivers when the request is interrupted, counts
        // as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.accept(granted);
    }

    // ---------------- 首页：版本检查、扫一扫 ----------------

    /**
     * 检查新版本：服务器上的版本号大于本机时提示，确定后下载安装包
     */
    public void checkVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // The check runs without a HUD, and failures are only logged through printLog.
        httpPostAsync(BuildConfig.DEF_HOST + "/app/app/getVersionsByType", params, null,
                json -> hander4JsonResult(json, GetVersionsByTypeResp.class, resp -> {
                    VersionBasic version = resp.getVersions();
                    // Prompts only when the request succeeded and the server's versionsCode is
                    // strictly greater: server 12 against local 11 prompts, 11 against 11 does
                    // not.
                    if (resp.isRequestSuccess() && version != null && version.getVersionsCode() > BuildConfig.VERSION_CODE) {
                        showAlertDialog(getString(R.string.zr_version_new_title, version.getVersionsNum()), version.getRemark(),
                                getString(R.string.zr_version_update), getString(R.string.base_cancel_btn), null,
                                () -> new DownloadUtils(this).download(version.getUrl()));
                    }
                }), this::printLog);
    }

    public void sendToScanCode() {
        getCameraPermissions(granted -> {
            // If the camera permission is denied, nothing opens.
            if (granted) startActivityBy(Actions.SCAN_CODE_ACTIVITY, getString(R.string.zr_qr_scan_nav_title),
                    new Bundle(), RequestCodes.REQUEST_CODE_SCAN_CODE);
        });
    }

    // ---------------- 其他 ----------------

    public void postEvent(EventBase<?> event) {
        EventBus.getDefault().post(event);
        // The event is marked sent only after post returns, so subscribers that EventBus calls
        // during post still see it as unsent.
        event.setSend(true);
    }

    public void printLog(Object msg) {
        SystemUtils.log(msg);
    }
}
