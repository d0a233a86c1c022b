/*
 * Hosts a WebView that loads a bundled HTML page from assets with JavaScript enabled, and exposes
 * an AndroidJsInterface instance to page scripts as "androidJsInterface". Page scripts can ask to
 * go back to a home screen chosen from the cached user role, or ask for a login check that opens
 * the login screen when no user name is cached. Calls in the other direction go through javaCallJs
 * and javaCallJs2, which load javascript: URLs into the same WebView on the UI thread.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;

public class MessageDetailActivity extends BaseActivity {

    WebView mWebView;

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置js可用
        // Only methods annotated with @JavascriptInterface can be called from the page. javaCallJs
        // and javaCallJs2 lack the annotation, so only Java code can invoke them.
        mWebView.addJavascriptInterface(androidJsInterface(), "androidJsInterface"); //添加js监听 这样html就能调用客户端
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.loadUrl("file:///android_asset/www/demo.html");// 加载assets文件夹下的www文件夹中的demo.html文件
    }

    private void openLoginActivity() {
        // The login screen opens only when no user name is cached, and its result comes back under
        // RequestCodes.USER_LOGIN.
        if(TextUtils.isEmpty(getLoginUserName())){
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", getString(R.string.zr_login_nav_title), new Bundle(), RequestCodes.USER_LOGIN);
        }
    }

    private Object androidJsInterface() {
        return new AndroidJsInterface();
    }

    class AndroidJsInterface {
        @JavascriptInterface
        public String nativeBackHomePage() {
            if("1".equals(getCacheDataInDisk("selected_user_role"))){
                if(checkLogin()){
                    startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.HomeJRJGActivity");
                } else {
                    startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
                }
            } else {
                startActivityClear("zwc.com.cloverstudio.app.rongzhi.action.HomeActivity");
            }
            finish();
            return "success";
        }

        @JavascriptInterface
        public String verifyLogin(String data) {
            // JavaScript can call verifyLogin with or without an argument; the argument is only
            // printed to standard output.
            System.out.println(data);
            openLoginActivity();
            return "success";
        }

        @JavascriptInterface
        public String verifyLogin() {
            openLoginActivity();
            return "success";
        }

        /**
         * 在UI线程中调用页面里的 callFromJava 方法
         */
        public void javaCallJs() {
            // WebView methods must run on the UI thread, so the loadUrl call is posted there with
            // runOnUiThread.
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
                    // 调用页面方法时需加 "javascript:" 前缀，参数写在括号内
                    mWebView.loadUrl("javascript: callFromJava('param-from-java')");
                }
            });
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_message_detail;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }
}
