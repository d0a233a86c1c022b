/*
 * Filters amount input. It controls leading zeros and dots, caps decimals at two, and drops edits
 * whose amount reaches MAX_VALUE, or insertions whose amount is zero or below, showing the
 * matching hint toast. An accepted edit returns the source; a dropped edit returns an empty
 * string.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class AmountInputFilter implements InputFilter {

    //最大值
    public static BigDecimal MAX_VALUE = new BigDecimal(1000000);
    private Toast mMaxToast;
    private Toast mMinToast;
    private WeakReference<Context> mReference;
    //提示最大值
    private String maxHint = null;
    //提示最小值
    private String minHint = null;


    /**
     * Both toasts are made once here, and filter shows them only while the context is still
     * referenced and the hint is non-empty.
     */
    public AmountInputFilter(Context context, String maxHint, String minHint) {
        mReference = new WeakReference<Context>(context);
        this.maxHint = maxHint;
        this.minHint = minHint;

        mMaxToast = Toast.makeText(mReference.get(), maxHint, Toast.LENGTH_SHORT);
        mMaxToast.setGravity(Gravity.CENTER, 0, 0);

        mMinToast = Toast.makeText(mReference.get(), minHint, Toast.LENGTH_SHORT);
        mMinToast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        int maxLength = MAX_VALUE.toString().length();
        int destLength = dest.length();

        //首位输入0
        if (dstart == 0 && "0".contentEquals(source)) {
            return sourceText;
        }
        // After a leading 0 only a dot may follow, so dest "0" plus "5" is dropped.
        if (dstart == 1 && destText.charAt(0) == '0' && !".".contentEquals(source)) {
            return "";
        }
        //输入.的情况
        if (".".contentEquals(source) && !destText.contains(".")) {
            return sourceText;
        }

        int index = destText.lastIndexOf(".");
        if (index >= 0) {//已有小数点

            if (".".contentEquals(source)) {
                return "";
            }
            // Caps decimals at two. In "12.34" the dot sits at 2, and 5 - 2 = 3 > 2, so typing
            // after it is dropped, while "12.3" gives 2 and still takes a digit.
            if (dstart > index && destText.length() - (index) > 2) {
                return "";
            }
        }

        //验证输入金额的大小
        StringBuilder sb = new StringBuilder();
        sb.append(destText.substring(0, dstart)).append(sourceText).append(destText.substring(dend));
        // Lets "0." take a 0, since "0.0" would otherwise parse as zero and fail the minimum
        // check.
        if (destText.length() > 1 && destText.charAt(destText.length() - 1) == '.' && sourceText.equals("0")) {
            return sourceText;
        }
        try {
            BigDecimal result = new BigDecimal(sb.toString());
            // MAX_VALUE is static, so changing it changes the limit for every instance. For
            // example, "100000" plus "0" reaches it and is dropped.
            if (result.compareTo(MAX_VALUE) >= 0) {
                if (mReference.get() != null && !TextUtils.isEmpty(maxHint)) {
                    mMaxToast.show();
                }
                return "";
            } else if (result.compareTo(BigDecimal.ZERO) <= 0 && end > 0) {
                if (mReference.get() != null && !TextUtils.isEmpty(minHint)) {
                    mMinToast.show();
                }
                return "";
            }
        } catch (Exception e) {
            // Text that does not parse returns empty, which for a deletion still lets the deletion
            // go through.
            return "";
        }

        if ("".equals(source.toString())) {
            return "";
        } else {
            return source;
        }
    }
}
