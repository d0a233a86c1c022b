/*
 * Generic in-app browser that loads the URL from the intent extra "data" and hides the WebView and
 * progress bar when that URL is empty. The navigation back button steps back through page history
 * before leaving, and a second close button, visible only while there is history, finishes at
 * once. Page script can ask for login or close the screen through the androidJsInterface bridge;
 * after a USER_LOGIN result the token is appended once and the page reloads. File inputs in the
 * page are served by a chooser that offers any content or a new camera photo. The picked file is
 * resolved to a real path and returned through whichever upload callback is pending, and every
 * other outcome answers that callback with null.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.web;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.PathUtil;

public class CommonWebActivity extends BaseActivity {
    /**
     * 5.0版本之前文件选择上传使用
     */
    private ValueCallback<Uri> mUploadCallBack;
    /**
     * 5.0版本及之后文件选择上传使用
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;

    private NumberProgressBar mProSchedule;
    /**
     * Path where the camera intent is asked to write its photo. It is reset on every chooser
     * launch and checked after the chooser returns.
     */
    private String mCameraFilePath;
    private String mUrl = "";
    private String mTargetUrl = "";

    WebView mWebView;

    @Override
    public void initView() {
        mUrl = getIntent().getExtras().getString("data", "");
        // init runs before the empty check because that check hides the views init looks up.
        init();
        if (TextUtils.isEmpty(mUrl)) {
            mProSchedule.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            return;
        }
        mWebView.loadUrl(this.mUrl);
    }

    private void init() {
        setNavigationLeftPlusBtnTitle("关闭");
        // The close button finishes outright. The back button goes through onBackPressed, which
        // first steps back in page history.
        setNavigationLeftPlusBtnOnClick(v -> {
            finish();
        });

        setNavigationBackBtnOnClick(v -> {
            onBackPressed();
        });

        this.showNavBottomLine();

        mProSchedule = findViewById(R.id.pro_schedule);
        mProSchedule.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        mWebView = findViewById(R.id.mWebView);
        mWebView.addJavascriptInterface(androidJsInterface(), "androidJsInterface");

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Values below 100 move the bar. Hiding it on completion is left to onPageFinished.
            if (newProgress < 100) {
                mProSchedule.setProgress(newProgress);
            }
        }

        // 旧版 WebView 通过以下隐藏回调进行文件选择
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // These overloads are not overrides: older WebViews look them up by signature. Each
            // stores the single-Uri callback, which onActivityResult or clearUploadMessage must
            // answer later.
            mUploadCallBack = uploadMsg;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadCallBack = uploadMsg;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadCallBack = uploadMsg;
            showFileChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the callback will be invoked later, from
            // onActivityResult or clearUploadMessage.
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
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProSchedule.setVisibility(View.GONE);
            // After each load the close button is shown only when there is history to go back to.
            // With no history, the back button already leaves the screen.
            if (view.canGoBack()) {
                setNavigationLeftPlusBtnVisibility(View.VISIBLE);
            } else {
                setNavigationLeftPlusBtnVisibility(View.GONE);
            }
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
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    };

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        if (requestCode == RequestCodes.USER_LOGIN) {
            String token = getToken();
            if (!mUrl.contains("?token")) {
                this.mUrl += ((this.mUrl.contains("?") ? "&" : "?") + "token=" + token);
            }
            mWebView.loadUrl(this.mUrl);
        }
    }

    private void openLoginActivity() {
        String name = getLoginUserName();
        if (TextUtils.isEmpty(name)) {
            String title = getString(R.string.zr_login_nav_title);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", title, new Bundle(), RequestCodes.USER_LOGIN);
        }
    }

    private Object androidJsInterface() {
        return new CommonWebActivity.AndroidJsInterface();
    }

    class AndroidJsInterface {

        @JavascriptInterface
        public String verifyLogin(String s) {
            System.out.println(s);
            openLoginActivity();
            return "success";
        }

        @JavascriptInterface
        public String verifyLogin() {
            openLoginActivity();
            return "success";
        }

        @JavascriptInterface
        public String byebye() {
            // Lets page script close the screen, returning the same fixed string as verifyLogin.
            finish();
            return "success";
        }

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
    }

    private void showFileChooser() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current millisecond count, so each launch gets a new path.
        // FileProviderUtils.getUriForFile wraps that path before it is handed to the camera app as
        // EXTRA_OUTPUT.
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(this, new File(mCameraFilePath)));

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        startActivityForResult(chooserIntent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER) {
            Uri result = null;
            // A URI is taken from the result only when the user confirmed; a cancel leaves result
            // null.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // When no URI came back, the camera file is tried instead, because a photo written to
            // EXTRA_OUTPUT is found on disk at mCameraFilePath. It is used only if the file
            // exists, so a cancel with no photo still yields null.
            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // 通知系统扫描相机拍摄的图片
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            if (result != null) {
                String filePath = PathUtil.getRealPathFromURI(this, result);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        Uri dataUri = Uri.fromFile(file);
                        // The callback follows the device's API level. On 5.0 and later it is the
                        // Uri[] callback from onShowFileChooser; below that, the single-Uri one
                        // from openFileChooser. A successful delivery nulls the callback and
                        // returns, skipping the cleanup below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadCallBackAboveL != null && dataUri != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[]{dataUri});
                                mUploadCallBackAboveL = null;
                                return;
                            }
                        } else {
                            if (mUploadCallBack != null && dataUri != null) {
                                mUploadCallBack.onReceiveValue(dataUri);
                                mUploadCallBack = null;
                                return;
                            }
                        }
                    }
                }
            }
            // Every path that delivers no file reaches here, so a pending request is always
            // answered, with null.
            clearUploadMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigates the page history first and leaves the screen only when there is no
        // history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            // onReceiveValue(null) answers the request as cancelled. Each callback is then dropped
            // so it cannot be answered twice.
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Teardown order: blank the page, clear history, detach the view from its parent,
            // destroy it, then null the field so later checks skip it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_common_web;
    }
}
