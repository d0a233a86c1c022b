/*
 * Builds and drives a personal-center screen: the constructor inflates the layout, sets up the
 * rows and buttons and requests a banner, and every click turns a view id plus the current login
 * state into an operation enum handed to the delegate. Screen updates arrive as EventBus events,
 * which MEventHander dispatches to routines that send HTTP posts and fill in the avatar, name,
 * company-certification label, banner and a notice line. The notice line rotates through
 * messageList, driven by a TextShowTask that ticks every three seconds. Clicks do nothing until
 * setDelegate is called, and events arrive only between registerEvent and unregisterEvent.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.certification.ZrUnCertificationDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeNormalItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MeControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.BannerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.GetBannerByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.notice.GetNoticeByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.notice.NoticeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetMessageStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetPersonMessageResp;
import zwc.com.cloverstudio.app.rongzhi.libs.ImageTextButton;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 个人中心
 */
public class MeController extends BaseController {

    /**
     * Notice bodies filled by hander4GetNoticeByAreaIdResp and read by updateMessage on each tick.
     * While it is empty, restartTask starts no task and updateMessage leaves the label alone.
     */
    private List<String> messageList = new ArrayList<>();
    /**
     * Receiver of every click on this screen; each listener checks it for null, so clicks before
     * setDelegate are dropped.
     */
    private MeControllerDelegate delegate;
    /**
     * Created on first need in showUnCertificationDialog and reused afterwards, so repeated
     * triggers show the same instance.
     */
    private ZrUnCertificationDialog unCertificationDialog;
    /**
     * The current rotation task. A new instance replaces it on each start, because an AsyncTask
     * instance can be executed only once.
     */
    private TextShowTask textShowTask;
    /**
     * Created with the controller so that onMessageEvent can dispatch as soon as registerEvent has
     * run.
     */
    private MEventHander mEventHander = new MEventHander();

