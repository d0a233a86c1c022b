/*
 * Shows a web page in a WebView and links it with native screens. initView reads the page address
 * and flags from the launching intent. It then either loads the page at once or first asks the
 * server for membership status and loads with a vip flag added. getUrl builds every address the
 * view loads, adding the cached token when the address ends in "=". The page calls back through
 * AndroidJsInterface to refresh its token, save images, open the dialer, mail or a map app, jump
 * to other screens, or close this one. The WebViewClient sends some links to other activities or
 * to an outside app. File inputs on the page are answered in onActivityResult through the stored
 * upload callbacks.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import zwc.com.cloverstudio.app.corelibs.utils.GsonTool;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.IntDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.VerifyTokenResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.GetMyByAreaIdAndTypeResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.MemberInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.LoginByValidResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchTokenResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DialogUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.MapUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.MyPushTool;
import zwc.com.cloverstudio.app.rongzhi.utils.PathUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class WebRiskSearckActivity extends BaseActivity {
    WebView mWebView;
    private NumberProgressBar mProSchedule;
    private String mUrl = "";
    private String mTargetUrl = "";
    /**
     * When true, the collect/ignore bar is set up in initView. After every finished page load the
     * page is also polled until it reports that it is ready.
     */
    private boolean showWinCustomerAction = false;
    /**
     * Chooses which in-memory token getRiskSearchToken returns: the SSO token when true, the plain
     * one when false. Both are written by refreshToken.
     */
    private boolean isSso = false;
    /**
     * Guards refreshToken so that repeated getToken calls from the page start only one request at
     * a time. Both the success and failure callbacks reset it.
     */
    private boolean isOnRefreshToken = false;
    /**
     * Set just before a reload that a token or member refresh triggers. The next onPageFinished
     * clears it and skips showing the left button once, even though the WebView can go back.
     */
    private boolean reloadForRefreshToken = false;
    /**
     * Result of updateMemmberStatus. getUrl sends it as "&vip=1" or "&vip=0" when operateSwitch is
     * on and unChekMember is off.
     */
    private boolean memberStatus = false;
    /**
     * Makes sure a failed first member query still loads the page once. Later failures leave the
     * current page as it is.
     */
    private boolean firstInitMemberStatus = true;
    /**
     * True only when the disk cache holds the exact string "true" under "operate_switch". It
     * delays the first load until the member query and turns on the vip parameter.
     */
    private boolean operateSwitch = false;
    /**
     * Taken from the "uncheck_member" extra. When true, getUrl leaves out the vip parameter.
     * pushMontior sets it for the screens it opens.
     */
    private boolean unChekMember = false;
    private ConstraintLayout cl_win_customer_action_ignore;
    private ConstraintLayout cl_win_customer_action_collect;
    private QMUIRoundButton rbtn_win_customer_action_collect;
    private QMUIRoundButton rbtn_win_customer_action_ignore;
    private ImageView iv_win_customer_action_ignore;
    private ImageView iv_win_customer_action_collect;
    private ZrConfirmDialog winCustomerActionConfirmDialog;

    /**
     * Single-Uri callback stored by the openFileChooser overloads. onActivityResult or
     * clearUploadMessage invokes it once, then sets it to null.
     */
    private ValueCallback<Uri> mUploadCallBack;

    /**
     * Array callback stored by onShowFileChooser. It is used on Lollipop and later, and is also
     * invoked once and then set to null.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * Set again on every showFileChooser call. onActivityResult falls back to this path when the
     * chooser returns no picked content.
     */
    private String mCameraFilePath; // 拍照临时图片

    /**
     * Requires extras on the launching intent, because getExtras() is read without a null check.
     * The order matters: initWinCustomerAction and init must finish before any loadUrl, since init
     * assigns mWebView and mProSchedule.
     */
    @Override
    public void initView() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();
        // The default is true, so the navigation bar is hidden unless the caller passes false.
        if(intent.getExtras().getBoolean("hide_navigation_bar", true)){
            hideNavigationBar();
        }
        mUrl = intent.getExtras().getString("data", "");
        isSso = intent.getExtras().getBoolean("risk_search_is_sso", false);
        unChekMember = intent.getExtras().getBoolean("uncheck_member", false);
        showWinCustomerAction = intent.getExtras().getBoolean("win_customer_detail_action_show", false);
        if(showWinCustomerAction){
            initWinCustomerAction();
        }
        init();
        // With no address, both views are hidden and nothing loads. getUrl is never reached on
        // this path, which matters because it reads the last character of mUrl.
        if (TextUtils.isEmpty(mUrl)) {
            mProSchedule.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
        } else {
            SystemUtils.log(mUrl);
            String operateSw = getCacheDataInDisk("operate_switch");
            if("true".equals(operateSw)){
                operateSwitch = true;
            }
            // With the switch off, the page loads at once without a vip parameter. With it on,
            // memberStatus is still false here, so the load is left to refreshMemberStatus.
            if(!operateSwitch){
                mWebView.loadUrl(getUrl());
            }
            if(operateSwitch && !memberStatus){
                refreshMemberStatus();
            }
        }
    }

    /**
     * Clears the guard in openLoginActivity, so that after coming back from the login screen
     * another login launch is allowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hasOpenLoginActivity = false;
    }

    /**
     * Reads from the in-memory cache, not from disk. Before refreshToken succeeds, the value comes
     * from whatever was cached earlier.
     */
    private String getRiskSearchToken(){
        if(isSso){
            return getCacheDataInMemory("risk_search_sso_token");
        }else {
            return getCacheDataInMemory("risk_search_token");
        }
    }

    /**
     * 初始化进度条和WebView
     */
    private void init() {
        mProSchedule = findViewById(R.id.pro_schedule);
        mProSchedule.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        mWebView = findViewById(R.id.mWebView);
        // The page reaches every @JavascriptInterface method below through the global object named
        // androidJsInterface.
        mWebView.addJavascriptInterface(androidJsInterface(), "androidJsInterface");
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hit result is captured by the dialog listener. getExtra, the image URL, is
                // read only when the user picks "save image", and the download starts inside the
                // storage-permission callback.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    showMenuSingleChoiceDialog(null, new String[]{"保存图片"}, new DialogUtils.SingleChoiceDialogListener() {
                        @Override
                        public void onClickListener(String data, int position) {
                            // 这里可以获取到点击位置的图片URL
                            String imgUrl = hitTestResult.getExtra();
                            getExternalStoragePermissions(b -> {

                                downloadImage(imgUrl);
                            });
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 底部菜单，单选模式
     */
    public void showMenuSingleChoiceDialog(String title, String[] values, DialogUtils.SingleChoiceDialogListener listener) {
        final String[] items = Optional.ofNullable(values)
                .orElse(new String[]{});
        new QMUIDialog.MenuDialogBuilder(this)
                .setTitle(title)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Optional.ofNullable(listener)
                                .ifPresent(l -> l.onClickListener(items[which], which));
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * HttpDownloadUtil saves the file under the "risksearch" folder, named with the current
     * milliseconds plus ".jpg". On success the file is copied into the gallery, a media scan is
     * broadcast and a toast is shown. Progress and failure callbacks are empty, so a failed
     * download shows nothing.
     */
    private void downloadImage(String data) {
        HttpDownloadUtil.get().download(this, data,
                "risksearch", System.currentTimeMillis() + ".jpg", new HttpDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String filePath) {
                        // Work is posted to the UI thread because it shows a toast and sends a
                        // broadcast. The thread that calls the listener is not assumed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty path or a missing file ends the callback quietly, with
                                // no gallery insert and no toast.
                                if(TextUtils.isEmpty(filePath)){
                                    return;
                                }
                                File file = new File(filePath);
                                if(!file.exists()){
                                    return;
                                }
                                try {
                                    // If insertImage throws FileNotFoundException, the error is
                                    // only logged. The scan broadcast and the "saved" toast still
                                    // follow.
                                    MediaStore.Images.Media.insertImage(getContentResolver(),
                                            file.getAbsolutePath(), file.getName(), null);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                WebRiskSearckActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        FileProviderUtils.getUriForFile(WebRiskSearckActivity.this, file)));
                                showToast("保存成功");
                            }
                        });

                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {

                    }
                });
    }

    private Object androidJsInterface() {
        return new AndroidJsInterface();
    }

    /**
     * WebView calls these methods on its own background thread, not on the UI thread. That is why
     * UI work below is posted with runOnUiThread. Every method returns "success" to the page,
     * except that saveImg can return "error". javaCallJs and javaCallJs2 lack the annotation, so
     * the page cannot call them.
     */
    class AndroidJsInterface {
        @JavascriptInterface//（交互必须写）
        public String getToken(){
            SystemUtils.log("getToken");
            runOnUiThread(() -> refreshToken());
            return "success";
        }

        @JavascriptInterface
        public String verifyLogin() {
            return "success";
        }

        @JavascriptInterface
        public String verifyLogin(String data) {
            // The argument is only printed. No check is made and no native state changes.
            System.out.println(data);
            return "success";
        }

        @JavascriptInterface
        public String verifyToken() {
            // The qualified name is needed: inside this inner class an unqualified verifyToken()
            // would call this bridge method itself, because it hides the activity's method of the
            // same name.
            WebRiskSearckActivity.this.verifyToken();
            return "success";
        }

        @JavascriptInterface
        public String byebye(){
            finish();
            return "success";
        }
        @JavascriptInterface
        public String pushMontior(String data){
            HashMap<String, String> hashMap = GsonTool.getObjFromJson(data, HashMap.class);
            CityItem cityItem = CacheTool.getInstance().getSelectedCity();
            Map<String, String> params = new HashMap<>();
            params.put("areaId", "" + cityItem.getId());
            params.put("type", "12");
            params.put("userSourceType", "1");
            String url = "https://api.company.example/app/app/getMyByAreaIdAndType";
            httpPostAsyncWithAppHead(url, params, null,
                    msg -> {
                        SystemUtils.log(msg);
                        hander4JsonResult(msg, GetMyByAreaIdAndTypeResp.class, res -> {
                            Bundle bundle = new Bundle();
                            String targetUrl = hashMap.get("url");
                            if(targetUrl != null && !targetUrl.isEmpty()){
                                // Only the query part of the page's url is kept. For example,
                                // "x/list?a=1&b=2" gives index 6, so query is "a=1&b=2" and the
                                // data becomes the server address + "?a=1&b=2". If there is no
                                // "?", indexOf gives -1 and the whole url is used as the query.
                                int index = targetUrl.indexOf("?");
                                String query = targetUrl.substring(index + 1);
                                bundle.putString("data", res.getUrl() + "?" + query);
                            }
                            // If "url" was missing, no "data" extra is set. The new screen then
                            // has an empty address and hides its WebView.
                            bundle.putString("demand_detail_comid", hashMap.get("comId"));
                            bundle.putString("demand_detail_comname", hashMap.get("comName"));
                            bundle.putBoolean("uncheck_member", true);
                            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
                        });
                    },
                    msg -> {
                    });
            return "success";
        }
        @JavascriptInterface
        public String agreementLogout(String data) {
            if("0".equals(data)) {
                finish();
            }else if("1".equals(data)) {
                // requireNonNull throws NullPointerException when the intent has no extras. That
                // happens before the other extras are read.
                String passWord =  Objects.requireNonNull(getIntent().getExtras()).getString("user_name_pwd", null);
                LoginByValidResp loginResp = (LoginByValidResp) getIntent().getExtras().getSerializable("LOGIN_INFO");
                CityItem selectedCity = (CityItem) getIntent().getExtras().getSerializable("SELECTED_CITY_INFO");
                if(loginResp != null && selectedCity != null){
                    login(loginResp, passWord, selectedCity);
                }
            }else if("-1".equals(data)){
                Intent result = new Intent();
                result.putExtra("clear_password", true);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
            return "success";
        }
        @JavascriptInterface
        public String nativeBack(){
            finish();
            return "success";
        }
        @JavascriptInterface
        public String nativeBack(String data){
            finish();
            return "success";
        }
        @JavascriptInterface//（交互必须写）
        public String sendWeburl(String data){
            openWeburl(data);
            return "success";
        }
        @JavascriptInterface//（交互必须写）
        public String sendPhone(String data){
            openPhone(data);
            return "success";
        }
        @JavascriptInterface//（交互必须写）
        public String sendEmail(String data){
            openEmail(data);
            return "success";
        }
        @JavascriptInterface//（交互必须写）
        public String sendImg(final String data){
            if(!TextUtils.isEmpty(data)){
                runOnUiThread(() -> {
                    getExternalStoragePermissions(b -> {
                        new SaveImageTask(WebRiskSearckActivity.this, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    });
                });
            }
            return "success";
        }
        /**
         * 下载网络图片并保存到相册
         */
        @JavascriptInterface
        public String saveImg(final String imageUrl) {
            Bitmap bitmap = null;
            try {
                // submit().get() blocks the bridge thread until Glide finishes loading. The disk
                // cache is skipped, so the image is fetched fresh. On failure the method returns
                // "error" before any permission request.
                bitmap = Glide.with(WebRiskSearckActivity.this)
                        .asBitmap().load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit().get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                return "error";
            }

            final Bitmap finalBitmap = bitmap;
            getExternalStoragePermissions(b -> {
                // The bitmap is saved with a fixed title and description, not the image's own
                // name.
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        finalBitmap, "title", "description");
                showToast("保存成功");
            });
            return "success";
        }

        @JavascriptInterface//（交互必须写）
        public String getReport(){
            sendToCreditReport();
            return "success";
        }
        @JavascriptInterface//（交互必须写）
        public String goBecomeVipCenter() {
            sendToMemberCenter("");
            return "success";
        }
        @JavascriptInterface//（交互必须写）
        public String goBecomeVipCenter(String sensitiveScene) {
            sendToMemberCenter(sensitiveScene);
            return "success";
        }
        @JavascriptInterface
        public String backMontior(){
            finish();
            return "success";
        }
        @JavascriptInterface
        public String nativeBackHomePage() {
            String role = getCacheDataInDisk("selected_user_role");
            if("1".equals(role)) {
                if(checkLogin()){
                    startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.HomeJRJGActivity");
                }else {
                    startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
                }
            }else {
                startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.HomeActivity");
            }
            finish();
            return "success";
        }
        @JavascriptInterface
        public String toMap(double lat, double lng, String placeName) {
            showBottomSheetGrid(WebRiskSearckActivity.this, lat, lng, placeName);
            return "success";
        }
        /**保存长图
         */
        class SaveImageTask extends AsyncTask<Void, Void, Bundle> {
            WeakReference<WebRiskSearckActivity> mReference;
            String data;

            public SaveImageTask(WebRiskSearckActivity activity, String data) {
                mReference = new WeakReference<>(activity);
                this.data = data;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bundle doInBackground(Void... aVoid) {
                Bundle bundle = null;
                String img = null;
                String type = null;
                String comName = null;
                String watermark = null;
                try {
                    // Each getString throws when its key is missing, and the catch leaves the
                    // later fields null. For example, with img present but comName missing, img is
                    // kept and type and watermark stay null.
                    JSONObject object = new JSONObject(data);
                    img = object.getString("img");
                    comName = object.getString("comName");
                    type = object.getString("type");
                    watermark = object.getString("watermark");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = null;
                if(!TextUtils.isEmpty(img)){
                    // Only the exact "data:image/png;base64," prefix is removed before decoding.
                    // If the bytes are not an image, decodeByteArray returns null, no bundle is
                    // built and the failure toast follows.
                    String imgStr= img.replace("data:image/png;base64,", "");
                    byte[] decodedString = Base64.decode(imgStr, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                }
                if (bitmap != null) {
                    File dir = HttpDownloadUtil.isExistDir(mReference.get(), "risksearch");
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(dir, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // 采用压缩转档方法
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        // 关闭数据流
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bundle = new Bundle();
                    bundle.putString("save_long_picture_path", file.getAbsolutePath());
                    bundle.putString("save_long_picture_type", type);
                    bundle.putString("save_long_picture_company_name", comName);
                    bundle.putString("save_long_picture_watermark", watermark);

                }
                return bundle;
            }

            @Override
            protected void onPostExecute(Bundle bundle) {
                // Once the activity has been garbage-collected, no toast and no screen change
                // happen.
                if (mReference.get() != null) {
                    if (bundle == null) {
                        showToast("保存失败");
                    } else {
                        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LongPictureShareActivity", getString(R.string.zr_nav_title_file_preview), bundle);
                    }
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }

        /**
         * Android调用JS有参方法
         */
        public void javaCallJs2(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript: callFromJava('param-from-java')");
                }
            });
        }

        /**
         * Android调用JS无参方法
         */
        public void javaCallJs(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript: callFromJava()");
                }
            });
        }
    }

    /**
     * Static, so it only uses the given context. It adds one item for each of the three supported
     * map apps that is installed, tagged with that app's package name. If none is installed, it
     * shows a toast and opens no sheet. A tap dismisses the sheet, then opens navigation in the
     * app whose tag matches.
     */
    public static void showBottomSheetGrid(Context context, double lat, double lng, String placeName) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        if(MapUtil.isBaiduMapInstalled()){
            builder.addItem("百度地图", "com.baidu.BaiduMap");
        }
        if(MapUtil.isGdMapInstalled()){
            builder.addItem("高德地图", "com.autonavi.minimap");
        }
        if(MapUtil.isTencentMapInstalled()){
            builder.addItem("腾讯地图", "com.tencent.map");
        }
        if(!MapUtil.isBaiduMapInstalled() && !MapUtil.isGdMapInstalled() && !MapUtil.isTencentMapInstalled()) {
            Toast.makeText(context, "系统未检测到任何地图应用，请先自行安装地图应用！", Toast.LENGTH_SHORT).show();
        } else {
            builder.setAddCancelBtn(true)
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        dialog.dismiss();
                        if("com.baidu.BaiduMap".equals(tag)) {
                            MapUtil.openBaiDuNavi(context, lat, lng, placeName);
                            return;
                        }
                        if("com.autonavi.minimap".equals(tag)) {
                            MapUtil.openGaoDeNavi(context, lat, lng, placeName);
                            return;
                        }
                        if("com.tencent.map".equals(tag)) {
                            MapUtil.openTencentMap(context, lat, lng, placeName);
                        }
                    })
                    .setGravityCenter(true)
                    .build()
                    .show();
        }
    }

    /**
     * 打开网页
     */
    private void openWeburl(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("网址不能为空");
            return;
        } else {
            // Any app that can view the parsed URI may handle it. That includes non-web schemes,
            // since shouldOverrideUrlLoading also sends URLs without a host here.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 打开电话
     */
    private void openPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("电话号码不能为空");
            return;
        } else {
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * 打开邮箱
     */
    private void openEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            showToast("邮箱地址不能为空");
            return;
        } else {
            // Only addresses that pass SystemUtils.isEmail reach the mailto intent. Others get a
            // format-error toast.
            if (!SystemUtils.isEmail(email)) {
                showToast("邮箱地址格式错误");
                return;
            }
            Uri uri = Uri.parse("mailto:" + email);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            startActivity(intent);
        }
    }

    /**
     * Sends a GET with the login token, the cached account and the selected city id. On success it
     * stores both the app token and the SSO token in memory, then reloads through getUrl so the
     * matching one is added. A server-side failure shows its message, and a network failure shows
     * a generic fail tip.
     */
    private void refreshToken() {
        SystemUtils.log("refreshToken");
        if(isOnRefreshToken){
            return;
        }
        isOnRefreshToken = true;

        String account = getCacheDataInDisk("risk_search_token_account");
        String url = "https://api.company.example/app/app/getAppToken" + "?token=" + getToken() + "&account=" + account + "&areaId=" + CacheTool.getInstance().getSelectedCity().getId();
        // History is cleared before the reload, but the page shown before the reload still becomes
        // a back entry. reloadForRefreshToken keeps the left button hidden for that one finished
        // load.
        mWebView.clearHistory();
        httpGetAsync(url, null,
                msg -> {
                    hander4JsonResult(msg, RiskSearchTokenResp.class, res -> {
                        if(res.isRequestSuccess()){
                            cacheDataInMemory("risk_search_token", res.getAppToken());
                            cacheDataInMemory("risk_search_sso_token", res.getSsoToken());
                            reloadForRefreshToken = true;
                            mWebView.loadUrl(getUrl());
                        }else {
                            showFailTip(res.getMsg());
                        }
                    });
                    // Reset after the result handler runs, whatever the outcome, so the next
                    // getToken call from the page can start a new request.
                    isOnRefreshToken = false;
                },
                msg -> {
                    isOnRefreshToken = false;
                    showFailTip("获取失败"); 
                });
    }

    /**
     * 刷新会员状态后重新加载页面
     */
    private void refreshMemberStatus() {
        String cityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(cityUrl)){
            showToast(getString(R.string.base_network_error));
            return;
        }
        String url = cityUrl + "operate/creditReportOrder/getMemberInfo";
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        mWebView.clearHistory();
        httpPostAsync(url, params, null, msg -> {
            SystemUtils.log(msg);
            hander4JsonResult(msg, MemberInfoResp.class, res -> {
                if(res.isRequestSuccess()){
                    updateMemmberStatus(res.getData());
                    reloadForRefreshToken = true;
                    mWebView.loadUrl(getUrl());
                }else {
                    if(firstInitMemberStatus){
                        mWebView.loadUrl(getUrl());
                    }
                }
                firstInitMemberStatus = false;
            });
        }, msg -> {
            SystemUtils.log(msg);
            if(firstInitMemberStatus){
                mWebView.loadUrl(getUrl());
            }
            firstInitMemberStatus = false;
        });
    }

    /**
     * For example, mUrl "h/p?token=" ends in "=", so the selected token T is added, giving
     * "h/p?token=T". With operateSwitch on, unChekMember off and memberStatus true, the result is
     * "h/p?token=T&vip=1". mUrl must not be empty, because the last character is read with
     * substring.
     */
    private String getUrl(){
        String url = mUrl;
        String lastC = url.substring(url.length() - 1);
        if("=".equals(lastC)){
            url += getRiskSearchToken();
        }
        if(operateSwitch && !unChekMember){
            url += "&vip=" + ((memberStatus? "1":"0"));
        }
        return url;
    }

    /**
     * 任一会员未过期即视为会员
     */
    private void updateMemmberStatus(MemberInfoResp.DataBean data) {
        if(data == null){
            memberStatus = false;
            return;
        }
        if(data.get_$6() != null){
            if(!data.get_$6().isIsExpire()){
                memberStatus = true;
                return;
            }
        }
        if(data.get_$2() != null){
            if(!data.get_$2().isIsExpire()){
                memberStatus = true;
                return;
            }
        }
        memberStatus = false;
    }

    /**
     * Stops openLoginActivity from starting the login screen more than once before the next
     * onResume resets it.
     */
    private boolean hasOpenLoginActivity = false;
    /**
     * 校验登录token
     */
    private void verifyToken() {
        if(!checkLogin()){
            openLoginActivity();
            return;
        }
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if(cityItem != null && !TextUtils.isEmpty(cityItem.getUrl())){
            String url = cityItem.getUrl() + "verifyLogin";
            Map<String, String> params = new HashMap<>();
            params.put("token", getToken());
            url = getUrlWithParam(url, params);
            httpGetAsync(url, null,
                    msg -> {
                        hander4JsonResult(msg, VerifyTokenResp.class, res -> {
                            if(res.isRequestSuccess()){
                                showTokenFailDialog(new WeakReference<>(this), "系统繁忙，请稍后再试", false);
                            }else {
                                openLoginActivity();
                            }
                        });
                    },
                    msg -> {
                        openLoginActivity();
                    });
        }else {
            openLoginActivity();
        }
    }

    /**
     * 打开登录页，已登录则提示token失效
     */
    private void openLoginActivity() {
        if(checkLogin()){
            showTokenFailDialog(new WeakReference<>(this));
        }else {
            if(hasOpenLoginActivity){
                return;
            }
            hasOpenLoginActivity = true;
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", getString(R.string.zr_login_nav_title), new Bundle(), RequestCodes.USER_LOGIN);
        }
    }

    /**
     * Progress below 100 is shown as it comes. At 100 the bar keeps its last value and is hidden
     * by onPageFinished.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress < 100) {
                mProSchedule.setProgress(newProgress);
            }

        }

        // The openFileChooser overloads carry no @Override. They match the methods older WebView
        // versions call for file inputs, and each one stores the single-Uri callback before
        // showing the chooser.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadCallBack = valueCallback;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback valueCallback,
                                    String acceptType) {
            mUploadCallBack = valueCallback;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            mUploadCallBack = valueCallback;
            showFileChooser();

        }

        // Returning true tells WebView that the app will call filePathCallback itself.
        // onActivityResult or clearUploadMessage does that once the chooser closes.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadCallBackAboveL = filePathCallback;
            showFileChooser();
            return true;
        }

    };

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProSchedule.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        // Shows the page title in the navigation bar. The left button is shown only when there is
        // web history and the load was not a refresh reload; with no history it is hidden. When
        // the collect/ignore bar is on, polling for page readiness starts after every load.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            setNavigationTitle(title);
            mProSchedule.setVisibility(View.GONE);
            if (view.canGoBack()) {
                if(reloadForRefreshToken){
                    reloadForRefreshToken = false;
                }else {
                    setNavigationLeftPlusBtnVisibility(View.VISIBLE);
                }
            } else {
                setNavigationLeftPlusBtnVisibility(View.GONE);
            }
            if(showWinCustomerAction){
                checkPageLoadingState();
            }
        }

        // This WebResourceRequest overload is called by WebView from API 24 on. Product detail and
        // policy detail links open in MyFunctionDetailActivity. The platform login link opens
        // native login. Links to another host open in an outside app. Links to the same host
        // return false, so the WebView loads them itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            SystemUtils.log("shouldOverrideUrlLoading==" + url);
            if(url.contains("productDetail")) {
                if (url.contains("?")) {
                    url = url + "&type=app";
                } else {
                    url = url + "?type=app";
                }
                if(checkLogin() && isSameHost(url)){
                    url = url + "&token=" + getToken();
                }
                Bundle bundle = new Bundle();
                bundle.putString("data", url);
                printLog("前往的页面地址："+request.getUrl());
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", getString(R.string.zr_nav_title_zqrz), bundle);
                return true;
            }else if(url.contains("policyServiceDetail")) {
                // A token is added only for the same host while logged in, using "?" or "&"
                // depending on whether a query already exists. No "type" parameter is added here.
                if (checkLogin() && isSameHost(url)) {
                    String token = getToken();
                    if (url.contains("?")) {
                        url += "&token=" + token;
                    } else {
                        url += "?token=" + token;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("data", url);
                printLog("前往的页面地址："+request.getUrl());
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", getString(R.string.zr_nav_title_zxxq), bundle);
                return true;
            }else if(url.contains("protal/loginPlatform")) {
                openLoginActivity();
                return true;
            }else if(!isSameHost(url)) {
                openWeburl(url);
                return true;
            }
            return false;
        }

    };

    /**
     * Compares hosts without regard to case against the host of the starting address. A URL with
     * no host, such as "tel:123", gives false, so shouldOverrideUrlLoading passes it to
     * openWeburl.
     */
    private boolean isSameHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
    }

    /**
     * Filled from the intent the first time sendToCreditReport runs, while comId or comName is
     * still null. They are not read again after that.
     */
    private String comId = null;
    private String comName = null;
    private String demandNo = "";
    /**
     * Needs a non-empty company id and name, otherwise a failure toast is shown. demandNo is
     * passed on as it is and can be null when the extra is missing.
     */
    private void sendToCreditReport() {
        if(comId == null || comName == null){
            comId = getIntent().getStringExtra("demand_detail_comid");
            comName = getIntent().getStringExtra("demand_detail_comname");
            demandNo = getIntent().getStringExtra("demand_detail_id");
        }
        if(TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)){
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("demand_detail_comid", comId);
        bundle.putString("demand_detail_comname", comName);
        bundle.putString("demand_detail_id", demandNo);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CreditReportInfoActivity", getString(R.string.zr_nav_title_enterprise_credit_report), bundle);
    }

    /**
     * 跳转会员中心
     */
    private void sendToMemberCenter(String sensitiveScene) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("web_member_from", true);
        // "riskMonitor2" selects member type 5. Any other value, including an empty string or
        // null, selects type 2.
        if("riskMonitor2".equals(sensitiveScene)){
            bundle.putInt("member_type", 5);
        }else {
            bundle.putInt("member_type", 2);
        }
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MemberCenterActivity", getString(R.string.zr_nav_title_member_center), bundle);
    }

    /**
     * 初始化收藏/忽略按钮
     */
    private void initWinCustomerAction() {
        winCustomerActionComId = getIntent().getExtras().getString("win_customer_detail_action_show_com_id");
        winCustomerActionCollect = getIntent().getExtras().getBoolean("win_customer_detail_action_show_collect", false);
        winCustomerActionIgnore = getIntent().getExtras().getBoolean("win_customer_detail_action_show_ignore", false);
        cl_win_customer_action_ignore = findViewById(R.id.cl_win_customer_action_ignore);
        rbtn_win_customer_action_ignore = findViewById(R.id.rbtn_win_customer_action_ignore);
        iv_win_customer_action_ignore = findViewById(R.id.iv_win_customer_action_ignore);
        cl_win_customer_action_collect = findViewById(R.id.cl_win_customer_action_collect);
        rbtn_win_customer_action_collect = findViewById(R.id.rbtn_win_customer_action_collect);
        iv_win_customer_action_collect = findViewById(R.id.iv_win_customer_action_collect);
        rbtn_win_customer_action_ignore.setOnClickListener(view -> {
            SystemUtils.log("cl_win_customer_action_ignore");
            winCustomerActionType = "2";
            if(winCustomerActionIgnore){
                winCustomerActionStatus = "0";
                showWinCustomerActionConfirmDialog("确定不再忽略？");
            }else {
                winCustomerActionStatus = "1";
                doAction();
            }
        });
        rbtn_win_customer_action_collect.setOnClickListener(view -> {
            SystemUtils.log("cl_win_customer_action_collect");
            winCustomerActionType = "1";
            if(winCustomerActionCollect){
                winCustomerActionStatus = "0";
                showWinCustomerActionConfirmDialog("确定不再收藏？");
            }else {
                winCustomerActionStatus = "1";
                doAction();
            }
        });
        initWinCustomerActionState();
    }

    /**
     * 根据收藏/忽略状态刷新按钮
     */
    private void initWinCustomerActionState() {
        if(winCustomerActionIgnore){
            cl_win_customer_action_collect.setVisibility(View.GONE);
            cl_win_customer_action_ignore.setVisibility(View.VISIBLE);
            rbtn_win_customer_action_ignore.setText(getString(R.string.win_customer_ignored));
            iv_win_customer_action_ignore.setImageResource(R.mipmap.icon_win_customer_detail_ignore_on);
        }else if(winCustomerActionCollect){
            cl_win_customer_action_collect.setVisibility(View.VISIBLE);
            cl_win_customer_action_ignore.setVisibility(View.GONE);
            rbtn_win_customer_action_collect.setText(getString(R.string.win_customer_collected));
            iv_win_customer_action_collect.setImageResource(R.mipmap.icon_win_customer_detail_collect_on);
        }else {
            cl_win_customer_action_collect.setVisibility(View.VISIBLE);
            cl_win_customer_action_ignore.setVisibility(View.VISIBLE);
            rbtn_win_customer_action_ignore.setText(getString(R.string.win_customer_ignore));
            iv_win_customer_action_ignore.setImageResource(R.mipmap.icon_win_customer_detail_ignore_off);
            rbtn_win_customer_action_collect.setText(getString(R.string.win_customer_collect));
            iv_win_customer_action_collect.setImageResource(R.mipmap.icon_win_customer_detail_collect_off);
        }
    }

    /**
     * 取消收藏/忽略前的确认弹窗
     * @param msg 提示内容
     */
    private void showWinCustomerActionConfirmDialog(String msg) {
        if(winCustomerActionConfirmDialog == null){
            winCustomerActionConfirmDialog = new ZrConfirmDialog(this);
            winCustomerActionConfirmDialog.setDelegate(new ZrConfirmDialog.ZrConfirmDialogDelegate() {
                @Override
                public void onSureClick() {
                    doAction();
                }

                @Override
                public void onCancelClick() {

                }
            });
            winCustomerActionConfirmDialog.setBtnTextColor(getColor(R.color.monitor_confirm_blue), getColor(R.color.monitor_confirm_blue));
            winCustomerActionConfirmDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        };
        winCustomerActionConfirmDialog.setInfo("温馨提示", msg, "取消", "确认");
        if(winCustomerActionConfirmDialog != null && !winCustomerActionConfirmDialog.isShowing()){
            winCustomerActionConfirmDialog.show();
        }
    }

    /**
     * Filled from the extras by initWinCustomerAction. doAction refuses to send a request while it
     * is empty.
     */
    private String winCustomerActionComId = "";

    private boolean winCustomerActionCollect = false;

    private boolean winCustomerActionIgnore = false;

    /**
     * 1 收藏，2 忽略
     */
    private String winCustomerActionType = "";

    /**
     * 1 设置，0 取消
     */
    private String winCustomerActionStatus = "";

    /**
     * Sends token, comId, type and status to the city's intellectCustomerByFiId endpoint. Success
     * needs both a request-success flag and data equal to 1. Then the matching flag is updated, a
     * toast is shown and the buttons are redrawn. For example, tapping collect when it is not
     * collected sends type "1" and status "1", sets winCustomerActionCollect to true, and leaves
     * only the "collected" button. A network failure is only logged.
     */
    private void doAction(){
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if(TextUtils.isEmpty(cityItem.getUrl()) || TextUtils.isEmpty(winCustomerActionComId)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("comId", winCustomerActionComId);
        params.put("type", winCustomerActionType);
        params.put("status", winCustomerActionStatus);
        String url = cityItem.getUrl() + "recommBank/intellectCustomerByFiId";
        url = getUrlWithParam(url, params);
        httpGetAsyncWithAppHead(url, null,
                msg -> {
                    SystemUtils.log(msg);
                    hander4JsonResult(msg, IntDataStatusResp.class, resp -> {
                        if(resp.isRequestSuccess() && 1 == resp.getData()){
                            String toastMsg = "";
                            if("1".equals(winCustomerActionType)){
                                if("1".equals(winCustomerActionStatus)){
                                    winCustomerActionCollect = true;
                                    toastMsg = "已收藏";
                                }else {
                                    winCustomerActionCollect = false;
                                    toastMsg = "已移出收藏";
                                }
                            }else {
                                if("1".equals(winCustomerActionStatus)){
                                    winCustomerActionIgnore = true;
                                    toastMsg = "已忽略";
                                }else {
                                    winCustomerActionIgnore = false;
                                    toastMsg = "已移出忽略";
                                }
                            }
                            showToast(toastMsg);
                            initWinCustomerActionState();
                        }else {
                            showToast(resp.getMsg());
                        }
                    });
                },
                msg -> {
                    printLog(msg);
                });
    }

    /**检查页面是否加载完毕
     */
    private void checkPageLoadingState(){
        if(mWebView != null && !isFinishing()) {
            mWebView.evaluateJavascript("javascript: appLoadingIsSuccess()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("1".equals(value)) {
                        findViewById(R.id.ll_win_customer_action).setVisibility(View.VISIBLE);
                    } else {
                        new Handler().postDelayed(() -> {
                            checkPageLoadingState();
                        }, 500);
                    }
                }
            });
        }
    }

    /**
     * After permission is granted, it opens a chooser with a general openable-content picker and a
     * camera capture as an extra option. The camera writes to a timestamped JPEG at the root of
     * external storage, passed through FileProviderUtils. The result comes back under
     * REQUEST_CODE_FILE_CHOOSER.
     */
    private void showFileChooser()
    {
        getExternalStoragePermissions(b -> {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 这是拍照图片的存储位置和名字
            mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(this, new File(mCameraFilePath)));
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { captureIntent });
            startActivityForResult(chooserIntent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
        });
    }

    /**
     * Uses picked content first. If there is none, it uses the camera file when that file exists,
     * and asks the media scanner to index it. The URI is turned into a real file path and then a
     * file URI, which is handed to the matching upload callback. Every other outcome ends in
     * clearUploadMessage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER) {
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            // 如果是选择相册取消，但是拍照有返回结果的情况
            if (uri == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile != null && cameraFile.exists()) {
                    uri = Uri.fromFile(cameraFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }

            if(uri != null) {
                String filePath = PathUtil.getRealPathFromURI(this, uri);
                if(!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if(file != null && file.exists() && file.isFile()){
                        Uri fileUri = Uri.fromFile(file);
                        // On Lollipop and later only the array callback is tried, and before that
                        // only the single-Uri one. If the matching callback is null, control falls
                        // through to clearUploadMessage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if(mUploadCallBackAboveL != null && fileUri != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[] { fileUri });
                                mUploadCallBackAboveL = null;
                                return;
                            };
                        } else {
                            if(mUploadCallBack != null && fileUri != null) {
                                mUploadCallBack.onReceiveValue(fileUri);
                                mUploadCallBack = null;
                                return;
                            };
                        }
                    }
                }
            }
            clearUploadMessage();
        }
    }

    /**
     * Back moves through web history before the screen closes. On brandMsg template pages the
     * page's onClickLeftAndroid is asked first. A result of "1" means the page handled back
     * itself; any other result goes back in the WebView. With no history, the default back closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            String mOriginalUrl = mWebView.getOriginalUrl();
            if(!TextUtils.isEmpty(mOriginalUrl) && mOriginalUrl.contains("companyTemplate/brandMsg")) {
                mWebView.evaluateJavascript("javascript:onClickLeftAndroid()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if(!"1".equals(s)) {
                            mWebView.goBack();
                        }
                    }
                });
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_web_risk_searck;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data){

    }

    /**
     * 未选到文件时回传空结果，释放文件选择回调
     */
    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }

        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }

    /**
     * A blank page is loaded and history cleared before the WebView is removed from its parent and
     * destroyed. Setting the field to null also ends any checkPageLoadingState polling, which
     * checks for null.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Caches the account, the password only when non-empty, the promotion code and the token. It
     * registers a push alias made of the city code followed by the account, for example code "C1"
     * and account "abc" give "C1abc". It then sets role "7" and caches the chosen city.
     */
    public void login(LoginByValidResp loginResp, String passWord, CityItem item) {

        String cachedAccount = Optional.ofNullable(loginResp.getAccount())
                .orElse("");
        cacheDataInDisk("user_account", cachedAccount);
        if (passWord != null && !passWord.isEmpty()) {
            cacheDataInDisk("user_name_pwd", passWord);
        }

        cacheDataInDisk("user_promotion_code", Optional.ofNullable(loginResp.getPromotionCode())
                .orElse(""));
        saveToken(loginResp.getToken());
        MyPushTool.setAliasAndTag(this, getSelectedCityCode() + cachedAccount, getSelectedCityCode());
        cacheDataInDisk("selected_user_role", "7");
        CacheTool.getInstance()
                .cacheCityInfo(item);
        Intent intent = new Intent(WebRiskSearckActivity.this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, this screen included, so
        // HomeActivity becomes its only activity without a finish call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
