/*
 * Shows an account-limit dialog for four states: a date warning, a count warning, an expired date
 * and a used-up count. setInfo fills the cycle and count line, the expiry line and the per-type
 * title and counter. It stores the type, and the confirm button hands that type back to the
 * delegate together with the "show again" checkbox state. setCustomerServiceInfo sets the service
 * phone text and makes it call onPhoneCall when tapped. setInfo should run before the dialog is
 * confirmed, because showType stays -1 until then.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerAccountStateResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class ZrWinCustomerAccountStateDialog extends Dialog {

    /**
     * Type codes passed into setInfo and returned through onSureClick. Types 1 and 2 show the
     * "show again" group; types 3 and 4 hide it.
     */
    public static final int TYPE_WARN_DATE = 1;
    public static final int TYPE_WARN_TIMES = 2;
    public static final int TYPE_OVER_DATE = 3;
    public static final int TYPE_OVER_TIMES = 4;

    private TextView tv_title;

    private TextView tv_limit;

    private TextView tv_limit_times;

    private TextView tv_limit_date;

    private TextView tv_customer_service;

    private CheckBox cb_show_again;

    private Group group_show_again;

    private int showType = -1;

    private ZrWinCustomerAccountStateDialogDelegate delegate;

    public interface ZrWinCustomerAccountStateDialogDelegate {
        void onSureClick(boolean showAgain, int showType);

        void onPhoneCall(String phone);
    }

    public void setDelegate(ZrWinCustomerAccountStateDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrWinCustomerAccountStateDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_win_customer_account_state);
        setCanceledOnTouchOutside(false);

        tv_title = findViewById(R.id.tv_title);
        tv_limit = findViewById(R.id.tv_limit);
        tv_limit_times = findViewById(R.id.tv_limit_times);
        tv_limit_date = findViewById(R.id.tv_limit_date);
        tv_customer_service = findViewById(R.id.tv_customer_service);
        cb_show_again = findViewById(R.id.cb_show_again);
        group_show_again = findViewById(R.id.group_show_again);

        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                // Passes the checkbox state and the type last given to setInfo, which is -1 if
                // setInfo was never called.
                delegate.onSureClick(cb_show_again.isChecked(), showType);
            }
        });

    }

    /**
     * Text that setInfo does not touch keeps its previous or layout value. The expiry line is left
     * alone when the date string does not split into three parts. With a type outside 1 to 4, the
     * title, counter and group are left alone.
     */
    public void setInfo(WinCustomerAccountStateResp.DataBean info, int type) {
        showType = type;

        String days = String.valueOf(info.getConfig().getLimitCycle());

        String numberStr = String.valueOf(info.getConfig().getLimitNumber());

        String tv_limit_times_str = days + " 天限制查看 " + numberStr + " 次企业详情";
        SpannableString sp_tv_limit_times = new SpannableString(tv_limit_times_str);
        sp_tv_limit_times.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_blue)), 0, days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // " 天限制查看 " is 7 characters, which is how the second colored span is placed. For days "30"
        // and count "5", the first span is [0,2) and the count is colored at [9,10).
        sp_tv_limit_times.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_blue)), days.length() + 7, days.length() + 7 + numberStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_limit_times.setText(sp_tv_limit_times);


        String endTimeStr = DateTimeTools.changeMillisecondToDateStyleB(info.getConfig().getEndTime());
        if (!TextUtils.isEmpty(endTimeStr)) {
            // The formatted date is split on "-", and it is styled only when it splits into
            // exactly three parts, used as year, month and day.
            String[] endTimeStrs = endTimeStr.split("-");
            if (endTimeStrs != null && endTimeStrs.length == 3) {
                String endTimeStrFinal = "有效期至：" + endTimeStrs[0] + " 年 " + endTimeStrs[1] + " 月 " + endTimeStrs[2] + " 日";
                SpannableString sp_endTimeStrFinal = new SpannableString(endTimeStrFinal);
                // The prefix "有效期至：" is 5 characters and each " 年 " or " 月 " separator is 3. For
                // parts of lengths 4, 2 and 2, the colored spans are [5,9) and [12,14), and the
                // last starts at 17 and ends one character before the string's end, which leaves
                // the trailing "日" uncolored.
                sp_endTimeStrFinal.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_blue)), 5, 5 + endTimeStrs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp_endTimeStrFinal.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_blue)), 5 + 3 + endTimeStrs[0].length(), 5 + 3 + endTimeStrs[0].length() + endTimeStrs[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp_endTimeStrFinal.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_blue)), 5 + 3 + endTimeStrs[0].length() + endTimeStrs[1].length() + 3, endTimeStrFinal.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_limit_date.setText(sp_endTimeStrFinal);
            }
        }


        if (TYPE_WARN_DATE == type) {
            // Even as a date warning, zero or negative remaining days show the expired title and
            // hide the counter, but the "show again" group stays visible.
            if (info.getLimitDayNumber() <= 0) {
                tv_title.setText("您的使用有效期已结束");
                tv_title.setTextColor(getContext().getColor(R.color.win_customer_dialog_red));
                tv_limit.setVisibility(View.GONE);
            } else {
                tv_title.setText("距离有效期结束还有");
                tv_title.setTextColor(getContext().getColor(R.color.def_text_color));
                tv_limit.setVisibility(View.VISIBLE);

                String num = String.valueOf(info.getLimitDayNumber());
                String tv_limit_str = num + " 天";
                SpannableString sp_tv_limit = new SpannableString(tv_limit_str);
                sp_tv_limit.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_dialog_red)), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The number is drawn at 19, with true meaning the size is in dp rather than
                // pixels.
                sp_tv_limit.setSpan(new AbsoluteSizeSpan(19, true), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_limit.setText(sp_tv_limit);
            }

            group_show_again.setVisibility(View.VISIBLE);
        } else if (TYPE_WARN_TIMES == type) {
            tv_title.setText("剩余查看次数");
            tv_title.setTextColor(getContext().getColor(R.color.def_text_color));
            tv_limit.setVisibility(View.VISIBLE);
            group_show_again.setVisibility(View.VISIBLE);

            // Remaining views are the limit minus the views used in this cycle. For a limit of 5
            // with 3 used, the text is "2 / 5": "2" is red at 19dp, and the "/" at index
            // num.length()+1 is drawn at 15dp.
            String num = String.valueOf(info.getConfig().getLimitNumber() - info.getConfig().getCycleNumber());
            String tv_limit_str = num + " / " + numberStr;
            SpannableString sp_tv_limit = new SpannableString(tv_limit_str);
            sp_tv_limit.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.win_customer_dialog_red)), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp_tv_limit.setSpan(new AbsoluteSizeSpan(19, true), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp_tv_limit.setSpan(new AbsoluteSizeSpan(15, true), num.length() + 1, num.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_limit.setText(sp_tv_limit);
        } else if (TYPE_OVER_DATE == type) {
            tv_title.setText("您的使用有效期已结束");
            tv_title.setTextColor(getContext().getColor(R.color.win_customer_red));
            tv_limit.setVisibility(View.GONE);
            group_show_again.setVisibility(View.GONE);
        } else if (TYPE_OVER_TIMES == type) {
            tv_title.setText("您的查看次数已达上限");
            tv_title.setTextColor(getContext().getColor(R.color.win_customer_red));
            tv_limit.setVisibility(View.GONE);
            group_show_again.setVisibility(View.GONE);
        }

    }

    public void setCustomerServiceInfo(String phone) {
        // A null phone shows as empty. The click handler reads the displayed text, trimmed, so an
        // empty number never reaches onPhoneCall.
        tv_customer_service.setText(Optional.ofNullable(phone).orElse(""));
        tv_customer_service.setOnClickListener(v -> {
            if (delegate != null) {
                String phone1 = tv_customer_service.getText().toString().trim();
                if (!TextUtils.isEmpty(phone1)) {
                    delegate.onPhoneCall(phone1);
                }
            }
        });
    }

}
