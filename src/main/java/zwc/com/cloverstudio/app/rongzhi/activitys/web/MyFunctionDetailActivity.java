/*
 * Shows a web page inside this screen and links it to native screens and device features. initView
 * reads the intent extras, sets up the navigation bar, progress bar and WebView, then loads the
 * "data" URL into mTargetUrl. The WebViewClient intercepts navigation: it reopens detail pages in
 * new instances of this activity with extra query parameters, sends login pages to the native
 * login flow, and hands URLs on other hosts to the system. File inputs go through a permission
 * request and a chooser with a camera option, and onActivityResult hands the chosen path back to
 * the pending WebView callback. When login returns, the target URL is reloaded with the token and
 * the history is cleared.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import zwc.com.cloverstudio.app.corelibs.utils.GsonTool;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.GetMyByAreaIdAndTypeResp;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * Needs intent extras to be present, because initView and loadUrl call getExtras() without a null
 * check to read "force_close", "serviceTypeId" and "data".
 */
public class MyFunctionDetailActivity extends BaseActivity {

    WebView mWebView;
    /**
     * Upload callback from the single-Uri openFileChooser path; it is answered once and then set
     * to null.
     */
    private ValueCallback<Uri> mUploadCallBack;
    /**
     * Callback from onShowFileChooser; it is answered with a one-element array, or with null by
     * clearUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    private NumberProgressBar mProSchedule;
    /**
     * Set in loadUrl and rewritten by reloadForLogin; its host is what shouldOverrideUrlLoading
     * compares against to decide sameHost.
     */
    private String mTargetUrl = "";
    /**
     * When true, back always finishes the activity instead of stepping back through WebView
     * history, and onPageFinished skips its history handling.
     */
    private boolean forceClose;
    /**
     * Set by reloadForLogin so that the next finished page clears history once more and then
     * resets this flag.
     */
    private boolean reloadForLogin = false;
    /**
     * Path that the camera intent writes to; onActivityResult reads it when the chooser returns no
     * data.
     */
    private String mCameraFilePath;
    /**
     * Stops the login screen from being launched twice while it is opening; onResume resets it.
     */
    private boolean hasOpenLoginActivity = false;

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setNavigationTitle(Optional.ofNullable(title).orElse(""));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only values below 100 are pushed to the bar; at 100 nothing is set here, and
            // onPageFinished hides the bar instead.
            if (newProgress < 100) {
                mProSchedule.setProgress(newProgress);
            }
        }

        // These overloads carry no @Override; older WebViews look them up by signature, so their
        // parameter lists must stay as they are.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadCallBack = uploadMsg;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadCallBack = valueCallback;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            mUploadCallBack = valueCallback;
            showFileChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true means the callback will be answered later, either by hander4GetPath
            // or by clearUploadMessage with null.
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


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProSchedule.setVisibility(View.GONE);
            if (!forceClose) {
                if (view.canGoBack()) {
                    // After a login reload, history is cleared again once the new page has
                    // finished loading, so back does not return to pages from before login; the
                    // flag makes this happen once.
                    if (reloadForLogin) {
                        reloadForLogin = false;
                        mWebView.clearHistory();
                    }
                } else {
                    // With no back history, the left plus button is hidden.
                    setNavigationLeftPlusBtnVisibility(View.GONE);
                }
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String requestUrl = request.getUrl().toString();
            SystemUtils.log("shouldOverrideUrlLoading==" + requestUrl);
            String requestHost = request.getUrl().getHost();
            // A URL without a host counts as a different host.
            boolean sameHost = requestHost != null
                    && requestHost.equalsIgnoreCase(Uri.parse(mTargetUrl).getHost());
            // Example: "productDetail?id=3" becomes "productDetail?id=3&type=app", and then gets
            // "&token=T" if the user is logged in and the host matches.
            if (requestUrl.contains("productDetail")) {
                if (requestUrl.contains("?")) {
                    requestUrl = requestUrl + "&type=app";
                } else {
                    requestUrl = requestUrl + "?type=app";
                }
                // After the append above the URL always contains "?", so "&token=" is the right
                // joiner; the token is added only for the target page's own host.
                if (checkLogin() && sameHost) {
                    requestUrl = requestUrl + "&token=" + getToken();
                }
                Bundle bundle = new Bundle();
                bundle.putString("data", requestUrl);
                printLog("前往的页面地址：" + requestUrl);
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity",
                        MyFunctionDetailActivity.this.getString(R.string.zr_nav_title_zqrz),
                        bundle);
                // Returning true stops the WebView from loading the URL itself, because the new
                // activity instance loads it.
                return true;
            } else if (requestUrl.contains("policyServiceDetail")) {
                if (checkLogin() && sameHost) {
                    String token = getToken();
                    if (requestUrl.contains("?")) {
                        requestUrl = requestUrl + "&token=" + token;
                    } else {
                        requestUrl = requestUrl + "?token=" + token;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("data", requestUrl);
                printLog("前往的页面地址：" + requestUrl);
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity",
                        MyFunctionDetailActivity.this.getString(R.string.zr_nav_title_zxxq),
                        bundle);
                return true;

            } else if (requestUrl.contains("protal/loginPlatform") || requestUrl.contains("login.html")) {
                openLoginActivity();
                return true;
            } else if (!sameHost) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
            // Same-host URLs that match no pattern load inside this WebView.
            return false;
        }
    };

    public void showLoginExpireDialog() {
        showTokenFailDialog(new WeakReference<Activity>(MyFunctionDetailActivity.this));
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_common_web;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        forceClose = getIntent().getExtras().getBoolean("force_close", false);
        int serviceTypeId = getIntent().getExtras().getInt("serviceTypeId", 0);
        // Service types 19 through 21 hide the native navigation bar; for example 20 hides it and
        // 18 keeps it.
        if (serviceTypeId >= 19 && serviceTypeId <= 21) {
            findViewById(R.id.navigation_bar).setVisibility(View.GONE);
        }
        // The progress bar must exist before loadUrl runs, because the clients touch mProSchedule
        // as soon as a page starts.
        initNavBar();
        initProSchedule();
        initWebView();
        loadUrl();

        // White status bar with the light-status-bar flag, so the status icons are drawn dark.
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    private void initProSchedule() {
        mProSchedule = findViewById(R.id.pro_schedule);
        mProSchedule.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
    }

    private void initNavBar() {
        setNavigationBackBtnOnClick(v -> onBackPressed());
        showNavBottomLine();
    }

    private void loadUrl() {
        mTargetUrl = getIntent().getExtras().getString("data", "");
        SystemUtils.log("mTargetUrl==" + mTargetUrl);
        mWebView.loadUrl(mTargetUrl);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView = findViewById(R.id.mWebView);
        // The page reaches the inner class through the name "androidJsInterface"; only methods
        // annotated @JavascriptInterface can be called from script.
        mWebView.addJavascriptInterface(androidJsInterface(), "androidJsInterface");
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    private void showFileChooser() {
        // The chooser is started from inside the permission callback, so it only opens once
        // getExternalStoragePermissions responds.
        getExternalStoragePermissions(granted -> {
            hander4ShowFileChooser();
        });
    }

    private void hander4ShowFileChooser() {
        Intent choose = new Intent(Intent.ACTION_GET_CONTENT);
        choose.addCategory(Intent.CATEGORY_OPENABLE);
        choose.setType("*/*");

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each opening gets a fresh millisecond-stamped file name such as "<millis>.jpg" in the
        // external storage root, passed to the camera as a FileProvider URI.
        mCameraFilePath =
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        camera.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProviderUtils.getUriForFile(this, new File(mCameraFilePath)));

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, "文件选择");
        chooser.putExtra(Intent.EXTRA_INTENT, choose);
        // Camera capture is offered next to the document picker in a single chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});

        startActivityForResult(chooser, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER) {
            Uri result = null;
            // A cancelled chooser or a camera capture usually leaves data null, which leads to the
            // camera-file fallback below.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            // No picked file: fall back to the photo taken by the camera
            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                // The file exists only after the camera wrote it, so a cancelled capture leaves
                // result null.
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // The broadcast makes the new photo visible to the media scanner.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            if (result != null) {
                // The path can come back directly or arrive through the lambda, and each non-empty
                // form is passed to hander4GetPath.
                String path = MFileUtil.getFilePath(this, result, s -> {
                    if (!TextUtils.isEmpty(s)) {
                        hander4GetPath(s);
                    }
                });
                if (!TextUtils.isEmpty(path)) {
                    hander4GetPath(path);
                }
            }
            // Any callback still pending, because nothing was picked or the path was not a file,
            // is answered with null so the WebView can offer the chooser again.
            clearUploadMessage();
        }
    }

    private void hander4GetPath(String path) {
        File file = new File(path);
        // Only existing regular files are delivered; a missing path or a directory leaves the
        // callback to clearUploadMessage.
        if (file.exists() && file.isFile()) {
            Uri result = Uri.fromFile(file);
            // On Lollipop and above only the array callback is answered; on older versions only
            // the single-Uri one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadCallBackAboveL != null && result != null) {
                    mUploadCallBackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallBackAboveL = null;
                }
            } else {
                if (mUploadCallBack != null && result != null) {
                    mUploadCallBack.onReceiveValue(result);
                    mUploadCallBack = null;
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (forceClose) {
            finish();
        } else {
            // Goes back through WebView history first and falls back to normal back handling only
            // when the history is empty.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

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

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        // USER_LOGIN is the request code that openLoginActivity starts the login screen with.
        if (requestCode == RequestCodes.USER_LOGIN) {
            //登录返回
            reloadForLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen re-arms openLoginActivity.
        hasOpenLoginActivity = false;
    }

    private void reloadForLogin() {
        mWebView.clearHistory();
        reloadForLogin = true;
        String token = getToken();
        // Any "token=" text is removed before the new token is appended; for example "page?id=5"
        // becomes "page?id=5&token=T".
        if (mTargetUrl.contains("token=")) {
            mTargetUrl = mTargetUrl.replaceAll("token=", "");
        }
        if (mTargetUrl.contains("?")) {
            mTargetUrl = mTargetUrl + "&token=" + token;
        } else {
            mTargetUrl = mTargetUrl + "?token=" + token;
        }
        SystemUtils.log("reloadForLogin==" + mTargetUrl);
        mWebView.loadUrl(mTargetUrl);
    }

    private void openLoginActivity() {
        // A user who already passes checkLogin gets the token failure dialog instead of the login
        // screen.
        if (checkLogin()) {
            showTokenFailDialog(new WeakReference<Activity>(MyFunctionDetailActivity.this));
        } else {
            if (hasOpenLoginActivity) {
                return;
            }
            hasOpenLoginActivity = true;
            // Started with USER_LOGIN so that the result reaches hander4ActivityResult and
            // triggers reloadForLogin.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity",
                    MyFunctionDetailActivity.this.getString(R.string.zr_login_nav_title),
                    new Bundle(),
                    RequestCodes.USER_LOGIN);
        }
    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is emptied and its history cleared, and the WebView is detached from its
            // parent before destroy; the field is then set to null so onBackPressed skips it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private Object androidJsInterface() {
        return new AndroidJsInterface();
    }

    /**
     * An inner, non-static class, so its bridge methods can call the activity's methods directly.
     */
    class AndroidJsInterface {

        /**
         * Both verifyLogin overloads run openLoginActivity and return "success" whatever the login
         * state is.
         */
        @JavascriptInterface
        public String verifyLogin(String data) {
            //判断登录
            SystemUtils.log("verifyLogin==" + "data");

            openLoginActivity();
            return "success";

        }

        @JavascriptInterface
        public String verifyLogin() {
            //判断登录
            SystemUtils.log("verifyLogin");
            openLoginActivity();
            return "success";
        }

        @JavascriptInterface
        public String byebye() {
            finish();
            return "success";
        }


        /**
         * Glide's submit().get() blocks until the bitmap loads, with the disk cache turned off; a
         * load failure or interruption returns "error".
         */
        @JavascriptInterface
        public String saveImg(String url) {
            Bitmap bitmap;
            try {
                bitmap = Glide.with(MyFunctionDetailActivity.this).asBitmap().load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
                return "error";
            } catch (InterruptedException e) {
                e.printStackTrace();
                return "error";
            }

            // The gallery insert happens only when the permission callback runs, so "success"
            // means the bitmap loaded, not that it was saved.
            getExternalStoragePermissions(granted -> {
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                showToast("保存成功");
            });
            return "success";
        }

        /**
         * Not annotated, so the page cannot call it; it posts to the UI thread because WebView
         * calls must run there.
         */
        public void javaCallJs() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript: callFromJava()");
                }
            });

        }

        public void javaCallJs2() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript: callFromJava('param-from-java')");
                }
            });
        }

        @JavascriptInterface
        public String toMap(final double lat, final double lng, String addr) {
            WebRiskSearckActivity.showBottomSheetGrid(MyFunctionDetailActivity.this, lat, lng, addr);
            return "success";
        }

        @JavascriptInterface
        public String pushMontior(String data) {
            // The page sends JSON whose keys "url", "comId" and "comName" are read later in the
            // success callback.
            HashMap<String, String> params = GsonTool.getObjFromJson(data, HashMap.class);
            CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
            Map<String, String> data_map = new HashMap<>();
            // The area sent with the request is the id of the city cached as selected.
            data_map.put("areaId", selectedCity.getId() + "");
            data_map.put("type", "12");
            data_map.put("userSourceType", "1");
            // Posts the area request with app headers; the error callback is empty, so a failed
            // request opens nothing.
            httpPostAsyncWithAppHead(
                    "https://app-server.example/app/app/getMyByAreaIdAndType",
                    data_map,
                    null,
                    s -> {
                        SystemUtils.log(s);
                        hander4JsonResult(s, GetMyByAreaIdAndTypeResp.class, resp -> {
                            Bundle bundle = new Bundle();
                            String sourceUrl = params.get("url");
                            if (sourceUrl != null && !sourceUrl.isEmpty()) {
                                // Reuse the query of the page's url on the returned base url
                                int index = sourceUrl.indexOf("?");
                                // If the URL has no "?", index is -1 and the whole URL becomes the
                                // query text.
                                String queryText = sourceUrl.substring(index + 1);
                                bundle.putString("data", resp.getUrl() + "?" + queryText);
                            }
                            bundle.putString("demand_detail_comid", params.get("comId"));
                            bundle.putString("demand_detail_comname", params.get("comName"));
                            // Extra flags that WebRiskSearckActivity receives along with the
                            // company id and name.
                            bundle.putBoolean("uncheck_member", true);
                            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
                        });
                    },
                    throwable -> {

                    });
            return "success";
        }

        @JavascriptInterface
        public String nativeBackHomePage() {
            // Role "1" goes to the JRJG home screen, or its login screen if not logged in; any
            // other value, including none, goes to HomeActivity.
            String usr_role = getCacheDataInDisk("selected_user_role");
            if ("1".equals(usr_role)) {
                if (checkLogin()) {
                    startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.HomeJRJGActivity");
                } else {
                    startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
                }
            } else {
                startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.HomeActivity");
            }
            // This screen finishes after the home screen is started, whichever role branch ran.
            MyFunctionDetailActivity.this.finish();
            return "success";
        }
    }

}
