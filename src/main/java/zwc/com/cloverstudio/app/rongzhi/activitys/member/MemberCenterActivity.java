/*
 * Shows a member center screen: a three-tab strip over a plan list, a per-plan detail page and a
 * separate ce page, plus the user's avatar, name and plan expiry dates. initView wires the clicks
 * and loads the profile once, while onResume reloads membership data on every resume, and the
 * first successful load may jump to the page named by the member_type intent extra. Every page
 * switch goes through tabCheck, which records the page on screen in tabCheckPos and
 * tabVipListCheckPos. onBackPressed, initMemberInfo and sendToRedeemCode read those two fields to
 * decide where back leads, which expiry line to show and which plan code to pass on.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets.MemberWidgetDesc;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets.MemberWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.MemberInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetPersonMessageResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class MemberCenterActivity extends BaseActivity {

    private boolean isFromWeb = false;//打开本界面，是不是从web页面进入

    private QMUITabSegment tabSegment;
    /**
     * Page shown under the tab strip: 100 means tab 0 (the plan list or a plan detail), 6 means
     * the svip page and 4 means the ce page.
     */
    private int tabCheckPos = 100;
    /**
     * Holds 100 while the plan list is shown, or the code 1, 2, 3 or 5 of the plan detail last
     * opened from it. tabCheck(6) and tabCheck(4) leave it unchanged, so tapping tab 0 again can
     * restore the page.
     */
    private int tabVipListCheckPos = 100;//从会员列表中进入会员详情的切换，当切换主标签需要回到上一个选择
    private NestedScrollView nsv_vip_list;
    private NestedScrollView nsv_vip_info;
    private NestedScrollView nsv_ce;

    private MemberWidgetInfo mwi_info;
    private MemberWidgetDesc mwd_desc;
    private TextView tv_member_date;

    private boolean firstEnter = true;//全局，首次进入本界面，用于自动操作跳转页面

    /**
     * Stays null until the first successful getMemberInfo response, so each branch of tabCheck
     * null-checks it before reading an expiry date.
     */
    private MemberInfoResp.DataBean memberInfo = null;

    /**
     * Stays null when no cached service phone exists, and callKefu then does nothing.
     */
    private String kefuPhone = null;

    @Override
    public void initView() {
        hideNavigationBar();
        QMUIStatusBarHelper.translucent(this);

        // The back arrow follows the same rules as the system back key, including stepping from a
        // plan detail back to the list.
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());

        // Builds the tabs before any click or network callback can call tabCheck, which reads
        // tabSegment.
        tabInit();

        isFromWeb = getIntent().getBooleanExtra("web_member_from", false);

        nsv_vip_list = findViewById(R.id.nsv_vip_list);
        nsv_vip_info = findViewById(R.id.nsv_vip_info);
        nsv_ce = findViewById(R.id.nsv_ce);

        mwi_info = findViewById(R.id.mwi_info);
        mwd_desc = findViewById(R.id.mwd_desc);
        tv_member_date = findViewById(R.id.tv_member_date);

        // Each plan row's action button opens that plan's detail page under tab 0. The codes are
        // 2, 1, 3 and 5, matching the get_$N entries of the member data.
        findViewById(R.id.tv_fxc_action).setOnClickListener(view -> tabCheck(2));

        findViewById(R.id.tv_znhk_action).setOnClickListener(view -> tabCheck(1));

        findViewById(R.id.tv_zybg_action).setOnClickListener(view -> tabCheck(3));

        findViewById(R.id.tv_fxjk_action).setOnClickListener(view -> tabCheck(5));

        // The highlighted tab and the content below it are set by separate calls here, so both are
        // needed to land on the svip page.
        findViewById(R.id.tv_open_svip).setOnClickListener(view -> {
            tabSegment.selectTab(1);
            tabCheck(6);
        });
        // The cache may hold the text "null" for a missing value, so that case is skipped like an
        // empty string before Gson parses it.
        String cacheDataInMemory = getCacheDataInMemory("servicePhone");
        if (!TextUtils.isEmpty(cacheDataInMemory) && !"null".equals(cacheDataInMemory)) {
            ServicePhone servicePhone = new Gson().fromJson(cacheDataInMemory, ServicePhone.class);
            if (servicePhone != null) {
                // A null phone becomes "", which shows an empty label and still leaves callKefu
                // inert because it checks for empty.
                kefuPhone = Optional.ofNullable(servicePhone.getPhone()).orElse("");
                ((TextView) findViewById(R.id.tv_kefu_phone)).setText(kefuPhone);
                ((TextView) findViewById(R.id.tv_ce_phone)).setText(kefuPhone);
            }
        }
        findViewById(R.id.tv_call_kefu).setOnClickListener(view -> callKefu());
        findViewById(R.id.tv_ce_call_phone).setOnClickListener(view -> callKefu());

        findViewById(R.id.tv_redeem_code).setOnClickListener(view -> sendToRedeemCode());

        // The profile is loaded once here. Membership data is loaded in onResume instead, so it
        // refreshes after returning from other screens.
        loadPersonInfo();
    }

    private void tabInit() {
        tabSegment = findViewById(R.id.view_tabs);
        tabSegment.setIndicator(new QMUITabIndicator(getDrawable(R.drawable.zr_black_indicator),
                false, true));

        // In fixed mode the three tabs share the strip width instead of scrolling.
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 15), QMUIDisplayHelper.sp2px(this, 15))
                .setDynamicChangeIconColor(false)
                .setGravity(Gravity.CENTER)
                .setColor(getColor(R.color.zr_base_textcolor_s3), getColor(R.color.def_text_color))
                .setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD);
        // One builder is reused and only its text changes, so all three tabs share the same size,
        // colors and bold typeface.
        QMUITab com =
                builder.setText(getString(R.string.vip_type_gn)).build(this);
        QMUITab svip = builder.setText(getString(R.string.vip_type_svip)).build(this);
        QMUITab ce = builder.setText(getString(R.string.vip_type_ce)).build(this);

        // Tab indexes 0, 1 and 2 are relied on by the click listener below and by
        // firstEnterTabCheck: index 1 is svip (code 6) and index 2 is ce (code 4).
        tabSegment.addTab(com)
                .addTab(svip)
                .addTab(ce);
        tabSegment.selectTab(0);
        tabSegment.setOnTabClickListener((view, i) -> {
            if (i == 0) {
                // Returns to whatever tab 0 last showed. For example, opening detail 2 and then
                // tapping svip gives tabCheckPos 6 and tabVipListCheckPos 2, so tapping tab 0
                // calls tabCheck(2) again.
                tabCheck(tabVipListCheckPos);
            } else if (i == 1) {
                tabCheck(6);
            } else if (i == 2) {
                tabCheck(4);
            }
            return true;
        });
    }

    @Override
    public void onBackPressed() {
        if (isFromWeb) {
            finish();
            return;
        }
        //套餐列表 -> 首页
        //套餐详情 -> 套餐列表
        // svip -> 首页
        if (100 == tabCheckPos && 100 != tabVipListCheckPos) {
            tabCheck(100);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches the visible page for a code: 100 for the list, 1, 2, 3 or 5 for a plan detail, 6
     * for svip and 4 for ce. Any other code changes nothing. It shows the expiry line only when
     * memberInfo has an unexpired entry for that code.
     */
    private void tabCheck(int pos) {
        if (100 == pos) {//套餐介绍
            tabCheckPos = 100;
            tabVipListCheckPos = 100;
            // Tab 0's title follows the page it shows. notifyDataChanged redraws the strip so the
            // new title and background appear.
            tabSegment.getTab(0).setText(getString(R.string.vip_type_gn));
            tabSegment.setBackgroundResource(R.drawable.bg_white_top_15_con);
            tabSegment.notifyDataChanged();

            nsv_vip_list.setVisibility(View.VISIBLE);
            nsv_vip_info.setVisibility(View.GONE);
            nsv_ce.setVisibility(View.GONE);

            tv_member_date.setVisibility(View.GONE);
        } else if (1 == pos) {//智能货款 套餐信息
            tabCheckPos = 100;
            tabVipListCheckPos = 1;
            tabSegment.getTab(0).setText(getString(R.string.vip_type_znhk));
            tabSegment.setBackgroundResource(R.drawable.bg_white_top_15_con);
            tabSegment.notifyDataChanged();

            nsv_vip_list.setVisibility(View.GONE);
            nsv_vip_info.setVisibility(View.VISIBLE);
            nsv_ce.setVisibility(View.GONE);

            // Both detail widgets are filled from the same numeric code, so the shared detail page
            // shows the chosen plan.
            mwi_info.setData(1);
            mwd_desc.setData(1);

            if (memberInfo == null || memberInfo.get_$1() == null || memberInfo.get_$1().isIsExpire()) {//过期
                tv_member_date.setVisibility(View.GONE);
            } else {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_znhk) + "会员有效期至" + memberInfo.get_$1().getExpireDate());
            }
        } else if (2 == pos) {//风险筛查
            tabCheckPos = 100;
            tabVipListCheckPos = 2;
            tabSegment.getTab(0).setText(getString(R.string.vip_type_fxc));
            tabSegment.setBackgroundResource(R.drawable.bg_white_top_15_con);
            tabSegment.notifyDataChanged();

            nsv_vip_list.setVisibility(View.GONE);
            nsv_vip_info.setVisibility(View.VISIBLE);
            nsv_ce.setVisibility(View.GONE);

            mwi_info.setData(2);
            mwd_desc.setData(2);

            if (memberInfo == null || memberInfo.get_$2() == null || memberInfo.get_$2().isIsExpire()) {//过期
                tv_member_date.setVisibility(View.GONE);
            } else {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_fxc) + "会员有效期至" + memberInfo.get_$2().getExpireDate());
            }
        } else if (3 == pos) {//自愿报告
            tabCheckPos = 100;
            tabVipListCheckPos = 3;
            tabSegment.getTab(0).setText(getString(R.string.vip_type_zybg));
            tabSegment.setBackgroundResource(R.drawable.bg_white_top_15_con);
            tabSegment.notifyDataChanged();

            nsv_vip_list.setVisibility(View.GONE);
            nsv_vip_info.setVisibility(View.VISIBLE);
            nsv_ce.setVisibility(View.GONE);

            mwi_info.setData(3);
            mwd_desc.setData(3);

            if (memberInfo == null || memberInfo.get_$3() == null || memberInfo.get_$3().isIsExpire()) {//过期
                tv_member_date.setVisibility(View.GONE);
            } else {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_zybg) + "会员有效期至" + memberInfo.get_$3().getExpireDate());
            }
        } else if (5 == pos) {//风控监控
            tabCheckPos = 100;
            tabVipListCheckPos = 5;
            tabSegment.getTab(0).setText(getString(R.string.vip_type_fxjk));
            // Only this plan and the ce page use a different strip background color from the
            // others.
            tabSegment.setBackgroundResource(R.drawable.bg_yellow_top_15_con);
            tabSegment.notifyDataChanged();

            nsv_vip_list.setVisibility(View.GONE);
            nsv_vip_info.setVisibility(View.VISIBLE);
            nsv_ce.setVisibility(View.GONE);

            mwi_info.setData(5);
            mwd_desc.setData(5);

            if (memberInfo == null || memberInfo.get_$5() == null || memberInfo.get_$5().isIsExpire()) {//过期
                tv_member_date.setVisibility(View.GONE);
            } else {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_fxjk) + "会员有效期至" + memberInfo.get_$5().getExpireDate());
            }
        } else if (6 == pos) {//SVip
            // tabVipListCheckPos is left as it was, so tab 0 can still return to the previous list
            // or detail page.
            tabCheckPos = 6;
            tabSegment.setBackgroundResource(R.drawable.bg_white_top_15_con);

            nsv_vip_list.setVisibility(View.GONE);
            nsv_vip_info.setVisibility(View.VISIBLE);
            nsv_ce.setVisibility(View.GONE);

            mwi_info.setData(6);
            mwd_desc.setData(6);

            if (memberInfo == null || memberInfo.get_$6() == null || memberInfo.get_$6().isIsExpire()) {//过期
                tv_member_date.setVisibility(View.GONE);
            } else {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_svip) + "有效期至" + memberInfo.get_$6().getExpireDate());
            }
        } else if (4 == pos) {//解析
            tabCheckPos = 4;
            tabSegment.setBackgroundResource(R.drawable.bg_blue_top_15_con);

            nsv_vip_list.setVisibility(View.GONE);
            // The ce page has its own scroll view, so both the list and the shared detail page are
            // hidden.
            nsv_vip_info.setVisibility(View.GONE);
            nsv_ce.setVisibility(View.VISIBLE);

            if (memberInfo == null || memberInfo.get_$4() == null || memberInfo.get_$4().isIsExpire()) {//过期
                tv_member_date.setVisibility(View.GONE);
            } else {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_ce) + "有效期至" + memberInfo.get_$4().getExpireDate());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the dates and buttons current after visiting another
        // screen, for example after redeeming a code.
        loadMemberInfo();
    }

    /**
     * 请求用户信息
     */
    private void loadPersonInfo() {
        Map<String, String> param = new HashMap<>();
        // The area id comes from the selected city in CacheTool, joined with "" to form a string
        // parameter.
        param.put("areaId", CacheTool.getInstance().getSelectedCity().getId() + "");
        param.put("token", getToken());
        httpPostAsync("https://app.example/app/app/getPersonMessage", param, null, (response) -> {
            SystemUtils.log(response);
            hander4JsonResult(response, GetPersonMessageResp.class,
                    (resp) -> {
                        // The avatar is set only when an icon URL is present, so the layout's
                        // default image remains otherwise. A null user name shows as empty text.
                        if (resp != null && resp.getData() != null) {
                            String iconUrl = resp.getData().getIcon();
                            if (!TextUtils.isEmpty(iconUrl)) {
                                Uri uri = Uri.parse(iconUrl);
                                SimpleDraweeView image = findViewById(R.id.iv_user_image);
                                image.setImageURI(uri);
                            }

                            String name =
                                    Optional.ofNullable(resp.getData().getUserName()).orElse("");
                            ((TextView) findViewById(R.id.tv_name)).setText(name);
                        }
                    });
        }, (iOException) -> {
            //网路异常，不提示
        });
    }

    private void loadMemberInfo() {
        // The base URL for this request depends on the selected city. Without one, the request is
        // not sent and a network error toast is shown.
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.base_network_error));
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        // The load_ing text is passed as the message shown while the request runs.
        httpPostAsync(url + "operate/creditReportOrder/getMemberInfo", param, getString(R.string.load_ing),
                (response) -> {
                    SystemUtils.log(response);
                    hander4JsonResult(response, MemberInfoResp.class,
                            (resp) -> {
                                if (resp.isRequestSuccess()) {
                                    // initMemberInfo runs before the first-entry jump so that
                                    // memberInfo is already set when tabCheck reads the expiry
                                    // dates.
                                    initMemberInfo(resp.getData());
                                    if (firstEnter) {
                                        firstEnterTabCheck();
                                    }
                                } else {
                                    showToast(resp.getMsg());
                                }
                            });
                },
                (iOException) -> {
                    SystemUtils.log(iOException);
                    showToast(getString(R.string.zr_hint_def_network_error));
                });
    }

    private void firstEnterTabCheck() {
        // Cleared first so that later resumes only refresh the data and never jump pages again.
        firstEnter = false;

        // The default 100 means no jump. For 6 and 4 the matching tab is highlighted too, while
        // codes 1, 2, 3 and 5 stay on tab 0 and only open the detail page.
        int type = getIntent().getIntExtra("member_type", 100);
        if (type != 100) {//要打开某一个类型
            if (6 == type) {//svip
                tabSegment.selectTab(1);
            } else if (4 == type) {//策二会员
                tabSegment.selectTab(2);
            }
            tabCheck(type);
        }
    }

    /**
     * 初始化用户信息列表
     *
     * @param info 切换过个套餐的信息，用户点击打开列表则判断哪些没到期需要重新开通
     */
    private void initMemberInfo(MemberInfoResp.DataBean info) {
        // Stores the data for tabCheck to use later. A null here makes every later tabCheck hide
        // the expiry line.
        memberInfo = info;

        ImageView userType = findViewById(R.id.iv_user_type);

        TextView fxcDate = findViewById(R.id.tv_fxc_date);
        TextView fxcAction = findViewById(R.id.tv_fxc_action);
        TextView znhkDate = findViewById(R.id.tv_znhk_date);
        TextView znhkAction = findViewById(R.id.tv_znhk_action);
        TextView zybgDate = findViewById(R.id.tv_zybg_date);
        TextView zybgAction = findViewById(R.id.tv_zybg_action);
        TextView fxjkDate = findViewById(R.id.tv_fxjk_date);
        TextView fxjkAction = findViewById(R.id.tv_fxjk_action);

        // With no data every plan row shows the open action with no date, and the user badge is
        // set to the base icon.
        if (info == null) {//都没开通
            userType.setImageResource(R.mipmap.icon_mc_user_type_base);

            fxcDate.setVisibility(View.GONE);
            fxcAction.setText(getString(R.string.base_to_open));
            fxcAction.setTextColor(getColor(android.R.color.white));
            fxcAction.setBackgroundResource(R.drawable.bg_mc_to_open);
            znhkDate.setVisibility(View.GONE);
            znhkAction.setText(getString(R.string.base_to_open));
            znhkAction.setTextColor(getColor(android.R.color.white));
            znhkAction.setBackgroundResource(R.drawable.bg_mc_to_open);
            zybgDate.setVisibility(View.GONE);
            zybgAction.setText(getString(R.string.base_to_open));
            zybgAction.setTextColor(getColor(android.R.color.white));
            zybgAction.setBackgroundResource(R.drawable.bg_mc_to_open);
            fxjkDate.setVisibility(View.GONE);
            fxjkAction.setText(getString(R.string.base_to_open));
            fxjkAction.setTextColor(getColor(android.R.color.white));
            fxjkAction.setBackgroundResource(R.drawable.bg_mc_to_open);
            return;
        }

        // An entry counts as active only when it is present and not marked expired. Any active
        // plan among 1, 2, 3 and 5 sets the vip badge and switches its button to renew.
        if (info.get_$1() == null || info.get_$1().isIsExpire()) {
            znhkDate.setVisibility(View.GONE);
            znhkAction.setText(getString(R.string.base_to_open));
            znhkAction.setTextColor(getColor(android.R.color.white));
            znhkAction.setBackgroundResource(R.drawable.bg_mc_to_open);
        } else {
            userType.setImageResource(R.mipmap.icon_mc_user_type_vip);
            znhkDate.setVisibility(View.VISIBLE);
            znhkDate.setText("有效期至" + info.get_$1().getExpireDate());
            znhkAction.setText(getString(R.string.base_renew));
            znhkAction.setTextColor(getColor(R.color.mc_renew));
            znhkAction.setBackgroundResource(R.drawable.bg_mc_renew);

            // The expiry line is refreshed here only when this plan's detail page is on screen,
            // meaning tab 0 holds detail 1.
            if (tabCheckPos == 100 && tabVipListCheckPos == 1) {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_znhk) + "会员有效期至" + info.get_$1().getExpireDate());
            }
        }

        if (info.get_$2() == null || info.get_$2().isIsExpire()) {
            fxcDate.setVisibility(View.GONE);
            fxcAction.setText(getString(R.string.base_to_open));
            fxcAction.setTextColor(getColor(android.R.color.white));
            fxcAction.setBackgroundResource(R.drawable.bg_mc_to_open);
        } else {
            userType.setImageResource(R.mipmap.icon_mc_user_type_vip);
            fxcDate.setVisibility(View.VISIBLE);
            fxcDate.setText("有效期至" + info.get_$2().getExpireDate());
            fxcAction.setText(getString(R.string.base_renew));
            fxcAction.setTextColor(getColor(R.color.mc_renew));
            fxcAction.setBackgroundResource(R.drawable.bg_mc_renew);

            if (tabCheckPos == 100 && tabVipListCheckPos == 2) {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_fxc) + "会员有效期至" + info.get_$2().getExpireDate());
            }
        }

        if (info.get_$3() == null || info.get_$3().isIsExpire()) {
            zybgDate.setVisibility(View.GONE);
            zybgAction.setText(getString(R.string.base_to_open));
            zybgAction.setTextColor(getColor(android.R.color.white));
            zybgAction.setBackgroundResource(R.drawable.bg_mc_to_open);
        } else {
            userType.setImageResource(R.mipmap.icon_mc_user_type_vip);
            zybgDate.setVisibility(View.VISIBLE);
            zybgDate.setText("有效期至" + info.get_$3().getExpireDate());
            zybgAction.setText(getString(R.string.base_renew));
            zybgAction.setTextColor(getColor(R.color.mc_renew));
            zybgAction.setBackgroundResource(R.drawable.bg_mc_renew);

            if (tabCheckPos == 100 && tabVipListCheckPos == 3) {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_zybg) + "会员有效期至" + info.get_$3().getExpireDate());
            }
        }

        if (info.get_$5() == null || info.get_$5().isIsExpire()) {
            fxjkDate.setVisibility(View.GONE);
            fxjkAction.setText(getString(R.string.base_to_open));
            fxjkAction.setTextColor(getColor(android.R.color.white));
            fxjkAction.setBackgroundResource(R.drawable.bg_mc_to_open);
        } else {
            userType.setImageResource(R.mipmap.icon_mc_user_type_vip);
            fxjkDate.setVisibility(View.VISIBLE);
            fxjkDate.setText("有效期至" + info.get_$5().getExpireDate());
            fxjkAction.setText(getString(R.string.base_renew));
            fxjkAction.setTextColor(getColor(R.color.mc_renew));
            fxjkAction.setBackgroundResource(R.drawable.bg_mc_renew);

            if (tabCheckPos == 100 && tabVipListCheckPos == 5) {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_fxjk) + "会员有效期至" + info.get_$5().getExpireDate());
            }
        }

        // Checked after the four plans, so an active svip replaces the vip badge with the svip
        // badge. If info is present but nothing is active, this method leaves the badge image as
        // it was.
        if (info.get_$6() == null || info.get_$6().isIsExpire()) {
        } else {
            userType.setImageResource(R.mipmap.icon_mc_user_type_svip);
            if (tabCheckPos == 6) {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_svip) + "有效期至" + info.get_$6().getExpireDate());
            }
        }
        // The ce entry has no row in the list and only updates the expiry line while the ce page
        // is shown.
        if (info.get_$4() == null || info.get_$4().isIsExpire()) {
        } else {
            if (tabCheckPos == 4) {
                tv_member_date.setVisibility(View.VISIBLE);
                tv_member_date.setText("您的" + getString(R.string.vip_type_ce) + "有效期至" + info.get_$4().getExpireDate());
            }
        }
    }

    private void callKefu() {
        if (!TextUtils.isEmpty(kefuPhone)) {
            SystemUtils.callPhone(this, kefuPhone);
        }
    }

    /**
     * The svip page sends 6. Every other page sends tabVipListCheckPos: 100 from the list, the
     * plan code from a detail page, and, on the ce page, the last tab 0 code rather than 4.
     */
    private void sendToRedeemCode() {
        Bundle bundle = new Bundle();
        if (6 == tabCheckPos) {//svip
            bundle.putInt("data", 6);
        } else {
            bundle.putInt("data", tabVipListCheckPos);
        }

        // Opens the target screen through an intent action string with the redeem code title, and
        // the code goes in the "data" extra of the bundle.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.RedeemCodeActivity",
                getString(R.string.zr_nav_title_redeem_code), bundle);
    }

    @Override
    public int getView() {
        // Layout inflated for this screen. It must contain every view id that initView and
        // initMemberInfo look up.
        return R.layout.activity_zr_member_center;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
