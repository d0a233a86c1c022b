/*
 * Robolectric tests that drive the personal-information screen against the test backend. Each test
 * first logs in as the account qiye01 by writing preferences to disk. It then launches the list
 * activity and opens an editor by clicking an item. Finally it checks the backend user record and
 * the list after the editor's result is handed back. openEditor stores the started intent in the
 * shared request field, so returnResult must follow the matching openEditor, because it replays
 * that intent as the request the editor answered. The avatar test plays each step of the pick,
 * crop and upload chain by feeding results to the activities the app starts.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeNormalItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/** Personal information: view it, edit the text items and the job type, change the avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInformationTest extends AppTest {

    /**
     * Prefix of the implicit actions the app's screens are started with; tests append the screen
     * name.
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    @Before
    public void logIn() {
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        AppApplication.getInstance().initSDK();
        // The city, role, account and a token issued by the backend are all written before any
        // screen starts, so every launch begins already logged in as qiye01.
        CityItem city = new CityItem();
        city.setId(1);
        city.setCity("杭州");
        city.setUrl("https://city-hangzhou.example/apppp/");
        CacheTool.getInstance().cacheCityInfo(city);
        disk("selected_user_role", "7");
        disk("user_account", "qiye01");
        disk("token", backend.newToken("qiye01"));
    }

    /**
     * Looked up afresh for each check, so assertions read what the editors saved; the first test
     * also adds a property to the returned object before launching, and the list then shows it.
     */
    private JsonObject user() {
        return backend.findUser("account", "qiye01");
    }

    /**
     * The list shows each field's current value as the subtitle of its ZrMeNormalItemView row.
     */
    private String item(Activity info, int id) {
        return ((ZrMeNormalItemView) info.findViewById(id)).getSubTitle();
    }

    /**
     * Intent of the last editor started by openEditor; returnResult hands it back as the answered
     * request, so it must come from the editor being finished.
     */
    private Intent request;

    /**
     * Robolectric records an activity the app starts instead of running it, so the test checks the
     * recorded action and then launches a copy of that intent itself.
     */
    private Activity openEditor(Activity info, int item, String action) {
        click(info, item);
        request = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + action, request.getAction());
        return launch(new Intent(request));
    }

    /** Hands the editor's result back to the list as the system does. */
    private void returnResult(Activity info, Activity editor) {
        // The editor must have finished itself after saving; only then are its stored result code
        // and intent final.
        assertTrue(editor.isFinishing());
        shadowOf(info).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Runs the list's result handling on the main looper before any subtitle is read.
        idle();
    }

    @Test
    public void editsNameAndJobTypeAndTheListShowsThem() {
        user().addProperty("userName", "王小明");
        Activity info = launch(ACTION + "PersonalInformationActivity");
        assertEquals("qiye01", item(info, R.id.item_yhm));
        assertEquals("王小明", item(info, R.id.item_zsxm));
        assertEquals("未填写", item(info, R.id.item_nc));

        Activity edit = openEditor(info, R.id.item_nc, "PersonalInformationEditActivity");
        ((EditText) edit.findViewById(R.id.editText)).setText("小明");
        // The navigation bar's right title is the save action; it calls the backend, shows the
        // success toast and finishes the editor.
        click(edit, R.id.navigation_right_title);
        assertEquals(app.getString(R.string.zr_hint_update_personinfo_success), toast());
        assertEquals("小明", user().get("avatar").getAsString());
        returnResult(info, edit);
        assertEquals("小明", item(info, R.id.item_nc));

        // the job type editor is started under the action PersonalInformationEditZyActivity
        Activity job = openEditor(info, R.id.item_zylx, "PersonalInformationEditZyActivity");
        // The action resolves to PersonalInformationEdit2Activity, so a change to that mapping
        // fails here first.
        assertTrue(job instanceof PersonalInformationEdit2Activity);
        // btn_5 is a preset choice; saving writes its text into the user's title.
        click(job, R.id.btn_5);
        click(job, R.id.navigation_right_title);
        assertEquals("企业家", user().get("title").getAsString());
        returnResult(info, job);
        assertEquals("企业家", item(info, R.id.item_zylx));

        job = openEditor(info, R.id.item_zylx, "PersonalInformationEditZyActivity");
        // btn_9 is the custom choice, whose embedded EditText supplies the title text instead of a
        // preset.
        click(job, R.id.btn_9);
        ((EditText) job.findViewById(R.id.btn_custom).findViewById(R.id.editText)).setText("自由职业");
        click(job, R.id.navigation_right_title);
        returnResult(info, job);
        assertEquals("自由职业", user().get("title").getAsString());
        assertEquals("自由职业", item(info, R.id.item_zylx));
    }

    @Test
    public void emptyValuesAndSpecialCharactersAreNotSaved() {
        Activity info = launch(ACTION + "PersonalInformationActivity");
        Activity edit = openEditor(info, R.id.item_lxdz, "PersonalInformationEditActivity");
        // Saving with nothing typed is refused with a toast that names the field, and the editor
        // stays open.
        click(edit, R.id.navigation_right_title);
        assertEquals("请输入联系地址", toast());
        EditText text = edit.findViewById(R.id.editText);
        // Typing text with a special character shows the error toast and clears the whole field,
        // not just the offending character.
        text.setText("杭州 西湖区#");
        assertEquals(app.getString(R.string.zr_hint_error_spec), toast());
        assertEquals("", text.getText().toString());
        assertFalse(edit.isFinishing());

        Activity job = openEditor(info, R.id.item_zylx, "PersonalInformationEditZyActivity");
        click(job, R.id.navigation_right_title);
        assertEquals("请输入职业类型", toast());
        // Choosing the custom option with its text left empty is refused like having no choice at
        // all.
        click(job, R.id.btn_9);
        click(job, R.id.navigation_right_title);
        assertEquals("请输入职业类型", toast());
        assertFalse(job.isFinishing());
        // Neither refused save may have reached the backend.
        assertFalse(user().has("title") || user().has("address"));
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndShown() throws Exception {
        Activity info = launch(ACTION + "PersonalInformationActivity");
        click(info, R.id.item_profile);
        // The avatar item opens a chooser dialog; the album option is found in its view tree by
        // its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 300x200 PNG in the cache dir is returned as the picked content, the way a gallery
        // returns a file Uri.
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // UCrop's screen: 1:1 crop into the cache file the app names
        Intent crop = shadowOf(info).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output path must carry the account name, and X divided by Y must be exactly 1
        // for a square crop.
        assertTrue(output.getPath().contains("qiye01_"));
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        File cropped = new File(output.getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // The test does UCrop's work itself: x=50 with width 200 cuts a centred square from
            // the 300-wide picture (50 + 200 + 50 = 300) and writes it as JPEG to the output path.
            Bitmap.createBitmap(bitmap, 50, 0, 200, 200).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();

        assertEquals("头像更新成功", toast());
        String icon = user().get("icon").getAsString();
        // The saved icon must be a .jpg whose last path segment is a key in the backend's
        // persons.icons store, which shows the upload arrived.
        assertTrue(icon.endsWith(".jpg"));
        String name = icon.substring(icon.lastIndexOf('/') + 1);
        assertTrue(backend.state.getAsJsonObject("persons").getAsJsonObject("icons").has(name));
        // The cropped file must be deleted once it is uploaded.
        assertFalse(cropped.exists());
    }

    /**
     * Depth-first search for TextViews whose text equals the label; every match is clicked, not
     * only the first.
     */
    private static void clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            android.view.View row = view;
            while (!row.isClickable() && row.getParent() instanceof android.view.View) row = (android.view.View) row.getParent();
            row.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
