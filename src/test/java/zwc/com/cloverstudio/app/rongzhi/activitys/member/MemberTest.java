/*
 * Covers an institution user's membership centre, redeem codes, report and pay orders, and
 * invoices. Before each test the SDK is initialised and an institution user is logged in. Each
 * test then launches a screen by action and reads its views by id. List rows are read through
 * RecyclerView view holders. Dialog text, toasts and the backend's log show what the app did.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;

/** Membership centre, redeem codes, orders and invoices of an institution user (jrjg01 in the stand-in's data). */
public class MemberTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    @Before
    public void login() {
        AppApplication.getInstance().initSDK(); // as for a returning user
        logInAsInstitution(true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(Activity activity, int recyclerId, int position) {
        RecyclerView rcv = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so only positions
        // that are already bound can be read this way.
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If no dialog is showing, the failure message carries the latest toast and the backend
        // log so the cause is visible.
        assertTrue("toast: " + toast() + " log: " + backend.drainLog(), dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void memberCentreShowsExpiryPerPackageAndMyMemberships() {
        Activity centre = launch(ACTION + "MemberCenterActivity");
        // Each package shows its own expiry. An expired package's date row is hidden, a current
        // one offers renewal (续费) and an unopened one offers to open (去开通).
        assertEquals("有效期至2027-03-31", text(centre, R.id.tv_fxc_date));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_fxjk_date).getVisibility()); // expired 2026-06-30
        assertEquals("续费", text(centre, R.id.tv_fxc_action));
        assertEquals("去开通", text(centre, R.id.tv_znhk_action));

        Activity mine = launch(ACTION + "MyMemberCenterActivity");
        LinearLayout open = mine.findViewById(R.id.ll_content_open);
        assertEquals(1, open.getChildCount());
        assertEquals("风险查会员", text(open.getChildAt(0), R.id.tv_name));
        assertEquals("2027 年 03 月 31 日", text(open.getChildAt(0), R.id.tv_date));
        click(mine, R.id.navigation_right_title); // 历史开通记录
        LinearLayout history = mine.findViewById(R.id.ll_content_record);
        // The history holds two records; the second offers reopening, which opens the membership
        // centre with member_type 5.
        assertEquals(2, history.getChildCount());
        assertEquals("重新开通", text(history.getChildAt(1), R.id.rbtn_action));
        tap(history.getChildAt(1).findViewById(R.id.rbtn_action));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "MemberCenterActivity", next.getAction());
        assertEquals(5, next.getIntExtra("member_type", 0));
    }

    private Activity redeem(String code) {
        // The redeem screen gets 2 in its data extra. After the code is typed, the action tap
        // sends it and idling waits for the answer.
        Activity activity = launch(new Intent(ACTION + "RedeemCodeActivity").setPackage(app.getPackageName()).putExtra("data", 2));
        ((EditText) activity.findViewById(R.id.et_redeem_code)).setText(code);
        click(activity, R.id.rbtn_action);
        idle();
        return activity;
    }

    @Test
    public void validCodeExtendsTheMembershipOnce() {
        redeem("RZFXC2026");
        assertEquals(app.getString(R.string.redeem_success_tips), dialogText());
        assertEquals("有效期至2028-03-31", text((Activity) launch(ACTION + "MemberCenterActivity"), R.id.tv_fxc_date));

        // Using the same code again is refused, so a code extends the membership only once.
        redeem("RZFXC2026");
        assertEquals("该兑换码已被使用", dialogText());
    }

    @Test
    public void unknownOrEmptyCodeIsRefused() {
        redeem("NOSUCHCODE");
        assertEquals("兑换码不存在", dialogText());

        // A code of only a space is caught before any request and answered with a toast, not a
        // dialog.
        redeem(" ");
        assertEquals("请输入兑换码", toast());
    }

    @Test
    public void reportOrdersPerStatusDownloadAndResend() throws Exception {
        Activity orders = launch(ACTION + "OrderActivity");
        // A status filter reloads the list for that status, and its label then carries the count,
        // here one finished report.
        tap(((TextView) orders.findViewById(R.id.ofs_report).findViewById(R.id.cb_1))); // 生成成功
        idle();
        assertEquals("生成成功1", text(orders.findViewById(R.id.ofs_report), R.id.cb_1));
        View finished = row(orders, R.id.rcv_report_data, 0);
        assertEquals("RO202611010001", text(finished, R.id.tv_order_number));
        tap(finished);
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The finished report is saved under credit/ in the app's external files dir and opened by
        // a VIEW intent; its first four bytes must be the PDF signature.
        byte[] pdf = Files.readAllBytes(new File(app.getExternalFilesDir(null), "credit/企业评估报告.pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));

        tap(((TextView) orders.findViewById(R.id.ofs_report).findViewById(R.id.cb_3))); // 生成失败
        idle();
        View failed = row(orders, R.id.rcv_report_data, 0);
        assertEquals("RO202611150001", text(failed, R.id.tv_order_number));
        tap(failed.findViewById(R.id.rbtn_action));
        idle();
        // Resending mails the failed report; a second resend straight after is refused with a
        // one-minute wait.
        assertTrue(String.join("\n", backend.drainLog()).contains("Mail to jrjg01@example.com: report RO202611150001"));
        tap(failed.findViewById(R.id.rbtn_action));
        idle();
        assertEquals("请1分钟后再试", toast());
    }

    @Test
    public void payOrdersPerStatusAndDeleteAFailedOne() {
        Activity orders = launch(ACTION + "OrderActivity");
        click(orders, R.id.rb_pay);
        tap(((TextView) orders.findViewById(R.id.ofs_pay).findViewById(R.id.cb_3))); // 开通失败
        idle();
        assertEquals("开通失败1", text(orders.findViewById(R.id.ofs_pay), R.id.cb_3));
        View failed = row(orders, R.id.rcv_pay_data, 0);
        assertEquals("PO202611250001", text(failed, R.id.tv_order_number));
        // The log is drained first, so only the delete call is looked for afterwards.
        backend.drainLog();
        tap(failed.findViewById(R.id.rbtn_action));
        idle();
        assertTrue(String.join("\n", backend.drainLog()).contains("deleteByOrderNo -> 200/status=200 删除成功"));
        RecyclerView rcv = orders.findViewById(R.id.rcv_pay_data);
        // View type 999 at position 0 means the deleted order was the only failed one and just the
        // end-of-list row is left.
        assertEquals(999, rcv.getAdapter().getItemViewType(0)); // only the "no more" row is left
    }

    @Test
    public void aPaidOrderWithoutInvoiceOpensInvoicingWithItsNumber() {
        Activity orders = launch(ACTION + "OrderActivity");
        click(orders, R.id.rb_pay);
        // The third pay row is a paid order with no invoice yet, and its action opens invoicing
        // with the order number in data.
        View paid = row(orders, R.id.rcv_pay_data, 2);
        assertEquals("PO202609010001", text(paid, R.id.tv_order_number));
        tap(paid.findViewById(R.id.rbtn_action)); // 申请开票
        Intent invoicing = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "InvoiceManageActivity", invoicing.getAction());
        assertEquals("PO202609010001", invoicing.getStringExtra("data"));
    }

    @Test
    public void invoiceableOrdersTickedSumAndTaxRecords() {
        Activity invoices = launch(ACTION + "InvoiceManageActivity");
        tap(row(invoices, R.id.rcv_apply_data, 0)); // 征银报告 600
        assertEquals("¥600", text(invoices, R.id.tv_all_money));
        assertEquals("1", text(invoices, R.id.tv_order_number));
        // Checking all ticks both invoiceable orders: 600 plus the other's 1200 gives ¥1800 over 2
        // orders.
        click(invoices, R.id.cb_check_all);
        assertEquals("¥1800", text(invoices, R.id.tv_all_money));
        assertEquals("2", text(invoices, R.id.tv_order_number));

        click(invoices, R.id.rb_record);
        assertEquals("PO202506300001", text(row(invoices, R.id.rcv_record_data, 0), R.id.tv_order_number));
    }

    @Test
    public void invoiceTitleScreensOpenAsTheirCodeSetsOut() {
        Activity invoices = launch(ACTION + "InvoiceManageActivity");
        click(invoices, R.id.rbtn_apply_invoice); // the title choice, then "+"
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        assertEquals(ACTION + "InvoiceTitleActivity", shadowOf(app).getNextStartedActivity().getAction());

        Activity titles = launch(ACTION + "InvoiceTitleActivity");
        click(titles, R.id.navigation_right_img);
        Activity add = follow(ACTION + "AddInvoiceTitleActivity");
        click(add, R.id.navigation_right_title); // 保存
        assertTrue(add.isFinishing());

        Activity detail = launch(ACTION + "InvoiceTitleDetailActivity");
        // Deleting a title first asks for confirmation in a dialog.
        click(detail, R.id.rbtn_delete);
        assertEquals(app.getString(R.string.delete_invoice_title_tips), dialogText());
    }
}
