/*
 * Exercises an institution's demand workflow. The stage tab is built on a bare activity, and its
 * counters, paging, filters and search are checked. Rows tapped in each stage open the matching
 * detail screen, where demands are followed, audited, credited or refused, pushed to a guarantor,
 * given a loan and closed. Each detail call reopens the tab against the backend's current JSON
 * state, and assertions read that state back through demand, fi and status. The tab's event
 * registration is undone after each test.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;

/**
 * The demand stages as jrjg01 (institution F1001 of stubs/backend/data.json). Stages of its demands: new D001–D003 (D003
 * credited by F1002), D011–D018; audit D006, D010; credit D004 (guarantee, accepted by G3001), D005 (guarantee, not
 * pushed), D007 (product P01, limit 500, audited 2026-08-25); loan D008 (credited 200 from 2026-06-10); finished D009.
 * The tab is made as HomeJRJGActivity makes its tab 2; a row tap opens the detail as the home's sendToDemandDetail.
 */
public class DemandTest extends AppTest {

    /**
     * The controller under test; set by openTab and unregistered after each test.
     */
    private DemandController tab;
    /**
     * Set by the delegate's itemOnClick when a row is tapped, and read by detail to build the
     * intent.
     */
    private DemandBasic tapped;
    private Consts.DemandTypeEnum tappedType;

    @After
    public void unregister() {
        // Null when a test never opened the tab; otherwise the controller's registration is
        // undone.
        if (tab != null) tab.unregisterEvent();
    }

    /** Logged in as jrjg01 in 杭州, with the keys LoginJRJGActivity keeps on disk. */
    private void login() {
        logInAsInstitution(true);
    }

    private void openTab() {
        login();
        // A plain Activity hosts the controller, so no home-screen code runs around it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        tab = new DemandController(home);
        // The delegate only records the tapped item and its stage type; the loading callbacks do
        // nothing.
        tab.setDelegate(new DemandController.DemandControllerDelegate() {
            public void itemOnClick(DemandBasic item, Consts.DemandTypeEnum type) {
                tapped = item;
                tappedType = type;
            }

            public void showLoadding() {
            }

            public void hideLoadding() {
            }
        });
        home.setContentView(tab, new ViewGroup.LayoutParams(-1, -1));
        tab.registerEvent();
        idle();
    }

