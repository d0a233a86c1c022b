/*
 * Lets the user enter a redeem code for the member type chosen on the previous screen, posts it
 * with the login token to the selected city's server, and shows the outcome in an image dialog.
 * initView reads the member type from the intent extra "data". When a service phone is cached in
 * memory as JSON, initView appends it to a hint line as a touchable span whose click dials it
 * through callKefu. doRedeem checks the city URL, member type and code before sending. Its
 * callback then shows a success dialog, a failure dialog carrying the server message, or a toast.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberImgTipsDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.RedeemCodeResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 兑换码act
 */
public class RedeemCodeActivity extends BaseActivity {

    private EditText et_redeem_code;//兑换码
    private ZrMemberImgTipsDialog tipsDialog;//兑换结果弹窗
    //前一界面传入的会员类型
    private int memberType = -1;
    private String kefuPhone = null;//客服电话

    @Override
    public void initView() {
        hideNavigationBar();
        QMUIStatusBarHelper.translucent(RedeemCodeActivity.this);

        // -1 is the default when the extra is absent; doRedeem refuses any value <= 0, so a
        // missing extra blocks redeeming.
        memberType = getIntent().getIntExtra("data", -1);


        findViewById(R.id.iv_back).setOnClickListener(view -> {
            onBackPressed();
        });
        et_redeem_code = findViewById(R.id.et_redeem_code);


        findViewById(R.id.rbtn_action).setOnClickListener(view -> {
            doRedeem();
        });


        //中间一行提示文字显示客服电话
        String phoneJson = getCacheDataInMemory("servicePhone");
        // The literal text "null" is treated like an empty cache entry and skipped, leaving
        // kefuPhone null and the hint line untouched.
        if (!TextUtils.isEmpty(phoneJson)&&!"null".equals(phoneJson)) {
            ServicePhone phone = new Gson().fromJson(phoneJson, ServicePhone.class);
            if (phone != null && !TextUtils.isEmpty(phone.getPhone())) {
                kefuPhone = phone.getPhone();
                QMUISpanTouchFixTextView tvHint6 = findViewById(R.id.tv_hint_6);
                tvHint6.setMovementMethod(LinkMovementMethod.getInstance());
                // The number is both appended to the tip text and passed as the only highlight, so
                // every occurrence of it in the combined text becomes clickable.
                tvHint6.setText(generateSp(tvHint6, getString(R.string.redeem_tips_3) + kefuPhone, Arrays.asList(kefuPhone)));
            }
        }
    }

    /**
     * 生成可点击的文本
     */
    private SpannableString generateSp(TextView context, String text, List<String> highLightList) {
        // Every highlight string's matches get the same touchable span, and each span calls
        // callKefu no matter which string it marks.
        String first = text;
        SpannableString spannableString = new SpannableString(first);
        for (String span : highLightList) {
            int start = 0;
            int startIndex = first.indexOf(span, start);
            while (startIndex > -1) {
                // start moves past the match, so the next indexOf finds only later,
                // non-overlapping occurrences; e.g. text "Tel 4001" with highlight "4001" gives a
                // span over 4..8, then the search from 8 returns -1 and the loop ends.
                start = startIndex + span.length();
                spannableString.setSpan(new QMUITouchableSpan(context, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
                                R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                            @Override
                            public void onSpanClick(View widget) {
                                callKefu();
                            }
                        }, startIndex, start,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex = first.indexOf(span, start);
            }
        }
        return spannableString;
    }


    /**
     * 兑换请求
     */
    private void doRedeem() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        // Checked before the input is read, so a missing city URL or member type gives the generic
        // failure toast even when a code is typed.
        if (TextUtils.isEmpty(url) || memberType <= 0) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        // The body is a JSON object of three string fields; type is sent as text, e.g. member type
        // 2 becomes "2".
        Map data = new HashMap();
        String redeemCode = et_redeem_code.getText().toString().trim();
        if (TextUtils.isEmpty(redeemCode)) {
            showToast("请输入兑换码");
            return;
        }
        data.put("exchangeCode", redeemCode);
        data.put("type", String.valueOf(memberType));
        data.put("token", getToken());
        String jsonStr = new Gson().toJson(data);
        String url_ = url + "operate/paymentOrder/exchangeCodePay";
        // The first callback handles a response and the second a network failure, which only logs
        // and shows the network-error toast.
        httpPostAsync(url_, jsonStr, null, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, RedeemCodeResp.class, obj -> {
                // There are two levels of success: isRequestSuccess covers the request itself,
                // while the data's status string "200" decides whether the code was accepted; a
                // failed request shows its msg as a toast instead of the dialog.
                if (obj.isRequestSuccess()) {
                    if ("200".equals(obj.getData().getStatusX())) {
                        showResultDialog(true, null);
                    } else {
                        showResultDialog(false, obj.getData().getMessage());
                    }
                } else {
                    showToast(obj.getMsg());
                }
            });
        }, result -> {
            SystemUtils.log(result);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }


    /**
     * 显示弹框结果
     */
    private void showResultDialog(boolean success, String errorReason) {
        // The dialog is created once and reused; a result that arrives while it is still showing
        // is dropped rather than stacked.
        if (tipsDialog == null) {
            tipsDialog = new ZrMemberImgTipsDialog(this);
        }
        if (tipsDialog != null && !tipsDialog.isShowing()) {
            if (success) {
                tipsDialog.setInfo(getString(R.string.base_tips_1), getString(R.string.redeem_success_tips), R.mipmap.img_member_success_tips);
            } else {
                // A null server message falls back to the generic redeem-failure text.
                tipsDialog.setInfo(getString(R.string.base_tips_1),
                        Optional.ofNullable(errorReason).orElse(getString(R.string.redeem_fail_tips)),
                        R.mipmap.img_member_fail_tips);
            }
            tipsDialog.show();
        }
    }

    /**
     * 打客服电话
     */
    private void callKefu() {
        // Only reachable with a number set, since the clickable span is built only after kefuPhone
        // is assigned.
        if (!TextUtils.isEmpty(kefuPhone)) {
            SystemUtils.callPhone(RedeemCodeActivity.this, kefuPhone);
        }
    }


    @Override
    public int getView() {
        return R.layout.activity_zr_redeem_code;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }
}
