/*
 * A WebView that turns on JavaScript and DOM storage in its own constructor, so both are set
 * before any page can be loaded into it.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内网页用的WebView：开启 JavaScript 和 DOM 存储（页面通过 androidJsInterface 调用客户端）
 */
public class MyWebView extends WebView {

    /**
     * Passes null attributes so views created in code get the same settings.
     */
    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