    /**
     * performClick, then idle, so posted work and backend replies finish before the next
     * assertion.
     */
    private void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads company names from the adapter's items, not from laid-out rows, so rows off screen
     * count too; items with no name are skipped.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView rv = tab.findViewById(R.id.rcv_data);
        for (Object o : ((BasePullLoadListAdapter<?, ?>) rv.getAdapter()).getItems()) {
            if (((DemandBasic) o).getComName() != null) names.add(((DemandBasic) o).getComName());
        }
        return names;
    }

    /** Child i of a laid-out recycler view. */
    private static View child(RecyclerView rv, int i) {
        // A RecyclerView that was never laid out has no children, so it is measured 720 wide with
        // unbounded height and laid out before getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.getChildAt(i);
    }

    /** Taps the row of this company in the stage's list and opens the detail the way sendToDemandDetail does. */
    private <T extends Activity> T detail(int stage, String comName) {
        openTab();
        // Stage 0 to 4 picks tab label tv_text_0 to tv_text_4.
        click(tab.findViewById(new int[]{R.id.tv_text_0, R.id.tv_text_1, R.id.tv_text_2, R.id.tv_text_3, R.id.tv_text_4}[stage]));
        int row = names().indexOf(comName);
        // The message lists the names that were shown, to make a miss readable.
        assertTrue(comName + " in " + names(), row >= 0);
        // Tapping the row's item view calls the delegate, which fills tapped and tappedType.
        click(child(tab.findViewById(R.id.rcv_data), row).findViewById(R.id.xqtj_item));
        // Copies the tapped item's fields under the extra keys the detail screens read.
        Bundle data = new Bundle();
        data.putString("demand_detail_id", tapped.getDemandNo());
        data.putString("demand_detail_address", tapped.getAddress());
        // When the item has no sicLevrl, its industry is sent under that key instead.
        data.putString("demand_detail_siclevrl", Optional.ofNullable(tapped.getSicLevrl()).orElse(tapped.getIndustry()));
        data.putString("demand_detail_rating", tapped.getRating());
        data.putString("demand_detail_specifiedstatus", tapped.getSpecifiedStatus());
        data.putString("demand_detail_comid", tapped.getComId());
        data.putString("demand_detail_comname", tapped.getComName());
        data.putString("demand_detail_status", tapped.getStatus());
        data.putString("demand_detail_guaranty_type", tapped.getGuarantyType());
        // The type's ordinal picks the activity suffix: ordinal 2 gives
        // DemandDetailCreditActivity, and the fifth ordinal gives the empty suffix, so a finished
        // demand opens DemandDetailActivity.
        String name = new String[]{"Follow", "Audit", "Credit", "Loan", ""}[tappedType.ordinal()];
        return launch(new Intent("zwc.com.cloverstudio.app.rongzhi.action.DemandDetail" + name + "Activity")
                .setPackage(app.getPackageName()).putExtra("nav_title", "详情").putExtras(data));
    }

    /** The loan screen's form, which it adds to its ll_info at run time. */
    private static final int LOAN_FORM = -1;

    /** Row i of a form/info block. */
    private static View row(Activity a, int blockId, int i) {
        View block = a.findViewById(blockId);
        // -1 is no view id, so for LOAN_FORM the block is found by its title among the ll_info
        // children; if several match, the last one wins.
        if (blockId == LOAN_FORM) {
            ViewGroup all = a.findViewById(R.id.ll_info);
            for (int c = 0; c < all.getChildCount(); c++) {
                if ("放款处理".equals(text(all.getChildAt(c), R.id.tv_name))) block = all.getChildAt(c);
            }
        }
        // A block's rows are the children of its own ll_info.
        return ((ViewGroup) block.findViewById(R.id.ll_info)).getChildAt(i);
    }

    private void type(Activity a, int blockId, int i, String value) {
        View r = row(a, blockId, i);
        // A row shows either a short or a long edit field; the text goes into whichever one is
        // visible.
        EditText et = r.findViewById(R.id.et_edit).getVisibility() == View.VISIBLE ? r.findViewById(R.id.et_edit) : r.findViewById(R.id.et_edit_long);
        et.setText(value);
    }

    /** Picks option n in the picker of a select row. */
    private void pick(Activity a, int blockId, int i, int n) {
        click(row(a, blockId, i).findViewById(R.id.ll_select));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks list item n of the picker, as a user choosing it would.
        shadowOf(dialog.getListView()).performItemClick(n);
        idle();
    }

    private void date(Activity a, int blockId, int i, int year, int month, int day) {
        click(row(a, blockId, i).findViewById(R.id.ll_select_date));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is passed 1-based and turned into the picker's 0-based month, so 9 becomes 8.
        dialog.updateDate(year, month - 1, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Chooses a file in the system picker the upload row opens. */
    private void upload(Activity a, int blockId, int i, String content) throws Exception {
        click(row(a, blockId, i).findViewById(R.id.tv_upload));
        // The upload has to start a GET_CONTENT picker for result; its own intent is then answered
        // with a temp file URI.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = File.createTempFile("demand", ".pdf");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** The text of the tip (or other dialog) on top. */
    private static String tip() {
        // Joins the non-empty texts of the newest dialog with '|'; a title and a message give
        // "title|message".
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return String.join("|", texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private JsonObject demand(String demandNo) {
        for (JsonElement e : backend.state.getAsJsonObject("demands").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("demandNo").getAsString().equals(demandNo)) return e.getAsJsonObject();
        }
        // An unknown demand number fails the test, with that number as the message.
        throw new AssertionError(demandNo);
    }

    /** What the stand-in keeps of jrjg01's institution F1001 handling the demand. */
    private JsonObject fi(String demandNo) {
        // The record kept for institution F1001 under the demand's fis object.
        return demand(demandNo).getAsJsonObject("fis").getAsJsonObject("F1001");
    }

    private String status(String demandNo) {
        return fi(demandNo).get("status").getAsString();
    }

    @Test
    public void browseByStageFilterSearchAndPage() throws Exception {
        openTab();
        // The counters follow the data: new has D001–D003 plus D011–D018, that is 11; audit has 2;
        // credit has D004, D005 and D007, that is 3; loan has 1.
        assertEquals("11", text(tab, R.id.tv_msg_0));
        assertEquals("2", text(tab, R.id.tv_msg_1));
        assertEquals("3", text(tab, R.id.tv_msg_2));
        assertEquals("1", text(tab, R.id.tv_msg_3));
        // The first page holds 10 of the 11 new demands.
        assertEquals(10, names().size());

        QMUIPullLayout pull = tab.findViewById(R.id.pull_to_refresh);
        // getPullAction and onActionTriggered are reached by reflection to start a load-more from
        // the bottom edge without a drag gesture.
        Method action = QMUIPullLayout.class.getDeclaredMethod("getPullAction", int.class);
        Method trigger = QMUIPullLayout.class.getDeclaredMethod("onActionTriggered", QMUIPullLayout.PullAction.class);
        action.setAccessible(true);
        trigger.setAccessible(true);
        trigger.invoke(pull, action.invoke(pull, QMUIPullLayout.PULL_EDGE_BOTTOM));
        idle();
        // The second page brings in the eleventh demand.
        assertEquals(11, names().size());
        trigger.invoke(pull, action.invoke(pull, QMUIPullLayout.PULL_EDGE_BOTTOM));
        idle();
        // A third load finds nothing more and shows a toast.
        assertEquals("没有更多需求了", toast());

        click(tab.findViewById(R.id.tv_add_filter));
        // Each pair is a filter list and the position of the option tapped in it.
        for (int[] choice : new int[][]{{R.id.rcv_finance_duration, 1}, {R.id.rcv_finance_limit, 1}, {R.id.rcv_guaranty_type, 1}, {R.id.rcv_demand_type, 2}}) {
            click(child(tab.findViewById(choice[0]), choice[1]));
        }
        click(tab.findViewById(R.id.tv_sure));
        // The chosen options are shown joined by ';'.
        assertEquals("6个月及以内;100万及以内;信用;非定向需求", text(tab, R.id.tv_check_filter));
        assertEquals(List.of("杭州晨曦教育科技有限公司", "杭州暮云设计有限公司"), names());

        EditText search = tab.findViewById(R.id.et_search);
        search.setText("暮云");
        // The search runs on the keyboard's search action, not while typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(List.of("杭州暮云设计有限公司"), names());

        // Switching stage clears the filter summary, but the search box keeps its text, so it is
        // emptied and searched again.
        click(tab.findViewById(R.id.tv_text_2));
        assertEquals("", text(tab, R.id.tv_check_filter));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // With no filter and no search term, the credit stage lists its three demands.
        assertEquals(List.of("杭州云帆科技有限公司", "杭州远航物流有限公司", "杭州明湖文化有限公司"), names());
    }

    @Test
    public void finishedDemandOpensTheReadOnlyDetail() {
        DemandDetailActivity done = detail(4, "杭州星河电子有限公司");
        // The finished stage reports type OVER, which opens the read-only DemandDetailActivity.
        assertEquals(Consts.DemandTypeEnum.OVER, tappedType);
        assertEquals("杭州星河电子有限公司", text(row(done, R.id.detail_info_base, 0), R.id.tv_value));
        assertEquals("返回", text(done, R.id.tv_gray_name));
        // Only the gray back button is offered; the blue action button is gone.
        assertEquals(View.GONE, done.findViewById(R.id.cl_button_blue).getVisibility());
    }

    @Test
    public void aDemandGoneFromTheServerOpensAnEmptyDetail() {
        login();
        Activity gone = launch(new Intent("zwc.com.cloverstudio.app.rongzhi.action.DemandDetailFollowActivity")
                .setPackage(app.getPackageName()).putExtra("nav_title", "详情").putExtra("demand_detail_id", "D999"));
        // An unknown demand id leaves the screen open instead of finishing it.
        assertFalse(gone.isFinishing());
    }

    @Test
    public void followMovesToAuditUnlessCreditedElsewhere() {
        DemandDetailFollowActivity follow = detail(0, "杭州示例科技有限公司");
        // Row 1 of the base block is the credit-code row.
        assertEquals("统一社会信用代码", text(row(follow, R.id.detail_info_base, 1), R.id.tv_title));
        click(follow.findViewById(R.id.cl_button_blue));
        assertTrue(tip().contains("操作成功"));
        assertEquals("30", status("D001"));

        follow = detail(0, "宁波示例制造有限公司");
        click(follow.findViewById(R.id.cl_button_blue));
        // D003 is credited by another institution, so following it is refused and no F1001 record
        // is created.
        assertEquals("该需求已被其他金融机构授权,目前无法进行操作", tip());
        assertFalse(demand("D003").getAsJsonObject("fis").has("F1001"));
    }

    @Test
    public void auditPassWithProductAndFile() throws Exception {
        DemandDetailAuditActivity audit = detail(1, "杭州绿洲农业有限公司");
        // The red button with no comment asks for the audit comment first.
        click(audit.findViewById(R.id.cl_button_red));
        assertEquals("请输入审核意见", tip());

        ((android.widget.Switch) row(audit, R.id.detail_info_audit, 0).findViewById(R.id.sw_switch)).setChecked(true);
        // Audit rows: 0 switch, 1 product, 2 comment, 3 upload, 4 file type, 5 file name; with a
        // file uploaded, the blue button checks the type first and then the name.
        pick(audit, R.id.detail_info_audit, 1, 0);
        type(audit, R.id.detail_info_audit, 2, "经营稳定");
        upload(audit, R.id.detail_info_audit, 3, "%PDF business file");
        click(audit.findViewById(R.id.cl_button_blue));
        assertEquals("请选择文件类型", tip());
        pick(audit, R.id.detail_info_audit, 4, 0);
        click(audit.findViewById(R.id.cl_button_blue));
        assertEquals("请输入文件名称", tip());
        type(audit, R.id.detail_info_audit, 5, "审批表");
        click(audit.findViewById(R.id.cl_button_blue));

        // The passed audit moves D006 on and stores the chosen product and file.
        assertEquals("40", status("D006"));
        JsonObject stored = fi("D006").getAsJsonObject("audit");
        assertEquals("科创信用贷", stored.getAsJsonObject("product").get("productName").getAsString());
        assertEquals("审批表", stored.getAsJsonObject("file").get("fileName").getAsString());
        JsonObject file = backend.state.getAsJsonObject("demands").getAsJsonArray("files").get(0).getAsJsonObject();
        // The uploaded file is kept base64-encoded; decoding gives back the uploaded text.
        assertEquals("131", file.get("fileType").getAsString());
        assertEquals("%PDF business file", new String(java.util.Base64.getDecoder().decode(file.get("content").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void auditRejectWithCommentAndUnfollow() {
        DemandDetailAuditActivity audit = detail(1, "杭州绿洲农业有限公司");
        // A comment plus the red button rejects the demand.
        type(audit, R.id.detail_info_audit, 2, "资料不全");
        click(audit.findViewById(R.id.cl_button_red));
        assertEquals("42", status("D006"));

        audit = detail(1, "杭州北湖环保有限公司");
        // The orange button gives D010 up; it is back among new demands, and with D006 rejected as
        // well, the audit counter drops from 2 to 0.
        click(audit.findViewById(R.id.cl_button_orange));
        assertEquals("20", status("D010"));
        openTab();
        assertTrue(names().contains("杭州北湖环保有限公司"));
        assertEquals("0", text(tab, R.id.tv_msg_1));
    }

    /** Fills the credit form of D007 (P01, 450 of limit 500) but the rate. */
    private DemandDetailCreditActivity creditForm() {
        // Rows 0 to 6 are filled; row 7, the rate, is left for each test to set.
        DemandDetailCreditActivity credit = detail(2, "杭州明湖文化有限公司");
        pick(credit, R.id.detail_info_credit_handle, 0, 0);
        pick(credit, R.id.detail_info_credit_handle, 1, 0);
        type(credit, R.id.detail_info_credit_handle, 2, "SX2026090001");
        type(credit, R.id.detail_info_credit_handle, 3, "450");
        date(credit, R.id.detail_info_credit_handle, 4, 2026, 9, 1);
        date(credit, R.id.detail_info_credit_handle, 5, 2027, 8, 31);
        pick(credit, R.id.detail_info_credit_handle, 6, 0);
        return credit;
    }

    @Test
    public void grantCreditAboveEightyPercentAsksFirst() {
        DemandDetailCreditActivity credit = creditForm();
        // 450 of a 500 limit is 90%, above 80%, so a confirm dialog comes first and the status
        // only changes once sure is tapped.
        type(credit, R.id.detail_info_credit_handle, 7, "4.35");
        click(credit.findViewById(R.id.cl_button_blue));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(tip().contains("本次授信金额已超过该产品额度的百分之八十"));
        assertEquals("40", status("D007"));
        click(confirm.findViewById(R.id.dpp_btn_sure));

        assertEquals("50", status("D007"));
        JsonObject product = fi("D007").getAsJsonObject("credit").getAsJsonObject("product");
        assertEquals("450", product.get("creditAmount").getAsString());
        assertEquals("2026-09-01", product.get("creditStartDate").getAsString());
        assertEquals("4.35", product.get("rate").getAsString());
        assertEquals("1", product.get("isAppoint").getAsString());
    }

    @Test
    public void creditChecks() {
        DemandDetailCreditActivity credit = creditForm();
        int form = R.id.detail_info_credit_handle;
        // The rate is checked while it is typed: 40 is above 36 and is refused with a toast.
        type(credit, form, 7, "40");
        assertEquals("授信利率须大于0且不超过36%", toast());
        type(credit, form, 3, "");
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("请输入授信金额", tip());
        // A zero amount passes the empty check but is refused as incorrect.
        type(credit, form, 3, "0");
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("请输入正确的授信金额", toast());
        type(credit, form, 3, "100");
        // The end date is set to the start date, which is not later and so is refused.
        date(credit, form, 5, 2026, 9, 1);
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("授信到期日期必须晚于授信开始日期", tip());
        // A start date before the demand's audit date is refused; the next start lies just after
        // it.
        date(credit, form, 4, 2026, 8, 1);
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("授信开始日期不能早于审核日期", tip());
        date(credit, form, 4, 2026, 8, 26);
        // Option 1 turns the rate into a floating rate, whose range is -36 to 36, so -40 is
        // refused.
        pick(credit, form, 6, 1);
        type(credit, form, 7, "-40");
        assertEquals("浮动利率须在-36%至36%之间", toast());
        // Product option 1 needs a guarantee, which this demand does not.
        pick(credit, form, 1, 1);
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("该需求无需担保，请选择非担保类金融产品", tip());
        // None of the refused submissions changed the status.
        assertEquals("40", status("D007"));
    }

    @Test
    public void refuseCreditAndPushToGuarantor() {
        DemandDetailCreditActivity credit = detail(2, "杭州明湖文化有限公司");
        // Row 11 holds the refusal reason sent with the red button.
        type(credit, R.id.detail_info_credit_handle, 11, "额度已满");
        click(credit.findViewById(R.id.cl_button_red));
        assertEquals("52", status("D007"));

        credit = detail(2, "杭州远航物流有限公司");
        // D005 needs a guarantee and has not been pushed yet, so the blue button names a guarantor
        // instead of granting credit.
        assertEquals("指定担保机构", text(credit, R.id.tv_blue_name));
        int form = R.id.detail_info_credit_handle;
        pick(credit, form, 0, 0);
        type(credit, form, 3, "300");
        date(credit, form, 4, 2026, 9, 20);
        date(credit, form, 5, 2027, 9, 19);
        pick(credit, form, 6, 0);
        type(credit, form, 7, "4.5");
        // Rows 11 and 12 pick the guarantor and its product.
        pick(credit, form, 11, 0);
        pick(credit, form, 12, 0);
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("推送担保机构成功，请等待担保机构处理", tip());
        JsonObject pushed = demand("D005").getAsJsonArray("guRecords").get(0).getAsJsonObject();
        assertEquals("G3001", pushed.get("guId").getAsString());
        assertEquals("科创担保", pushed.get("guProductName").getAsString());
        assertEquals("1", pushed.get("isFirst").getAsString());
        assertEquals("300", pushed.get("amount").getAsString());

        // Pushing again to the same guarantor is refused.
        click(credit.findViewById(R.id.cl_button_blue));
        assertEquals("该需求已经被指定给该担保机构过，不能重复指定", tip());
    }

    @Test
    public void recordLoanThenEndLending() throws Exception {
        DemandDetailLoanActivity loan = detail(3, "杭州青山建材有限公司");
        assertEquals("返回", text(loan, R.id.tv_gray_name));
        // The loan form is found through LOAN_FORM.
        int form = LOAN_FORM;
        pick(loan, form, 0, 1);
        type(loan, form, 1, "FK2026120001");
        type(loan, form, 2, "120");
        date(loan, form, 3, 2026, 7, 1);
        date(loan, form, 4, 2027, 6, 30);
        pick(loan, form, 5, 0);
        type(loan, form, 6, "4.2");
        upload(loan, form, 7, "%PDF loan contract");
        click(loan.findViewById(R.id.cl_button_blue));
        // The drawing moves D008 on and is stored with its repayment-type name.
        assertEquals("60", status("D008"));
        JsonObject drawing = fi("D008").getAsJsonArray("drawings").get(0).getAsJsonObject();
        assertEquals("先息后本", drawing.get("paybackTypeName").getAsString());
        assertEquals("120", drawing.get("drawingAmount").getAsString());

        loan = detail(3, "杭州青山建材有限公司");
        // After the drawing, the gray button changes from back to end lending.
        assertEquals("结束放款", text(loan, R.id.tv_gray_name));
        click(loan.findViewById(R.id.cl_button_gray));
        assertTrue(tip().contains("确认结束放款?"));
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches substrings, so views that only contain "确认", such as the
        // question itself, are dropped before the exact button is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "确认", View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(b -> !"确认".equals(((TextView) b).getText().toString()));
        click(buttons.get(0));
        assertEquals("70", status("D008"));
        openTab();
        // The closed demand is listed under the finished stage.
        click(tab.findViewById(R.id.tv_text_4));
        assertTrue(names().contains("杭州青山建材有限公司"));
    }

    @Test
    public void creditReportLinkOpensTheDownloadedPdf() throws Exception {
        DemandDetailCreditActivity credit = detail(2, "杭州云帆科技有限公司");
        click(credit.findViewById(R.id.tv_credit_report));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The report is expected to be downloaded into the app's external files, under credit/.
        File pdf = new File(credit.getExternalFilesDir(null), "credit/企业评估报告.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).contains("杭州云帆科技有限公司企业评估报告"));
    }
}