    /**
     * The layout must be inflated into this view before uiInit, because uiInit finds its children
     * with findViewById. uiInit also sends the banner request, so building the controller already
     * starts network work.
     */
    public MeController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.zr_layout_me, this);
        uiInit();
    }

    /**
     * Can be set at any time; each listener reads the field when the click happens, not when the
     * listener is attached.
     */
    public void setDelegate(MeControllerDelegate delegate) {
        this.delegate = delegate;
    }


    //底部按钮点击事件
    View.OnClickListener imageTextBtnClickListener = view -> {
        // A logged-out user gets MESSAGE_LOGIN from the first three buttons, but the activity
        // button falls back to MESSAGE_WEIJIANGTANG instead. Any other id leaves the value at
        // NONE.
        boolean isLogin = checkLogin();
        Consts.UserOperateTypeEnum operateTypeEnum = Consts.UserOperateTypeEnum.NONE;
        int id = view.getId();
        if (id == R.id.btn_xiaoxi) {
            operateTypeEnum = isLogin ? Consts.UserOperateTypeEnum.MESSAGE_CENTER : Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
        } else if (id == R.id.btn_xuqiu) {
            operateTypeEnum = isLogin ? Consts.UserOperateTypeEnum.MESSAGE_XUQIU : Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
        } else if (id == R.id.btn_shenbao) {
            operateTypeEnum = isLogin ? Consts.UserOperateTypeEnum.MESSAGE_SHENBAO : Consts.UserOperateTypeEnum.MESSAGE_LOGIN;
        } else if (id == R.id.btn_huodong) {
            operateTypeEnum = isLogin ? Consts.UserOperateTypeEnum.MESSAGE_HUODONG : Consts.UserOperateTypeEnum.MESSAGE_WEIJIANGTANG;
        }

        if (delegate != null) {
            // The cast holds because initImageTextBtn attaches this listener only to
            // ImageTextButton views. The badge text currently shown, for example "3", goes to the
            // delegate under the key "data".
            ImageTextButton imgTxtBtn = (ImageTextButton) view;
            Bundle bundle = new Bundle();
            bundle.putString("data", imgTxtBtn.getBadgeText());
            delegate.userOperateBtnOnClick(operateTypeEnum, bundle);
        }
    };

    /**
     * Maps each list row to an operation. Every row except item9 (share) becomes NEED_LOGIN when
     * the user is logged out. An id not listed here still reaches the delegate, as NONE.
     */
    View.OnClickListener itemViewClickListener = (view) -> {
        if (delegate != null) {
            boolean isLogin = checkLogin();
            Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
            int id = view.getId();
            if (id == R.id.item1) {//我的待办
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_TO_DO : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item2) {
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_ZZXQ : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item3) {//我的政策申报
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_ZCSB : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item4) {//我的活动报名
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_HDBM : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item5) {//我的企业信息
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.COMPANY_INFORMATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item6) {//我的基本信息
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.PERSONAL_INFORMATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item7) {
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_TSYJ : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item8) {
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_ZHSZ : Consts.MeOperateTypeEnum.NEED_LOGIN;
            } else if (id == R.id.item9) {//分享APP
                operateTypeEnum = Consts.MeOperateTypeEnum.SHARE_APP;
            } else if (id == R.id.item_wdfddpj) {
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_FDDPJ : Consts.MeOperateTypeEnum.NEED_LOGIN;
            }
            delegate.itemOnClick(operateTypeEnum);
        }
    };

    @Override
    public void registerEvent() {
        // Must be paired with unregisterEvent, because EventBus keeps this controller referenced
        // while it is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so every handler under MEventHander
     * may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeControllerEventMessage event) {
        this.mEventHander.hander(event);
    }

    /**
     * Puts the screen in its logged-out default state: badges hidden, rows titled, fixed listeners
     * attached. It ends by requesting the banner.
     */
    private void uiInit() {

        //按钮有未读消息时，右上角显示小红点
        //按钮无未读消息时，右上角红点消失
        initImageTextBtn(R.id.btn_xiaoxi, "");
        initImageTextBtn(R.id.btn_xuqiu, "");
        initImageTextBtn(R.id.btn_shenbao, "");
        initImageTextBtn(R.id.btn_huodong, "");

        // item1 passes -1 as imageRes, so its icon is left as the layout defines it. item9 uses
        // the six-argument overload to add a hint subtitle and the gift view.
        initItemView(R.id.item1, getString(R.string.zr_nav_title_my_to_do), "", -1, "");
        initItemView(R.id.item2, getString(R.string.zr_nav_title_my_zzxq), "", R.mipmap.zr_me_list_ic_rz, "");
        initItemView(R.id.item3, getString(R.string.zr_nav_title_my_zcsb), "", R.mipmap.zr_me_list_ic_zcsb, "");
        initItemView(R.id.item4, getString(R.string.zr_nav_title_my_hdbm), "", R.mipmap.zr_me_list_ic_hdbm, "");
        initItemView(R.id.item5, getString(R.string.zr_nav_title_company_information), "", R.mipmap.zr_me_list_ic_qyxx, "");
        initItemView(R.id.item_wdfddpj, getString(R.string.zr_nav_title_my_fddpj), "", R.mipmap.zr_me_list_ic_wdffdpj, "");
        initItemView(R.id.item6, getString(R.string.zr_nav_title_personal_information), "", R.mipmap.zr_me_list_ic_grxx, "");
        initItemView(R.id.item7, getString(R.string.zr_nav_title_my_tsyj), "", R.mipmap.zr_me_list_ic_tsyj, "");
        initItemView(R.id.item8, getString(R.string.zr_nav_title_my_zhsz), "", R.mipmap.zr_me_list_ic_sz, "");
        initItemView(R.id.item9, getString(R.string.zr_nav_title_share_app), getString(R.string.zr_hint_share_app), R.mipmap.zr_me_list_ic_fx, "", true);

        // Tapping the avatar opens personal information, or asks for login when the user is logged
        // out.
        findViewById(R.id.user_profile_photo).setOnClickListener(view -> {
            if (delegate != null) {
                Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                boolean isLogin = checkLogin();
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.PERSONAL_INFORMATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
                delegate.itemOnClick(operateTypeEnum);
            }
        });
        // Initial listener for the certification box. hander4UnCertification or
        // hander4CompanyCertificationBtn replaces it once the company status is known.
        findViewById(R.id.me_company_certification_status_box).setOnClickListener(view -> {
            if (delegate != null) {
                Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                boolean isLogin = checkLogin();
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
                delegate.itemOnClick(operateTypeEnum);
            }
        });
        // Contact-us needs no login check and always forwards CONTACT_US.
        findViewById(R.id.zr_me_contact_us).setOnClickListener(view -> {
            if (delegate != null) {
                delegate.itemOnClick(Consts.MeOperateTypeEnum.CONTACT_US);
            }
        });

        // The login prompt always forwards NEED_LOGIN, whatever checkLogin would return.
        findViewById(R.id.tv_unlogin).setOnClickListener(view -> {
            if (delegate != null) {
                delegate.itemOnClick(Consts.MeOperateTypeEnum.NEED_LOGIN);
            }
        });

        findViewById(R.id.rbtn_integral).setOnClickListener(view -> {
            if (delegate != null) {
                Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                boolean isLogin = checkLogin();
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.MY_INTEGRAL : Consts.MeOperateTypeEnum.NEED_LOGIN;
                delegate.itemOnClick(operateTypeEnum);
            }
        });

        // The banner is requested at construction, whether or not a user is logged in.
        loadBannerInfo();
    }

    /**
     * 空或0：不显示数字
     * 其他：显示数字
     */
    private void initImageTextBtn(int btnId, String badge) {
        // TextUtils.isEmpty also treats null as empty, so null, "" and "0" all hide the badge,
        // while "5" shows 5. The click listener is attached again on every call, which replaces
        // the previous one.
        ImageTextButton imageTextButton = findViewById(btnId);
        if (TextUtils.isEmpty(badge)) {
            imageTextButton.hideBadge();
        } else {
            if (badge.equals("0")) {
                printLog("未读消息个数为0，需要隐藏");
                imageTextButton.hideBadge();
            } else {
                imageTextButton.showTextBadge(badge);
            }
        }
        imageTextButton.setOnClickListener(imageTextBtnClickListener);
    }


    /**
     * Same as the six-argument overload with showGiftView set to false.
     */
    private ZrMeNormalItemView initItemView(int id,
                                            String title,
                                            String subTitle,
                                            int imageRes,
                                            String badge) {
        return initItemView(id, title, subTitle, imageRes, badge, false);
    }

    private ZrMeNormalItemView initItemView(int id,
                                            String title,
                                            String subTitle,
                                            int imageRes,
                                            String badge,
                                            boolean showGiftView) {
        // Null arguments become empty strings, so the setters and the badge check below never
        // receive null.
        String itemTitle = Optional.ofNullable(title).orElse("");
        String itemSubTitle = Optional.ofNullable(subTitle).orElse("");
        String itemBadge = Optional.ofNullable(badge).orElse("");

        ZrMeNormalItemView normalItemView2 = findViewById(id);
        normalItemView2.setTitle(itemTitle);
        normalItemView2.setSubTitle(itemSubTitle);
        if (TextUtils.isEmpty(itemBadge)) {
            normalItemView2.hiddenBadge();
        } else {
            normalItemView2.showTextBadge(itemBadge);
        }
        normalItemView2.setOnClickListener(itemViewClickListener);
        // -1 means "leave the icon as it is"; any other value is used as a drawable resource id.
        if (imageRes != -1) {
            normalItemView2.setImage(imageRes);
        }
        // This only ever shows the gift view; it never hides it.
        if (showGiftView) {
            normalItemView2.showGiftView();
        }
        return normalItemView2;
    }

    /**
     * Unlike initItemView, a null or empty title keeps the current title. The subtitle is always
     * overwritten, so null clears it. For example, updateItemView(R.id.item5, null, msg, null)
     * keeps the title, sets msg as the subtitle and hides the badge.
     */
    private void updateItemView(int id,
                                String title,
                                String subTitle,
                                String badge) {
        String itemTitle = Optional.ofNullable(title).orElse("");
        String itemSubTitle = Optional.ofNullable(subTitle).orElse("");
        String itemBadge = Optional.ofNullable(badge).orElse("");
        ZrMeNormalItemView normalItemView2 = findViewById(id);
        if (!TextUtils.isEmpty(itemTitle)) {
            normalItemView2.setTitle(itemTitle);
        }
        normalItemView2.setSubTitle(itemSubTitle);
        if (TextUtils.isEmpty(itemBadge)) {
            normalItemView2.hiddenBadge();
        } else {
            normalItemView2.showTextBadge(itemBadge);
        }
    }


    /**
     * 加载用户信息
     */
    private void loadUserMessage(boolean showCompanyCertificationStatusDialog) {
        // If the in-memory status is already CERTIFICATION_COMPLETE, only the label is set and no
        // request is sent, so the item5 subtitle and the box listener keep what an earlier call
        // set. The cached value is expected to be a decimal integer string, as written below.
        String companyStatus = getCacheDataInMemory("companyStatus");//如果已经是认证成功，就不加载，
        if (!TextUtils.isEmpty(companyStatus) && Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal() == Integer.valueOf(companyStatus)) {
            TextView companyCertificationStatus = findViewById(R.id.me_company_certification_status);
            companyCertificationStatus.setText("已认证");
            return;
        }
        // The cache is cleared before the request. If the request fails, the value stays empty,
        // and the next call sends a new request instead of taking the shortcut.
        cacheDataInMemory("companyStatus", "");
        // The selected city must be present; its id is sent as areaId.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(selectedCity.getId()));
        params.put("token", getToken());
        httpPost("https://app.example/app/app/getMessageStatus",
                params,
                (result) -> {
                    hander4JsonResult(result, GetMessageStatusResp.class, resp -> {
                        // Only code 0 changes anything. Any other code leaves the label, the cache
                        // and the listeners as they were.
                        if (resp.getCode() == 0) {
                            int _companyStatus = Integer.parseInt(resp.getCompanyStatus());
                            // Caching the parsed status lets the next call skip the request once
                            // the status is complete.
                            cacheDataInMemory("companyStatus", String.valueOf(_companyStatus));
                            updateItemView(R.id.item5, null, resp.getCompanyStatusMessage(), null);//更新企业信息认证状态信息
                            // An uncertified company goes to hander4UnCertification, which sets
                            // the label and may show the dialog. Other statuses set the label and
                            // then rebind the box. A value that matches none of the four statuses
                            // changes neither the label nor the listener.
                            if (_companyStatus == Consts.CompanyStatusEnum.UN_CERTIFICATION.getVal()) {
                                hander4UnCertification(showCompanyCertificationStatusDialog);
                            } else {
                                TextView companyCertificationStatus = findViewById(R.id.me_company_certification_status);
                                if (_companyStatus == Consts.CompanyStatusEnum.CERTIFICATION_ING.getVal()) {
                                    companyCertificationStatus.setText("认证中，请耐心等待");
                                } else if (_companyStatus == Consts.CompanyStatusEnum.CERTIFICATION_FAILED.getVal()) {
                                    companyCertificationStatus.setText("认证未通过，请重新认证");
                                } else if (_companyStatus == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                                    companyCertificationStatus.setText("已认证");
                                }
                                hander4CompanyCertificationBtn(_companyStatus);
                            }
                        }
                    });
                },
                (exception) -> {

                });
    }

    /**
     * 加载用户基本信息
     */
    private void loadPersonInfo() {
        // Sends the selected area and the session token. On success it fills in the avatar and
        // name and stores the phone number.
        Map<String, String> params = new HashMap<>();
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        params.put("areaId", "" + selectedCity.getId());
        params.put("token", getToken());
        httpPost("https://app.example/app/app/getPersonMessage",
                params,
                (result) -> {
                    // Logs the raw response before parsing.
                    SystemUtils.log(result);
                    hander4JsonResult(result, GetPersonMessageResp.class, resp -> {
                        if (resp != null) {
                            if (resp.getData() != null) {
                                String icon = resp.getData().getIcon();
                                // An empty icon or user name leaves the current avatar or name as
                                // it is, rather than blanking it.
                                if (!TextUtils.isEmpty(icon)) {
                                    Uri photoUri = Uri.parse(icon);
                                    SimpleDraweeView iconView = findViewById(R.id.user_profile_photo);
                                    iconView.setImageURI(photoUri);
                                }
                                String userName = resp.getData().getUserName();
                                if (!TextUtils.isEmpty(userName)) {
                                    TextView nameView = findViewById(R.id.user_name);
                                    nameView.setText(userName);
                                }
                                // Stored on disk under "user_phone"; a null mobile number is
                                // stored as an empty string.
                                cacheDataInDisk("user_phone", Optional.ofNullable(resp.getData().getMobile()).orElse(""));
                            }
                        }
                    });
                },
                (e) -> {

                });
    }


    /**
     * 加载滚动条--banner
     */
    private void loadBannerInfo() {
        // The request carries the area id, the role read from the disk cache "selected_user_role",
        // and a fixed type of "2".
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        int areaId = selectedCity.getId();
        Map<String, String> params = new HashMap<>();
        params.put("areaId", "" + areaId);
        params.put("userSourceType", getCacheDataInDisk("selected_user_role"));
        params.put("type", "2");

        httpPost(
                "https://app.example/app/app/getByAreaBanner",
                params,
                (result) -> {
                    hander4JsonResult(result, GetBannerByAreaIdResp.class, resp -> {
                        SystemUtils.log(result);
                        // Only the first banner is used. A non-empty URL is loaded; an empty URL
                        // hides the view. A failed response or an empty list sets an empty URI,
                        // and the view keeps its visibility.
                        if (resp.isRequestSuccess() && resp.getAreaBannerList() != null && resp.getAreaBannerList().size() > 0) {
                            BannerBasic bannerBasic = resp.getAreaBannerList().get(0);
                            String bannerUrl = bannerBasic.getBannerUrl();
                            if (!TextUtils.isEmpty(bannerUrl)) {
                                SimpleDraweeView image = findViewById(R.id.small_banner);
                                image.setImageURI(bannerUrl);
                            } else {
                                SimpleDraweeView image = findViewById(R.id.small_banner);
                                image.setVisibility(GONE);
                            }
                        } else {
                            SimpleDraweeView image = findViewById(R.id.small_banner);
                            image.setImageURI("");
                        }
                    });
                },
                (e) -> {

                });
    }

    /**
     * Sets the "certify now" label and binds the box to COMPANY_CERTIFICATION, or to NEED_LOGIN
     * when logged out. The dialog is offered only when the caller allows it.
     */
    private void hander4UnCertification(boolean showCompanyCertificationStatusDialog) {
        TextView companyCertificationStatus = findViewById(R.id.me_company_certification_status);
        companyCertificationStatus.setText("请立即认证");
        if (showCompanyCertificationStatusDialog) {
            // The check runs one second later on the UI thread through the label's handler. The
            // disk flag is read when the delay ends, not when it is posted. The dialog appears
            // only if the flag is empty or "0"; any other value, such as "1", suppresses it.
            companyCertificationStatus.postDelayed(() -> {
                //未选择不再提示（"0"或空）时弹框
                String hide_uncertification_dialog = getCacheDataInDisk("hide_uncertification_dialog");
                if ("0".equals(hide_uncertification_dialog) || TextUtils.isEmpty(hide_uncertification_dialog)) {
                    showUnCertificationDialog();
                }

            }, 1000);

        }
        findViewById(R.id.me_company_certification_status_box).setOnClickListener(view -> {
            if (delegate != null) {
                Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                boolean isLogin = checkLogin();
                operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
                delegate.itemOnClick(operateTypeEnum);
            }
        });
    }

    /**
     * The cast requires that this controller was built with a BaseActivity context. The isShowing
     * check keeps two triggers that arrive close together from calling show twice.
     */
    private void showUnCertificationDialog() {
        if (unCertificationDialog == null) {
            unCertificationDialog = new ZrUnCertificationDialog((BaseActivity) getContext());
        }
        if (null != unCertificationDialog) {
            if (!unCertificationDialog.isShowing()) {
                unCertificationDialog.show();
            }
        }
    }

    /**
     * 根据认证情况给出对应的按钮的匹配
     */
    private void hander4CompanyCertificationBtn(int companyStatus) {
        // Rebinds the certification box by status: complete opens COMPANY_INFORMATION, in progress
        // opens COMPANY_CERTIFICATION_ING, and failed opens COMPANY_CERTIFICATION again. Each
        // falls back to NEED_LOGIN when the user is logged out.
        if (companyStatus == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
            //获取企业信息
            setCompanyCertBtnOnClick(view -> {
                if (delegate != null) {
                    Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                    boolean isLogin = checkLogin();
                    operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.COMPANY_INFORMATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
                    delegate.itemOnClick(operateTypeEnum);
                }
            });
        } else if (companyStatus == Consts.CompanyStatusEnum.CERTIFICATION_ING.getVal()) {
            //查看认证状态
            setCompanyCertBtnOnClick(view -> {
                if (delegate != null) {
                    Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                    boolean isLogin = checkLogin();
                    operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION_ING : Consts.MeOperateTypeEnum.NEED_LOGIN;
                    delegate.itemOnClick(operateTypeEnum);
                }
            });
        } else if (companyStatus == Consts.CompanyStatusEnum.CERTIFICATION_FAILED.getVal()) {
            //重新认证企业
            setCompanyCertBtnOnClick(view -> {
                if (delegate != null) {
                    Consts.MeOperateTypeEnum operateTypeEnum = Consts.MeOperateTypeEnum.NONE;
                    boolean isLogin = checkLogin();
                    operateTypeEnum = isLogin ? Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION : Consts.MeOperateTypeEnum.NEED_LOGIN;
                    delegate.itemOnClick(operateTypeEnum);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener on the box, because a view holds only one click listener.
     */
    private void setCompanyCertBtnOnClick(View.OnClickListener onClickListener) {
        findViewById(R.id.me_company_certification_status_box).setOnClickListener(onClickListener);
    }

    /**
     * 用于轮播显示通知信息
     */
    static class TextShowTask extends AsyncTask<Void, Long, Void> {
        /**
         * The task class is static and holds the controller only weakly, so the endless loop does
         * not keep the view alive. Once the controller is collected, ticks are dropped.
         */
        private WeakReference<MeController> weak;
        /**
         * Tick counter, reset for each new task, so every restart shows the first notice first.
         */
        long counts = 0;

        public TextShowTask(MeController zrMeController) {
            counts = 0;
            this.weak = new WeakReference<MeController>(zrMeController);
        }

        /**
         * onProgressUpdate runs on the UI thread, so updateMessage may set the label text.
         */
        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            MeController meController = weak.get();
            if (meController != null) {
                meController.updateMessage(values);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The loop publishes before it sleeps, so the first notice appears at once and then
            // every 3000 ms. cancel(true) interrupts the sleep; the exception is caught,
            // isCancelled is then true, and the loop ends.
            while (!isCancelled()) {
                publishProgress(counts++);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }


    /**
     * Cancels only a RUNNING task; a PENDING or FINISHED task is left untouched.
     */
    private void stopTask() {
        if (textShowTask != null) {
            if (textShowTask.getStatus() == AsyncTask.Status.RUNNING) {
                textShowTask.cancel(true);
            }
        }
    }

    /**
     * Always builds a new task, because an AsyncTask cannot be executed twice.
     * THREAD_POOL_EXECUTOR keeps the endless loop off the default serial executor.
     */
    private void restartTask() {
        stopTask();
        if (messageList.size() > 0) {
            textShowTask = new TextShowTask(this);
            textShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void httpInit() {
        // Uses the currently selected city for the notice request.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        httpGetNoticeByAreaid(selectedCity);
    }

    /**
     * 获取通知列表
     */
    private void httpGetNoticeByAreaid(CityItem selectedCity) {
        // A city with an empty name sends no request, and leaves the notice list and the task as
        // they are.
        if (TextUtils.isEmpty(selectedCity.getCity())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(selectedCity.getId()));
        httpPost("https://app.example/app/app/getNoticeByAreaId",
                params,
                (json) -> {
                    hander4GetNoticeByAreaIdResp(json);
                },
                (e) -> {

                });
    }

    private void updateMessage(Long... values) {
        if (messageList.size() > 0) {
            // The tick counter wraps around the list. For example, tick 7 with three notices gives
            // index 7 % 3 = 1. The remainder is smaller than the size, so the cast to int keeps
            // its value.
            int curIndex = (int) (values[0] % messageList.size());
            String message = messageList.get(curIndex);
            ((TextView) findViewById(R.id.marquee_msg)).setText(message);
        }
    }

    /**
     * 处理通知列表
     */
    private void hander4GetNoticeByAreaIdResp(String json) {
        // Also called with cached JSON from the INIT_UI event. Only code 0 is handled, and a null
        // notice list counts as empty.
        hander4JsonResult(json, GetNoticeByAreaIdResp.class, resp -> {
            if (resp.getCode() == 0) {
                List<NoticeBasic> noticeList = Optional.ofNullable(resp.getNoticeList()).orElse(new ArrayList<>());
                List<String> collect = noticeList.stream().map(bean -> bean.getBody()).collect(Collectors.toList());
                // The list is cleared and refilled in place, so a running task reads the new
                // notices on its next tick.
                if (messageList.size() > 0) {
                    messageList.clear();
                }
                messageList.addAll(collect);
                TextView tvMsg = findViewById(R.id.marquee_msg);
                // With no notices the label shows the placeholder. A running task is not cancelled
                // here, but updateMessage skips an empty list, so the placeholder stays.
                if (collect.size() == 0) {
                    tvMsg.setText("没有新的通知");
                } else {
                    // Any earlier task is cancelled whatever its status, unlike stopTask, which
                    // cancels only a running one.
                    if (textShowTask != null) {
                        textShowTask.cancel(true);
                    }
                    textShowTask = new TextShowTask(this);
                    textShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }


    /**
     * Inner class, so its handlers can call the controller's methods directly. Event types that
     * are not listed are ignored.
     */
    class MEventHander {
        void hander(MeControllerEventMessage event) {
            Consts.ControllerEventTypeEnum eventType = event.getEventType();
            if (eventType == Consts.ControllerEventTypeEnum.LOCATION_CHANGE) {
                hander4LocationChange();
            } else if (eventType == Consts.ControllerEventTypeEnum.USER_LOGIN) {
                hander4UserLogin();
            } else if (eventType == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM) {
                handerRefreshUnreadMessageNum(event);
            } else if (eventType == Consts.ControllerEventTypeEnum.USER_LOGOUT) {
                hander4UserLogout();
            } else if (eventType == Consts.ControllerEventTypeEnum.ACTIVITY_ON_PAUSE) {
                hander4ActivityOnPause();
            } else if (eventType == Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME) {
                hander4ActivityOnResume();
            }
            //主动获取用户信息
            else if (eventType == Consts.ControllerEventTypeEnum.RELOAD_USER_INFO) {
                hander4ReloadUserinfo();
            } else if (eventType == Consts.ControllerEventTypeEnum.INIT_UI_GetNoticeByAreaIdResp) {
                // This event carries raw notice JSON under "data" in its bundle, and it goes
                // through the same parsing as the network response.
                String message = event.getObj().getString("data");
                hander4GetNoticeByAreaIdResp(message);
            }
        }

        /**
         * Restarts the rotation. Status and profile are reloaded only for a logged-in user, and
         * the uncertified dialog is not allowed here.
         */
        private void hander4ActivityOnResume() {
            printLog("MeController接收到通知：" + "ACTIVITY_ON_RESUME");
            //重启通知轮播
            restartTask();
            if (checkLogin()) {
                loadUserMessage(false);
                loadPersonInfo();
            }
        }

        private void hander4ActivityOnPause() {
            printLog("MeController接收到通知：" + "ACTIVITY_ON_PAUSE");
            stopTask();
        }

        /**
         * Returns the screen to its logged-out look: login prompt visible, default name,
         * placeholder notice, message badge hidden, certification label reset, item5 subtitle
         * cleared, default avatar. It also stops the rotation.
         */
        private void hander4UserLogout() {
            printLog("MeController接收到通知：" + "USER_LOGOUT");
            findViewById(R.id.tv_unlogin).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.user_name)).setText("匿名(或手机号)");
            TextView tvMsg = findViewById(R.id.marquee_msg);
            tvMsg.setText("没有新的通知");
            initImageTextBtn(R.id.btn_xiaoxi, "");//隐藏“消息”红点

            ((TextView) findViewById(R.id.me_company_certification_status)).setText("请立即认证");
            updateItemView(R.id.item5, null, "", null);//更新企业信息认证状态信息

            Uri uri = Uri.parse("res://" + getContext().getPackageName() + "/" + R.mipmap.zr_use);
            ((SimpleDraweeView) findViewById(R.id.user_profile_photo)).setImageURI(uri);
            stopTask();
        }

        private void handerRefreshUnreadMessageNum(MeControllerEventMessage event) {
            printLog("MeController接收到通知：" + "REFRESH_UNREAD_MESSAGE_NUM");
            // A missing value defaults to "", so the badge is hidden, the same as for "0".
            String unreadMessageNum = event.getObj().getString("data", "");
            initImageTextBtn(R.id.btn_xiaoxi, unreadMessageNum);
        }

        /**
         * The name comes from the locally cached user name until loadPersonInfo replaces it. The
         * status load allows the uncertified dialog.
         */
        private void hander4UserLogin() {
            printLog("MeController接收到通知：" + "USER_LOGIN");
            findViewById(R.id.tv_unlogin).setVisibility(GONE);
            ((TextView) findViewById(R.id.user_name)).setText(getUserName());
            loadUserMessage(true);
            loadPersonInfo();
        }

        private void hander4LocationChange() {
            printLog("MeController接收到通知：" + "LOCATION_CHANGE");

            // A location change reuses the logout reset, then reloads the banner for the newly
            // selected area.
            hander4UserLogout();

            loadBannerInfo();
        }

        /**
         * The uncertified dialog is allowed; nothing is requested when the user is logged out.
         */
        private void hander4ReloadUserinfo() {
            if (checkLogin()) {
                loadUserMessage(true);
            } else {
                printLog("用户还没登录呢！！！");
            }
        }
    }

    /**
     * Implemented by the host to act on clicks. The controller decides only which operation a
     * click means, with login already taken into account.
     */
    public interface MeControllerDelegate {
        //关于用户的操作
        void userOperateBtnOnClick(Consts.UserOperateTypeEnum userOperateTypeEnum, Bundle bundle);

        //我自己的一些操作
        void itemOnClick(Consts.MeOperateTypeEnum meOperateTypeEnum);
    }
}
