/*
 * Shows the member's currently opened services and their history as two lists in one screen, with
 * the navigation bar's right title toggling between them. On each resume, two requests go to the
 * selected city's base URL with the user token. The open-services response fills ll_content_open
 * and the history response fills ll_content_record, both through initContentList, which rebuilds
 * the container's rows. Tapping an item's action opens the member center with a numeric member
 * type taken from that item. isRecord tracks which list is visible and must stay in step with the
 * visibility changes in switchPage.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets.MemberWidgetMyListItem;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets.MemberWidgetNoData;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.OpenVipListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.OpenVipRecordListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.VipRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class MyMemberCenterActivity extends BaseActivity {
    private TextView           tv_title;
    private LinearLayout       ll_content_open;
    private LinearLayout       ll_content_record;
    /**
     * false while the open-services list is showing; the screen starts on that list and switchPage
     * flips the flag after swapping the views.
     */
    private boolean            isRecord = false;

    @Override
    public int getView() {
        return R.layout.activity_zr_my_member_center;
    }

    @Override
    public void initView() {
        setNavigationRightTitle("历史开通记录");
        setNavigationRightTitleColor(Color.parseColor("#2F6DF6"));
        // The handler is set before the views below are looked up, but switchPage only runs on a
        // tap, after initView has assigned them.
        setNavigationRightTitleOnClick(v -> {
            switchPage();
        });

        tv_title = findViewById(R.id.tv_title);
        ll_content_open = findViewById(R.id.ll_content_open);
        ll_content_record = findViewById(R.id.ll_content_record);
    }

    private void switchPage(){
        // true means the history page is currently visible, so this branch returns to the
        // open-services page; the else branch does the reverse.
        if(isRecord){
            tv_title.setText("您目前开通的服务如下：");
            setNavigationRightTitle("历史开通记录");
            ll_content_open.setVisibility(View.VISIBLE);
            ll_content_record.setVisibility(View.GONE);
        }else{
            tv_title.setText("历史开通的服务如下：");
            setNavigationRightTitle("已开通列表");
            ll_content_open.setVisibility(View.GONE);
            ll_content_record.setVisibility(View.VISIBLE);
        }
        isRecord = !isRecord;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload on every resume, so coming back from the member center refreshes them.
        loadOpenList();
        loadRecordList();
    }

    private void loadOpenList(){
        String server = CacheTool.getInstance().getSelectedCity().getUrl();
        // An empty base URL stops the load with a failure toast and sends no request.
        if (TextUtils.isEmpty(server)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());

        // This request passes a loading message where the history request passes null.
        httpPostAsync(server + "operate/member/getMemberDetails", params, getString(R.string.load_ing), result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, OpenVipListResp.class, (OpenVipListResp resp) -> {
                if (resp.isRequestSuccess()) {
                    initContentList(ll_content_open, resp.getData(), false);
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, error -> {
            SystemUtils.log(error);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    private void loadRecordList(){
        String server = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(server)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        // Page 1 with size 1000 asks for the whole history in one request; rows beyond 1000 would
        // not be loaded.
        params.put("pageSize", "1000");
        params.put("token", getToken());

        httpPostAsync(server + "operate/member/queryHistoricalOpenRecord", params, null, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, OpenVipRecordListResp.class, (OpenVipRecordListResp resp) -> {
                if (resp.isRequestSuccess()) {
                    // The history response wraps its rows in a paged object, unlike the
                    // open-services response whose data is the list itself.
                    initContentList(ll_content_record, resp.getData().getRows(), true);
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, error -> {
            SystemUtils.log(error);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    /**
     * record is handed to each item's setData and comes back through the delegate callback.
     */
    private void initContentList(LinearLayout llContent, List<VipRecordBasic> data, boolean record){
        if(llContent == null){
            return;
        }

        // Clearing first stops repeated resumes from stacking duplicate rows.
        llContent.removeAllViews();
        if(data == null || data.size() <= 0){
            // Empty or null data drops the padding and shows a single no-data widget; -1 and -2
            // are MATCH_PARENT and WRAP_CONTENT.
            llContent.setPadding(0, 0, 0, 0);
            MemberWidgetNoData widgetNoData = new MemberWidgetNoData(this);
            widgetNoData.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            llContent.addView(widgetNoData);
            return;
        }

        // A 1dp padding around the list plus a 1dp top margin on every row after the first leaves
        // 1dp strips of the container between rows; for three items the margins are 0, 1dp, 1dp.
        int linePx = QMUIDisplayHelper.dp2px(this,1);
        llContent.setPadding(linePx, linePx, linePx, linePx);
        for(int i=0;i<data.size();i++){
            MemberWidgetMyListItem itemView = new MemberWidgetMyListItem(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            if(i > 0){
                layoutParams.setMargins(0, linePx, 0, 0);
            }

            itemView.setLayoutParams(layoutParams);
            itemView.setData(data.get(i), record);
            itemView.setDelegate(itemDelegate);
            llContent.addView(itemView);
        }
    }

    /**
     * One delegate is shared by all rows of both lists; record is ignored, so both lists navigate
     * the same way.
     */
    private MemberWidgetMyListItem.MemberWidgetMyListItemDelegate itemDelegate = new MemberWidgetMyListItem.MemberWidgetMyListItemDelegate() {
        @Override
        public void onActionClick(String type, boolean record) {
            sendToMemberCenter(type);
        }
    };

    private void sendToMemberCenter(String type){
        // 100 is kept when type cannot be parsed: a null or non-numeric string makes
        // Integer.valueOf throw, the catch swallows it, and memberType stays 100, while "2" yields
        // 2.
        int memberType = 100;
        try {
            memberType = Integer.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("member_type", memberType);
        // Opens the member center by its action string, passing the screen title and the
        // member_type extra.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MemberCenterActivity",getString(R.string.zr_nav_title_member_center), bundle);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
