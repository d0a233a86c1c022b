/*
 * Robolectric tests of the scan screen's album path. Before each test a city is cached, and a test
 * may also write a logged-in user to device storage. The pick helper renders a QR code of a given
 * text to a PNG in the cache directory and hands it back as the result of the screen's image
 * chooser. It then waits until a toast or a new dialog shows that the screen reacted. The tests
 * check the confirm dialog, the toast, whether the screen finishes, and the PC logins the backend
 * recorded.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/** Log in on the PC site with a QR code picked from a file. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest extends AppTest {

    /**
     * Prefix of the app's custom intent actions; appending a screen name gives the action that
     * launches it.
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * Runs before each test so every scan has a city; its id 1 is the value the confirmed-login
     * test later expects as the recorded areaId.
     */
    @Before
    public void chooseCity() {
        CityItem city = new CityItem();
        city.setId(1);
        city.setCity("杭州");
        CacheTool.getInstance().cacheCityInfo(city);
    }

    /**
     * Writes the role, account and a backend-issued token for qiye01 to device storage, which is
     * what the screen reads as a logged-in user; the refusal test scans once before calling it.
     */
    private void logIn() {
        disk("selected_user_role", "7");
        disk("user_account", "qiye01");
        disk("token", backend.newToken("qiye01"));
    }

    /** Picks a picture of a QR code holding this text through the screen's "album" button. */
    private Activity pick(String text) throws Exception {
        // The right navigation title opens a chooser whose wrapped intent must ask for images; the
        // assertion fails if it asks for any other type.
        Activity scan = launch(ACTION + "ScanCodeActivity");
        click(scan, R.id.navigation_right_title);
        Intent chooser = shadowOf(scan).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Encodes the text as a 240 by 240 matrix and copies it pixel by pixel, black for set
        // modules and white otherwise, so the screen decodes a plain black-on-white code.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The toast count and latest dialog are read before the result is delivered so the wait
        // can tell a new reaction from an old one; otherwise the second pick in the refusal test
        // would return at once on the first pick's toast.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != before);
        return scan;
    }

    /**
     * Idles the main looper up to 100 times until the condition holds, then asserts it, so a
     * reaction that never comes fails the test instead of hanging it.
     */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aConfirmedCodeLogsInOnThePc() throws Exception {
        logIn();
        // The backend is expected to record the text before the & as the login id, together with
        // area id 1 and the logged-in account.
        Activity scan = pick("PC-7f3a9c&1");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "是否允许登录PC端？"));
        withText(confirm.getWindow().getDecorView(), "确认").performClick();
        idle();
        assertEquals("PC端登录成功", toast());
        // Confirming closes the scan screen as well as showing the success toast.
        assertTrue(scan.isFinishing());
        JsonArray logins = backend.state.getAsJsonObject("persons").getAsJsonArray("pcLogins");
        JsonObject login = logins.get(0).getAsJsonObject();
        assertEquals("PC-7f3a9c", login.get("id").getAsString());
        assertEquals("1", login.get("areaId").getAsString());
        assertEquals("qiye01", login.get("account").getAsString());
    }

    @Test
    public void otherCodesAndLoggedOutUsersAreRefused() throws Exception {
        // Not logged in yet, so the code is refused with the unlogin string resource.
        Activity scan = pick("PC-7f3a9c&1");
        assertEquals(app.getString(R.string.zr_qr_scan_unlogin), toast());
        logIn();
        // Logged in, a text that is not a PC login code is refused, the screen stays open and the
        // backend still lists no PC logins.
        scan = pick("https://example.com/not-a-login-code");
        assertEquals("无效的二维码", toast());
        assertFalse(scan.isFinishing());
        assertEquals(0, backend.state.getAsJsonObject("persons").getAsJsonArray("pcLogins").size());
    }

}
