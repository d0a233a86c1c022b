/*
 * Checks the classroom tab of the home screen and the event screens it leads to, reading the
 * backend's JSON state to confirm stored sign-ups. Tests open the home screen, switch to the
 * classroom tab and click titles to start the detail screens. The sign-up dialog is filled field
 * by field. Sending a code and submitting run asynchronously, so each step waits for the toast
 * that marks its end before the next one. The detail activity that openSignUp opens is kept in a
 * field so the after-hook can reach it.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeActivity;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeTestBase;

/** The classroom tab: events and news, an event's detail and sign-up, my sign-ups. */
public class EventTest extends HomeTestBase {

    /**
     * One number is used both to fill the form and to look up the code that was sent, so the two
     * always match.
     */
    private static final String PHONE = "13800000001";

    /**
     * Set only by openSignUp. It stays null in tests that never open the form, and then the
     * after-hook does nothing.
     */
    private Activity detail;

    /** Reopening the form stops the code button's countdown, which would outlive the test in the shared task pool. */
    @After
    public void stopCountdown() {
        if (detail != null) detail.findViewById(R.id.tv_sign_up).performClick();
    }

    @Test
    public void classroomListsEventsAndNewsAndOpensTheirDetails() {
        HomeActivity home = launchHome(1);
        click(home, R.id.tab_4);
        View classroom = home.findViewById(R.id.classroom_pager);
        // texts collects the text of every view with that id under the pager, in tree order, so
        // the list order is the on-screen order.
        assertEquals(Arrays.asList("科创企业融资对接会", "2025年度普惠金融政策解读"), texts(classroom, R.id.classroom_al_title));
        assertEquals(Arrays.asList("报名中", "已结束"), texts(classroom, R.id.classroom_al_btn_cy));
        assertEquals(Arrays.asList("普惠金融政策解读会圆满举行"), texts(classroom, R.id.classroom_an_title));

        clickText(classroom, "科创企业融资对接会");
        Activity open = follow(ACTION + "EventSignUpDetailActivity");
        assertEquals("科创企业融资对接会", text(open, R.id.tv_title));
        assertEquals("杭州市西湖区文三路1号", text(open, R.id.tv_address));
        // An event still open for sign-up shows the sign-up button, while the ended one below
        // hides it (GONE).
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_sign_up).getVisibility());

        clickText(classroom, "2025年度普惠金融政策解读");
        Activity ended = follow(ACTION + "EventSignUpDetailActivity");
        assertEquals(View.GONE, ended.findViewById(R.id.tv_sign_up).getVisibility());

        ((ViewPager) classroom).setCurrentItem(1); // the user swipes to the news
        clickText(classroom, "普惠金融政策解读会圆满举行");
        Activity news = follow(ACTION + "EventNewsDetailActivity");
        assertEquals("普惠金融政策解读会圆满举行", text(news, R.id.tv_title));
    }

    @Test
    public void signingUpStoresTheSignUpAndMySignUpsListIt() {
        // Logging in before launchHome lets the home screen start with this user's session.
        login("qiye01");
        launchHome(1);
        Dialog form = openSignUp();
        fill(form, "张三", PHONE, "", "杭州示例科技有限公司", "财务总监", "zs@example.com");
        form.findViewById(R.id.tv_get_code).performClick();
        // from here on the code button's countdown keeps the task pool busy: wait for what is awaited
        waitFor(() -> app.getString(R.string.zr_hint_yzm_send_success).equals(toast()));
        // The form is filled again with the code read back for PHONE, which exists only after the
        // send toast above.
        fill(form, "张三", PHONE, smsCode(PHONE), "杭州示例科技有限公司", "财务总监", "zs@example.com");
        form.findViewById(R.id.tv_sure_submit).performClick();
        waitFor(() -> app.getString(R.string.zr_hint_def_action_success).equals(toast()));
        JsonArray enrollments = backend.state.getAsJsonObject("home").getAsJsonArray("enrollments");
        // The backend starts with one enrollment, so the new one makes two and sits at index 1.
        assertEquals(2, enrollments.size());
        assertEquals("张三", enrollments.get(1).getAsJsonObject().get("enrollName").getAsString());

        // Built directly with Robolectric, not followed from a click, because no click on the home
        // screen starts this list here.
        Activity mine = Robolectric.buildActivity(EventSignUpListActivity.class, new Intent(ACTION + "EventSignUpListActivity")).setup().get();
        View list = mine.findViewById(R.id.rcv_data);
        // The rows load asynchronously, so the test waits until the event's title is attached
        // before reading the row.
        waitFor(() -> withText(list, "科创企业融资对接会") != null);
        // findViewById returns the first cl_over in the list, which belongs to the open event's
        // row, and for an open event it is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.cl_over).getVisibility());
    }

    @Test
    public void signUpChecksNameAndCodeAndTheServerChecksTheCode() {
        launchHome(1);
        Dialog form = openSignUp();
        fill(form, "", PHONE, "123456", "某公司", "经理", "a@example.com");
        form.findViewById(R.id.tv_sure_submit).performClick();
        // The name is checked before the code, so an empty name is reported even though a code is
        // filled in.
        assertEquals(app.getString(R.string.event_sign_up_name_hint), toast());

        fill(form, "李四", PHONE, "", "某公司", "经理", "a@example.com");
        form.findViewById(R.id.tv_sure_submit).performClick();
        assertEquals(app.getString(R.string.event_sign_up_code_hint), toast());

        form.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> app.getString(R.string.zr_hint_yzm_send_success).equals(toast()));
        String code = smsCode(PHONE);
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        fill(form, "李四", PHONE, code.equals("000000") ? "111111" : "000000", "某公司", "经理", "a@example.com");
        form.findViewById(R.id.tv_sure_submit).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // A rejected code stores nothing, so the count stays at the one enrollment the backend
        // started with.
        assertEquals(1, backend.state.getAsJsonObject("home").getAsJsonArray("enrollments").size());
    }

    /** Opens the open event's detail from the classroom and its sign-up form. */
    private Dialog openSignUp() {
        // Needs launchHome to have run first, because homeController is the controller it set.
        HomeActivity home = homeController.get();
        click(home, R.id.tab_4);
        clickText(home.findViewById(R.id.classroom_pager), "科创企业融资对接会");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The click only queues the start, and the "data" extra carries the open event's id, 1.
        // The test then launches that intent itself so it can keep the activity in detail.
        assertEquals(1, started.getIntExtra("data", -1));
        detail = launch(started);
        click(detail, R.id.tv_sign_up);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets all six fields on every call, so an empty string clears a field left over from an
     * earlier fill.
     */
    private static void fill(Dialog form, String name, String phone, String code, String company, String post, String email) {
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.et_code)).setText(code);
        ((TextView) form.findViewById(R.id.et_business_name)).setText(company);
        ((TextView) form.findViewById(R.id.et_post)).setText(post);
        ((TextView) form.findViewById(R.id.et_email)).setText(email);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
