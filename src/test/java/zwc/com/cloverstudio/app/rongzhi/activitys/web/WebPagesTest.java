/*
 * Covers the web screens that host a page and a JavaScript bridge named androidJsInterface. Tested
 * paths are logging in from the page and reloading with the new token, closing, sending other
 * hosts outside the app, offering installed map apps, sharing, and saving a long picture sent from
 * the page. Each screen is opened by action with the URL in data and a hide_navigation_bar flag.
 * Tests call the bridge object that Robolectric recorded on the WebView, then read the last loaded
 * URL, the next started activity and toasts. Native graphics mode gives real bitmaps, so the saved
 * picture's pixels can be checked.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;

/** The web function pages and their bridge, sharing the app, and the long picture saved from a web page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";
    /**
     * Links on this page's host stay inside the WebView; links to any other host leave it.
     */
    private static final String PAGE = "https://city-hangzhou.example/web/todo.html";

    private <T extends Activity> T open(String screen, String url, boolean hideNavigationBar) {
        return launch(new Intent(ACTION + screen).setPackage(app.getPackageName())
                .putExtra("data", url).putExtra("hide_navigation_bar", hideNavigationBar));
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.mWebView);
    }

    private void waitFor(BooleanSupplier condition) {
        // Idles up to 100 times until the condition holds, then asserts it, so a condition never
        // met fails instead of hanging.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void verifyLoginLeadsToLoginAndReloadsWithTheNewToken() {
        MyFunctionDetailActivity page = open("MyFunctionDetailActivity", PAGE, false);
        assertTrue(web(page).getSettings().getJavaScriptEnabled());
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());
        MyFunctionDetailActivity.AndroidJsInterface bridge = (MyFunctionDetailActivity.AndroidJsInterface)
                shadowOf(web(page)).getJavascriptInterface("androidJsInterface");

        // verifyLogin starts the login screen. Once a token is stored, a RESULT_OK result makes
        // the page reload with the token appended as a query parameter.
        bridge.verifyLogin("{}");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(ACTION + "LoginActivity", login.getAction());
        disk("token", "T-NEW");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(PAGE + "?token=T-NEW", shadowOf(web(page)).getLastLoadedUrl());

        // byebye from the page finishes the hosting screen.
        bridge.byebye();
        assertTrue(page.isFinishing());
    }

    @Test
    public void commonWebPageLogsInAndCloses() {
        CommonWebActivity page = open("CommonWebActivity", PAGE, false);
        CommonWebActivity.AndroidJsInterface bridge = (CommonWebActivity.AndroidJsInterface)
                shadowOf(web(page)).getJavascriptInterface("androidJsInterface");
        // This screen's bridge takes no argument for verifyLogin, unlike the function detail
        // page's.
        bridge.verifyLogin();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(ACTION + "LoginActivity", login.getAction());
        disk("user_account", "qiye01");
        disk("token", "T-NEW");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(PAGE + "?token=T-NEW", shadowOf(web(page)).getLastLoadedUrl());
        bridge.byebye();
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharingTheAppNeedsWeChat() {
        disk("user_promotion_code", "QY2001");
        Activity share = open("AppShareActivity", "https://app-server.example/images/html/share.html", false);
        // The stored promotion code is appended as ?code=, so a token added later joins with &.
        assertEquals("https://app-server.example/images/html/share.html?code=QY2001", shadowOf(web(share)).getLastLoadedUrl());
        click(share, R.id.navigation_right_img);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.zr_share_type_wechat));
        // Choosing the chat-app share option without that app installed only shows a toast.
        assertEquals("您还没有安装微信", toast());
    }

    @Test
    public void theSharePageLogsInKeepingItsCode() {
        disk("user_promotion_code", "QY2001");
        AppShareActivity share = open("AppShareActivity", "https://app-server.example/images/html/share.html", false);
        ((AppShareActivity.AndroidJsInterface) shadowOf(web(share)).getJavascriptInterface("androidJsInterface")).verifyLogin();
        disk("token", "T-NEW");
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The reload keeps the code and appends the token after it.
        assertEquals("https://app-server.example/images/html/share.html?code=QY2001&token=T-NEW", shadowOf(web(share)).getLastLoadedUrl());
    }

    @Test
    public void linksToAnotherHostOpenOutsideThePagesWithTheBridge() {
        for (String[] screen : new String[][]{{"WebRiskSearckActivity", "https://api.company.example/risk/detail.html"}, {"MyFunctionDetailActivity", PAGE}}) {
            Activity page = open(screen[0], screen[1], false);
            WebViewClient client = shadowOf(web(page)).getWebViewClient();
            // A link on the same host returns false and stays in the page. Another host returns
            // true and is handed on in a VIEW intent carrying its URL.
            assertFalse(client.shouldOverrideUrlLoading(web(page), link(screen[1].replace(".html", "-more.html"))));
            assertTrue(client.shouldOverrideUrlLoading(web(page), link("https://elsewhere.example/page.html")));
            Intent outside = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals("https://elsewhere.example/page.html", outside.getDataString());
        }
    }

    @Test
    public void theMapChoiceOffersTheInstalledMapApps() {
        // Registers the package named by MapUtil's GAODE constant, so that map app counts as
        // installed when the choice is built.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        WebRiskSearckActivity page = open("WebRiskSearckActivity", "https://api.company.example/risk/detail.html", true);
        ((WebRiskSearckActivity.AndroidJsInterface) shadowOf(web(page)).getJavascriptInterface("androidJsInterface"))
                .toMap(30.27, 120.15, "杭州示例科技有限公司");
        idle();
        // Picking the offered entry starts an intent bound to that package, as MapUtil.open builds
        // it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        assertEquals("com.autonavi.minimap", shadowOf(app).getNextStartedActivity().getPackage());
    }

    /**
     * A main-frame GET with a user gesture and no headers, just enough for
     * shouldOverrideUrlLoading to read its URL.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void aLongPictureFromTheWebPageIsSavedWithItsWatermark() throws Exception {
        // A pure white 300x900 picture makes any drawn watermark show up as non-white pixels.
        Bitmap picture = Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The page sends the image as a base64 PNG data URL without line breaks, alongside the
        // company name, report type and watermark text.
        JSONObject json = new JSONObject().put("img", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
                .put("comName", "杭州示例科技有限公司").put("type", "风险报告").put("watermark", "示例银行 张三");

        WebRiskSearckActivity page = open("WebRiskSearckActivity", "https://api.company.example/risk/detail.html", true);
        ((WebRiskSearckActivity.AndroidJsInterface) shadowOf(web(page)).getJavascriptInterface("androidJsInterface"))
                .sendImg(json.toString());
        // The long picture screen starts only after the image is handled, so the test idles until
        // an activity start is pending.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity longPicture = follow(ACTION + "LongPictureShareActivity");
        assertEquals("杭州示例科技有限公司", ((TextView) longPicture.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("风险报告", ((TextView) longPicture.findViewById(R.id.rbtn_type)).getText().toString());

        // Saved pictures land in risksearch under the app's external files dir; exactly one file
        // must appear there.
        File dir = new File(app.getExternalFilesDir(null), "risksearch");
        click(longPicture, R.id.rbtn_save);
        waitFor(() -> "保存成功".equals(toast()));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertNotNull(image);
        boolean marked = false;
        // Every second pixel from half height down is tested, and any red channel under 240 counts
        // as watermark ink on the white source.
        for (int y = image.getHeight() / 2; y < image.getHeight() && !marked; y += 2) { // the white picture's part
            for (int x = 0; x < image.getWidth() && !marked; x += 2) marked = Color.red(image.getPixel(x, y)) < 240;
        }
        assertTrue("the watermark is drawn on the picture", marked);
    }

    private static void clickText(View view, String text) {
        // Walks the whole view tree and, for every view whose text equals the given text, clicks
        // the nearest clickable ancestor, so each match is clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View item = view;
            while (!item.isClickable() && item.getParent() instanceof View) item = (View) item.getParent();
            item.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
