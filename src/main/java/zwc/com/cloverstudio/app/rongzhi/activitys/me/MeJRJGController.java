/*
 * Drives the financial-institution "me" panel: it inflates a layout, fills its rows and header
 * counters, and turns every tap into an enum value handed to a delegate. When checkLogin fails, a
 * tap yields a login-required value instead. Server data arrives through httpPost callbacks.
 * Person info fills the name, institution and avatar and caches them on disk, member info picks
 * the badge icons and sets memberStatus, and banner info loads the first banner image. After
 * registerEvent, EventBus messages go through an inner handler that reloads or resets the panel on
 * login, logout, resume, location change and unread-count refresh. The disk flag "operate_switch"
 * decides which member-related views and header layout are shown.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeJRJGNormalItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.DemandControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MeJRJGControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.BannerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.GetBannerByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.MemberInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetMyMessageResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetPersonMessageResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class MeJRJGController extends BaseController {
    /**
     * Set only by initMemberInfo; the member-type icon click reads it to choose between
     * MY_MEMBER_CENTER and MEMBER_CENTER. It stays false until a member response contains an
     * unexpired tier.
     */
    private boolean memberStatus = false;
    /**
     * True only when the disk cache holds exactly "true" under "operate_switch". It is fixed at
     * construction, so loadMemberInfo keeps using the value read then, while loadPersonInfo reads
     * the disk again on each response.
     */
    private boolean operateSwitch = false;
    private MEventHander mEventHander = new MEventHander();
    private TextView tv_user_name, tv_bank, tv_my_follow, tv_my_msg, tv_my_monitor, tv_my_integral, tv_sign;
    private ImageView iv_bank, iv_new_msg;
    private ImageView iv_member_type, iv_member_action;
    /**
     * Receives every click result; while it is null, both click listeners return without doing
     * anything.
     */
    private MeJRJGControllerDelegate delegate;

    /**
     * userOperateBtnOnClick serves the header counters, user name and member icons, and always
     * gets a null Bundle from this class; itemOnClick serves the list rows and the avatar.
     */
    public interface MeJRJGControllerDelegate {
        void userOperateBtnOnClick(Consts.UserOperateTypeEnum operateTypeEnum, android.os.Bundle param);
        void itemOnClick(Consts.MeJRJGOperateTypeEnum operateTypeEnum);
    }

    public void setDelegate(MeJRJGControllerDelegate delegate) {
        this.delegate = delegate;
    }

    public MeJRJGController(Context context) {
        super(context);
        // Inflation must come before uiInit, because uiInit resolves every row and label with
        // findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.zr_layout_me_jrjg, this);
        uiInit();
        // Any other cached value, including a missing one, leaves operateSwitch false.
        if ("true".equals(getCacheDataInDisk("operate_switch")))
            this.operateSwitch = true;

        // Hides the member header group, the member-center row and the order-record row; those
        // rows still have click listeners attached by uiInit.
        if (!operateSwitch) {
            findViewById(R.id.group_member).setVisibility(GONE);
            findViewById(R.id.item_hyzx).setVisibility(GONE);
            findViewById(R.id.item_ddjl).setVisibility(GONE);
        }
    }

    /**
     * Configures each row through initItemView and binds the header labels to their listeners. It
     * ends by requesting the banner, so the banner loads at construction whether or not the user
     * is logged in.
     */
    private void uiInit() {
        initItemView(R.id.item1, getString(R.string.zr_nav_title_my_gzqy), "", R.mipmap.icon_jrjg_me_gzqy, "");
        initItemView(R.id.item2, getString(R.string.zr_nav_title_my_sqqy), "", R.mipmap.icon_jrjg_me_sxqy, "");
        initItemView(R.id.item_hyzx, "\u6211\u7684\u4f1a\u5458\u4e2d\u5fc3", "", R.mipmap.icon_jrjg_me_hyzx, "");
        initItemView(R.id.item_ddjl, "\u6211\u7684\u8ba2\u5355\u8bb0\u5f55", "", R.mipmap.icon_jrjg_me_ddjl, "");
        initItemView(R.id.item3, getString(R.string.zr_nav_title_my_hdbm), "", R.mipmap.icon_jrjg_me_hdbm, "");
        initItemView(R.id.item_my_note, getString(R.string.zr_nav_title_my_note), "", R.mipmap.ic_my_note, "");
        // initItemView returns the row, so the bottom divider can be hidden in the same statement.
        initItemView(R.id.item4, getString(R.string.zr_nav_title_my_wdtsyj), "", R.mipmap.icon_jrjg_me_mine_tsjy, "").hiddenBottomLine();
        initItemView(R.id.item5, getString(R.string.zr_nav_title_personal_information), "", R.mipmap.icon_jrjg_me_user_info, "");
        initItemView(R.id.item_wskpxx, "\u5b8c\u5584\u5f00\u7968\u4fe1\u606f", "", R.mipmap.icon_jrjg_me_wskpxx, "");
        initItemView(R.id.item6, getString(R.string.zr_nav_title_my_zhsz), "", R.mipmap.icon_jrjg_me_zhsz, "");
        // Only this row gets a subtitle hint and, through the six-argument overload, the gift
        // view.
        initItemView(R.id.item7, getString(R.string.zr_nav_title_share_app), getString(R.string.zr_hint_share_app), R.mipmap.icon_jrjg_me_share, "", true).hiddenBottomLine();

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_member_type = (ImageView) findViewById(R.id.iv_member_type);
        iv_member_action = (ImageView) findViewById(R.id.iv_member_action);

        tv_bank = (TextView) findViewById(R.id.tv_bank);// 银行相关
        iv_bank = (ImageView) findViewById(R.id.iv_bank);

        tv_my_msg = (TextView) findViewById(R.id.tv_my_msg);
        iv_new_msg = (ImageView) findViewById(R.id.iv_new_msg);
        tv_my_follow = (TextView) findViewById(R.id.tv_my_follow);
        tv_my_monitor = (TextView) findViewById(R.id.tv_my_monitor);
        tv_my_integral = (TextView) findViewById(R.id.tv_my_integral);
        // The user name, counters, member icons and their hint labels all share
        // operateViewClickListener, which maps them to UserOperateTypeEnum values.
        tv_user_name.setOnClickListener(operateViewClickListener);
        tv_my_msg.setOnClickListener(operateViewClickListener);
        tv_my_follow.setOnClickListener(operateViewClickListener);
        tv_my_monitor.setOnClickListener(operateViewClickListener);

        tv_my_integral.setOnClickListener(operateViewClickListener);
        iv_member_type.setOnClickListener(operateViewClickListener);
        iv_member_action.setOnClickListener(operateViewClickListener);


        // Each hint label maps to the same enum as its counter, so a tap on the label or on the
        // number behaves the same.
        findViewById(R.id.tv_my_msg_hint).setOnClickListener(operateViewClickListener);
        findViewById(R.id.tv_my_follow_hint).setOnClickListener(operateViewClickListener);
        findViewById(R.id.tv_my_monitor_hint).setOnClickListener(operateViewClickListener);
        findViewById(R.id.tv_my_integral_hint).setOnClickListener(operateViewClickListener);
        // 头像
        findViewById(R.id.user_profile_photo).setOnClickListener(itemViewClickListener);

        // Issued during construction, before any event has arrived; a later LOCATION_CHANGE
        // requests it again.
        loadBannerInfo();
    }

    /**
     * Starts two independent requests whose callbacks may finish in either order; the member
     * request is skipped inside loadMemberInfo when operateSwitch is false.
     */
    private void loadServerInfo() {
        loadPersonInfo(); // 用户信息
        loadMemberInfo(); // 会员信息
    }

    /**
     * Overload for rows without a gift view.
     */
    private ZrMeJRJGNormalItemView initItemView(int vid, String title, String subTitle, int imgResid, String badgeText) {
        return initItemView(vid, title, subTitle, imgResid, badgeText, false);
    }

    /**
     * Null texts become "", and an empty badge text hides the badge. An image id of -1 leaves the
     * row's image as laid out. The cast requires the id to refer to a ZrMeJRJGNormalItemView, and
     * the returned row lets callers chain further setup.
     */
    private ZrMeJRJGNormalItemView initItemView(int vid, String title, String subTitle, int imgResid, String badgeText, boolean showGift) {
        title = Optional.ofNullable(title).orElse("");
        subTitle = Optional.ofNullable(subTitle).orElse("");
        badgeText = Optional.ofNullable(badgeText).orElse("");

        ZrMeJRJGNormalItemView item = (ZrMeJRJGNormalItemView) findViewById(vid);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setRightArrow(R.mipmap.icon_me_jrjg_right_arrow);

        if (TextUtils.isEmpty(badgeText)) item.hiddenBadge();
        else item.showTextBadge(badgeText);
        item.setOnClickListener(itemViewClickListener);

        if (imgResid != -1) item.setImage(imgResid);

        if (showGift) item.showGiftView();
        return item;
    }

    /**
     * Unlike initItemView, an empty or null title keeps the row's current title. The subtitle is
     * always overwritten, so a null clears it. The image and the click listener are left as they
     * are.
     */
    private void updateItemView(int vid, String title, String subTitle, String badgeText) {
        title = Optional.ofNullable(title).orElse("");
        subTitle = Optional.ofNullable(subTitle).orElse("");
        badgeText = Optional.ofNullable(badgeText).orElse("");

        ZrMeJRJGNormalItemView item = (ZrMeJRJGNormalItemView) findViewById(vid);
        if (!TextUtils.isEmpty(title)) item.setTitle(title);
        item.setSubTitle(subTitle);

        if (TextUtils.isEmpty(badgeText)) item.hiddenBadge();
        else item.showTextBadge(badgeText);
    }

    /**
     * Each mapped id yields its own enum when logged in and NEED_LOGIN otherwise; an unmapped id
     * yields NONE either way. Example: tapping item5 gives PERSONAL_INFORMATION when logged in and
     * NEED_LOGIN when logged out. The avatar maps to the same value as item5.
     */
    View.OnClickListener itemViewClickListener = v -> {
        if (null == delegate) return;

        // The login check runs on every tap, even for ids that end up as NONE.
        boolean whetherToLogin = checkLogin();
        Consts.MeJRJGOperateTypeEnum operateTypeEnum = Consts.MeJRJGOperateTypeEnum.NONE;
        switch (v.getId()) {
            case R.id.item1:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_FOLLOW_EBTERPRISE: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item2:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_AUTHORIZED_EBTERPRISE: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item_my_note:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MY_NOTE: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item3:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_EVENT_SIGN_UP: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item4:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_MY_FEEDBACK: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item5:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.PERSONAL_INFORMATION: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item6:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_ACCOUNT_SETTING: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item7:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_SHARE_APP: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item_hyzx:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_MEMBER_CENTER: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item_wskpxx:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_INVOICE_MANAGE: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.user_profile_photo:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.PERSONAL_INFORMATION: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            case R.id.item_ddjl:
                operateTypeEnum = whetherToLogin ? Consts.MeJRJGOperateTypeEnum.MINE_ORDER: Consts.MeJRJGOperateTypeEnum.NEED_LOGIN;
                break;

            default:
                break;
        }
        // The delegate is called even when the result is NONE, so it must accept that value.
        delegate.itemOnClick(operateTypeEnum);
    };

    /**
     * The counters and their hint labels map in pairs. Every case falls back to MESSAGE_LOGIN when
     * logged out, and unmapped ids give NONE.
     */
    View.OnClickListener operateViewClickListener = v -> {
        if (null == delegate) return;

        boolean whetherToLogin = checkLogin();
        Consts.UserOperateTypeEnum operateTypeEnum = Consts.UserOperateTypeEnum.NONE;
        switch (v.getId()) {
            case R.id.tv_my_msg:
            case R.id.tv_my_msg_hint:
                operateTypeEnum = whetherToLogin ? Consts.UserOperateTypeEnum.MESSAGE_CENTER: Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;
            case R.id.tv_my_follow:
            case R.id.tv_my_follow_hint:
                operateTypeEnum = whetherToLogin ? Consts.UserOperateTypeEnum.MESSAGE_ATTENTION: Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;
            case R.id.tv_my_monitor:
            case R.id.tv_my_monitor_hint:
                operateTypeEnum = whetherToLogin ? Consts.UserOperateTypeEnum.MESSAGE_MONITOR: Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;

            case R.id.tv_my_integral:
            case R.id.tv_my_integral_hint:
                operateTypeEnum = whetherToLogin ? Consts.UserOperateTypeEnum.MESSAGE_INTEGRAL: Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;

            case R.id.tv_user_name:
                // When logged in, tapping the name produces NONE, which is still passed to the
                // delegate.
                operateTypeEnum = whetherToLogin ? Consts.UserOperateTypeEnum.NONE: Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;
            case R.id.iv_member_type:
                // Example: logged in with memberStatus true gives MY_MEMBER_CENTER, with false
                // gives MEMBER_CENTER, and logged out gives MESSAGE_LOGIN. memberStatus reflects
                // the last member response, which may be from an earlier load.
                operateTypeEnum = whetherToLogin ? (memberStatus ? Consts.UserOperateTypeEnum.MY_MEMBER_CENTER: Consts.UserOperateTypeEnum.MEMBER_CENTER): Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;
            case R.id.iv_member_action:
                operateTypeEnum = whetherToLogin ? Consts.UserOperateTypeEnum.MEMBER_CENTER: Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
                break;
            default:
                break;
        }
        delegate.userOperateBtnOnClick(operateTypeEnum, null);
    };

    /**
     * Posts the selected city id and token. On a response with non-null data, it caches three user
     * fields, posts a SHOW_WATERMARK event, then chooses and fills one of two header layouts.
     * Transport errors are ignored.
     */
    private void loadPersonInfo() {
        Map<String, String> params = new HashMap<>();
        // The selected city must be non-null here; its id is turned into a string by
        // concatenation.
        params.put("areaId", "" + CacheTool.getInstance().getSelectedCity().getId());
        params.put("token", getToken());
        httpPost("https://app.example/app/app/getPersonMessage", params, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, GetPersonMessageResp.class, resp -> {
                if (null == resp || null == resp.getData()) return;

                String imageUrl = resp.getData().getIcon();
                // Null name fields become "", so the caches and text views receive empty text
                // rather than null.
                final String userName = Optional.ofNullable(resp.getData().getUserName()).orElse("");
                final String fiName = Optional.ofNullable(resp.getData().getFiName()).orElse("");
                // These disk entries are written before the views are updated, under the keys
                // user_jrjg_name, user_name and user_phone.
                cacheDataInDisk("user_jrjg_name", fiName);
                cacheDataInDisk("user_name", userName);
                cacheDataInDisk("user_phone", Optional.ofNullable(resp.getData().getMobile()).orElse(""));

                // 水印显示
                EventBus.getDefault().post(new DemandControllerEventMessage(null, Consts.ControllerEventTypeEnum.SHOW_WATERMARK));

                // With the switch off, the member-info include is shown and the user-info include
                // and monitor row are hidden; with it on, the reverse. The flag is read from disk
                // again instead of from operateSwitch.
                View userInfoLayout = null;
                if (!"true".equals(getCacheDataInDisk("operate_switch"))) {
                    findViewById(R.id.include_user_info).setVisibility(GONE);
                    findViewById(R.id.my_layout_monitor).setVisibility(GONE);
                    userInfoLayout = findViewById(R.id.include_member_info);
                } else {
                    findViewById(R.id.include_member_info).setVisibility(GONE);
                    findViewById(R.id.my_layout_monitor).setVisibility(VISIBLE);
                    userInfoLayout = findViewById(R.id.include_user_info);
                }
                // The avatar changes only for a non-empty URL, otherwise the previous image stays.
                // The lookup is done inside the chosen layout rather than from the root.
                if (!TextUtils.isEmpty(imageUrl)) {
                    SimpleDraweeView iv_user_profile_photo = (SimpleDraweeView) userInfoLayout.findViewById(R.id.user_profile_photo);
                    Uri uri = Uri.parse(imageUrl);
                    iv_user_profile_photo.setImageURI(uri);
                }
                userInfoLayout.setVisibility(VISIBLE);
                // The null check allows the chosen layout to lack a tv_bank view.
                TextView tvBank = userInfoLayout.findViewById(R.id.tv_bank);
                if (null != tvBank) tvBank.setText(fiName);
                ((TextView)userInfoLayout.findViewById(R.id.tv_user_name)).setText(userName);
            });
        }, error -> {
        });
    }

    /**
     * Returns at once when operateSwitch is false. An empty selected-city URL shows a
     * network-error toast and sends nothing. A successful response goes to initMemberInfo, a
     * failed one toasts the server message, and a transport error logs and toasts a generic
     * message.
     */
    private void loadMemberInfo() {
        if (!operateSwitch) return;
        String selectedCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(selectedCityUrl)) {
            showToast(getString(R.string.base_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // The endpoint path is appended directly to the city URL string.
        httpPost(selectedCityUrl + "operate/creditReportOrder/getMemberInfo", params, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, MemberInfoResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    initMemberInfo(resp.getData());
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
     * The get_$6 entry is checked first; if unexpired, it selects the svip and renew icons.
     * Otherwise get_$1 through get_$5 are tried in order, and the first unexpired one selects the
     * vip and upgrade icons. A null bean or no unexpired entry restores the base and open icons.
     * Example: $6 expired and $3 unexpired gives vip/upgrade with memberStatus true.
     */
    private void initMemberInfo(MemberInfoResp.DataBean infoBean) {
        if (null == infoBean) {
            memberStatus = false;
            iv_member_type.setImageResource(R.mipmap.icon_member_base);
            iv_member_action.setImageResource(R.mipmap.icon_member_open);
            return;
        }

        if (null != infoBean.get_$6() && !infoBean.get_$6().isIsExpire()) {
            this.memberStatus = true;
            iv_member_type.setImageResource(R.mipmap.icon_member_svip);
            iv_member_action.setImageResource(R.mipmap.icon_member_renew);
            return;
        } else if (null != infoBean.get_$1() && !infoBean.get_$1().isIsExpire()) {
            this.memberStatus = true;
            iv_member_type.setImageResource(R.mipmap.icon_member_vip);
            iv_member_action.setImageResource(R.mipmap.icon_member_upgrade);
            return;
        } else if (null != infoBean.get_$2() && !infoBean.get_$2().isIsExpire()) {
            this.memberStatus = true;
            iv_member_type.setImageResource(R.mipmap.icon_member_vip);
            iv_member_action.setImageResource(R.mipmap.icon_member_upgrade);
            return;
        } else if (null != infoBean.get_$3() && !infoBean.get_$3().isIsExpire()) {
            this.memberStatus = true;
            iv_member_type.setImageResource(R.mipmap.icon_member_vip);
            iv_member_action.setImageResource(R.mipmap.icon_member_upgrade);
            return;
        } else if (null != infoBean.get_$4() && !infoBean.get_$4().isIsExpire()) {
            this.memberStatus = true;
            iv_member_type.setImageResource(R.mipmap.icon_member_vip);
            iv_member_action.setImageResource(R.mipmap.icon_member_upgrade);
            return;
        } else if (null != infoBean.get_$5() && !infoBean.get_$5().isIsExpire()) {
            this.memberStatus = true;
            iv_member_type.setImageResource(R.mipmap.icon_member_vip);
            iv_member_action.setImageResource(R.mipmap.icon_member_upgrade);
            return;
        }

        this.memberStatus = false;
        iv_member_type.setImageResource(R.mipmap.icon_member_base);
        iv_member_action.setImageResource(R.mipmap.icon_member_open);
    }

    // 消息中心
    private void loadPersonMessage() {
        // Sends the city id, token and the in-memory risk_search_token as appToken. It fills the
        // message, follow and integral counters but not the monitor counter. Transport errors are
        // ignored.
        Map<String, String> params = new HashMap<>();
        params.put("areaId", "" + CacheTool.getInstance().getSelectedCity().getId());
        params.put("token", getToken());
        params.put("appToken", getCacheDataInMemory("risk_search_token"));

        httpPost("https://app.example/app/app/getMyMessage", params, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, GetMyMessageResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    String num = Optional.ofNullable(resp.getNum()).orElse("0");
                    tv_my_msg.setText(num);
                    // Only a count of exactly "0" hides the new-message dot; an empty string from
                    // the server, for example, would show it.
                    iv_new_msg.setVisibility("0".equals(num) ? INVISIBLE : VISIBLE);

                    String follow = Optional.ofNullable(resp.getAttention()).orElse("0");
                    tv_my_follow.setText(follow);

                    String integral = Optional.ofNullable(resp.getIntegral()).orElse("0");
                    tv_my_integral.setText(integral);
                }
            });
        }, error -> {
        });
    }

    /**
     *  Banner
     */
    private void loadBannerInfo() {
        // Requests banners of type "2" for the selected city and the disk-cached user role, and
        // uses only the first entry of the list. An entry with an empty URL hides the banner view.
        // A failed or empty response sets an empty image URI without changing visibility.
        // Transport errors are ignored.
        Map<String, String> params = new HashMap<>();
        params.put("areaId", "" + CacheTool.getInstance().getSelectedCity().getId());
        params.put("userSourceType", getCacheDataInDisk("selected_user_role"));
        params.put("type", "2");
        httpPost("https://app.example/app/app/getByAreaBanner", params, result -> {
            hander4JsonResult(result, GetBannerByAreaIdResp.class, resp -> {
                SystemUtils.log(result);
                if (resp.isRequestSuccess() && null != resp.getAreaBannerList() && resp.getAreaBannerList().size() > 0) {
                    BannerBasic bannerBasic = resp.getAreaBannerList().get(0);
                    String imageUrl = bannerBasic.getBannerUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        SimpleDraweeView bannerView = (SimpleDraweeView) findViewById(R.id.small_banner);
                        bannerView.setImageURI(imageUrl);
                    } else {
                        ((SimpleDraweeView) findViewById(R.id.small_banner)).setVisibility(GONE);
                    }
                } else {
                    SimpleDraweeView bannerView = (SimpleDraweeView) findViewById(R.id.small_banner);
                    bannerView.setImageURI("");
                }
            });
        }, error -> {
        });
    }

    @Override
    public void registerEvent() {
        // greenrobot EventBus rejects registering the same subscriber twice, so register and
        // unregister calls must alternate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which is why the handlers below can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeJRJGControllerEventMessage message) {
        mEventHander.hander(message);
    }

    /**
     * Dispatches on the event type; any type not listed is ignored.
     */
    class MEventHander {
        void hander(MeJRJGControllerEventMessage message) {
            Consts.ControllerEventTypeEnum eventType = message.getEventType();
            if (eventType == Consts.ControllerEventTypeEnum.LOCATION_CHANGE) {
                hander4LocationChange();
            } else if (eventType == Consts.ControllerEventTypeEnum.USER_LOGIN) {
                hander4UserLogin();
            } else if (eventType == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM) {
                handerRefreshUnreadMessageNum(message);
            } else if (eventType == Consts.ControllerEventTypeEnum.USER_LOGOUT) {
                hander4UserLogout();
            } else if (eventType == Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME) {
                hander4ActivityOnResume();
            }
        }

        /**
         * Reloads person and member info only when logged in; message counts and the banner are
         * not refreshed here.
         */
        private void hander4ActivityOnResume() {
            printLog("MeController\u63a5\u6536\u5230\u901a\u77e5\uff1aACTIVITY_ON_RESUME");
            if (checkLogin())
                loadServerInfo();
        }

        private void hander4UserLogout() {
            printLog("MeController\u63a5\u6536\u5230\u901a\u77e5\uff1aUSER_LOGOUT");
            // 重置
            tv_my_msg.setText("0");
            tv_my_follow.setText("0");
            tv_my_integral.setText("0");
            tv_bank.setVisibility(INVISIBLE);
            iv_bank.setVisibility(INVISIBLE);
            tv_user_name.setText("\u672a\u767b\u5f55,\u8bf7\u60a8\u767b\u5f55");
            ((SimpleDraweeView)findViewById(R.id.user_profile_photo)).setImageURI(Uri.parse("res://" + getContext().getPackageName() + "/" + R.mipmap.ic_user_default_image));
        }

        /**
         * The event Bundle must be non-null; each missing or empty key shows "0". The dot appears
         * only when msg_num is non-empty and not "0". Example: msg_num "3" shows 3 with the dot;
         * an absent msg_num shows "0" with the dot hidden.
         */
        private void handerRefreshUnreadMessageNum(MeJRJGControllerEventMessage message) {
            printLog("MeController\u63a5\u6536\u5230\u901a\u77e5\uff1aREFRESH_UNREAD_MESSAGE_NUM");
            Bundle bundle = message.getObj();
            String msgNum = bundle.getString("msg_num", "");
            String msgInterget = bundle.getString("msg_integral", "");
            bundle.getString("msg_sign_in", "");
            String msgMonitor = bundle.getString("msg_monitor", "");
            String msgAttention = bundle.getString("msg_attention", "");
            tv_my_msg.setText(TextUtils.isEmpty(msgNum) ? "0" : msgNum);
            tv_my_follow.setText(TextUtils.isEmpty(msgAttention) ? "0" : msgAttention);
            tv_my_monitor.setText(TextUtils.isEmpty(msgMonitor) ? "0" : msgMonitor);
            tv_my_integral.setText(TextUtils.isEmpty(msgInterget) ? "0" : msgInterget);
            if (!TextUtils.isEmpty(msgNum) && !"0".equals(msgNum))
                iv_new_msg.setVisibility(VISIBLE);
            else
                iv_new_msg.setVisibility(INVISIBLE);
        }

        /**
         * Makes the bank views visible again and shows the cached account name. The person-info
         * response later replaces that name with the server user name.
         */
        private void hander4UserLogin() {
            printLog("MeController\u63a5\u6536\u5230\u901a\u77e5\uff1aUSER_LOGIN");
            tv_bank.setVisibility(VISIBLE);
            iv_bank.setVisibility(VISIBLE);
            String userAccount = getCacheDataInDisk("user_account");
            tv_user_name.setText(userAccount);
            loadServerInfo();
        }

        /**
         * Clears the panel the same way as logout, then requests the banner for the newly selected
         * city; person info is not reloaded here.
         */
        private void hander4LocationChange() {
            printLog("MeController\u63a5\u6536\u5230\u901a\u77e5\uff1aLOCATION_CHANGE");
            // 重置
            hander4UserLogout();
            loadBannerInfo();
        }
    }
}
