/*
 * Shows a web page whose address arrives in the intent extra "data", tagged with the user's cached
 * promotion code, and lets the user share that address to WeChat. initView builds the URL and then
 * calls initWebView, which wires progress, download and navigation handlers and loads the page.
 * Page script can call verifyLogin on the androidJsInterface bridge, which opens the login screen
 * when no user name is stored; the USER_LOGIN result then appends the token to mUrl and reloads.
 * The navigation-bar share button opens a bottom sheet whose two entries call shareWeb with the
 * chat or the moments scene, sharing the current mUrl. onDestroy blanks, detaches and destroys the
 * WebView.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;

public class AppShareActivity extends BaseActivity {
    private NumberProgressBar mProSchedule;
    /**
     * The address as loaded and shared. It grows as parameters are appended, so later shares
     * include the code and any token.
     */
    private String mUrl = "";

    WebView mWebView;

    @Override
    public void initView() {
        setNavigationBarRightImg(R.drawable.zr_icon_fenxiang);
        setNavigationBarRightImgOnClick(v -> {
            showBottomSheetGrid();
        });

        mProSchedule = findViewById(R.id.pro_schedule);
        mProSchedule.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        // getExtras() must be non-null, so the launching intent has to carry extras.
        mUrl = getIntent().getExtras().getString("data", "");

        // With no URL the WebView is never looked up, so mWebView stays null; onDestroy checks for
        // that.
        if (TextUtils.isEmpty(mUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        // When no promotion code is cached, a fixed default code is used so the code parameter is
        // always present.
        String pCode = getCacheDataInDisk("user_promotion_code");
        if (TextUtils.isEmpty(pCode)) {
            pCode = "000000";
        }

        this.mUrl += ("?code=" + pCode);
        initWebView();
    }

    private void initWebView() {
        mWebView = findViewById(R.id.mWebView);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Registers the bridge under the name androidJsInterface. Only its @JavascriptInterface
        // methods can be reached from page script.
        mWebView.addJavascriptInterface(androidJsInterface(), "androidJsInterface");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values below 100 move the bar. Completion is handled by onPageFinished, which
                // hides the bar.
                if (newProgress < 100) {
                    mProSchedule.setProgress(newProgress);
                }
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Files that the page offers for download are handed to an external app rather
                // than fetched here.
                downloadByBrowser(url);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProSchedule.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProSchedule.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow every link itself, so navigation stays
                // inside this screen.
                return false;
            }

        });
        mWebView.loadUrl(this.mUrl);
    }

    /**
     * 使用默认浏览器下载文件
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The BROWSABLE category limits the candidates to apps that accept links from a browser.
        // If no app can handle the intent, startActivity throws ActivityNotFoundException.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        if (requestCode == RequestCodes.USER_LOGIN) {
            String token = getToken();
            this.mUrl += ((this.mUrl.contains("?") ? "&" : "?") + "token=" + token);
            mWebView.loadUrl(this.mUrl);
        }
    }

    public void shareWeb(int wxSceneType) {
        // When WeChat is not installed, nothing is sent and the user gets a toast instead.
        if (!AppApplication.wxApi.isWXAppInstalled()) {
            showToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = this.mUrl;

        WXMediaMessage wxMsg = new WXMediaMessage(webObj);

        wxMsg.title = getString(R.string.zr_share_title);
        wxMsg.description = getString(R.string.zr_share_text);

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.zr_share_image_def);
        wxMsg.setThumbImage(bmp);

        SendMessageToWX.Req mReq = new SendMessageToWX.Req();
        mReq.message = wxMsg;
        // The scene comes from the bottom sheet: WXSceneSession sends to a chat and
        // WXSceneTimeline posts to moments.
        mReq.scene = wxSceneType;

        AppApplication.wxApi.sendReq(mReq);
    }

    private void showBottomSheetGrid() {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);
        builder
                .addItem(R.mipmap.icon_more_operation_share_friend, getString(R.string.zr_share_type_wechat), 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.icon_more_operation_share_moment, getString(R.string.zr_share_type_wechatmoments), 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        // The sheet is dismissed first. The tag given to addItem above (0 or 1)
                        // then picks the scene, and any other tag does nothing.
                        dialog.dismiss();
                        int tag = (Integer) itemView.getTag();
                        switch (tag) {
                            case 0:
                                shareWeb(SendMessageToWX.Req.WXSceneSession);
                                break;
                            case 1:
                                shareWeb(SendMessageToWX.Req.WXSceneTimeline);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build()
                .show();
    }

    private void openLoginActivity() {
        String name = getLoginUserName();
        // The login screen opens only when no user name is stored, so a signed-in user triggers
        // nothing. The USER_LOGIN request code is the one hander4ActivityResult checks to append
        // the token.
        if (TextUtils.isEmpty(name)) {
            String title = getString(R.string.zr_login_nav_title);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", title, new Bundle(), RequestCodes.USER_LOGIN);
        }
    }

    private Object androidJsInterface() {
        return new AndroidJsInterface();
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

        /**
         * This method is not annotated, so page script cannot call it. It posts to the UI thread
         * because WebView methods must run there, then invokes the page's callFromJava function.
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
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared before the view is removed from its
            // parent and destroyed. The cast expects the WebView to still sit in a ViewGroup.
            // Nulling the field afterwards lets later null checks see that the view has been
            // released.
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
