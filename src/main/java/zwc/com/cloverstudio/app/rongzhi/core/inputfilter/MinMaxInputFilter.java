/*
 * Limits numeric input to the inclusive range between min and max, given in either order, with at
 * most decimalLength digits after the dot. filter first screens the sign, a leading dot and
 * leading zeros. It then parses the text the edit would produce and keeps it only when isInRange
 * accepts it; otherwise the hint toast shows and the edit is undone.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class MinMaxInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private int decimalLength = 3;
    private double min, max;
    private Toast mToast;
    private WeakReference<Context> mReference;
    private String hint = null;

    public MinMaxInputFilter(double min, double max, int decimalLength, Context context, String hint) {
        this.decimalLength = decimalLength;
        this.min = min;
        this.max = max;
        mReference = new WeakReference<Context>(context);
        this.hint = hint;
        mToast = Toast.makeText(mReference.get(), hint, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }


    /**
     * This constructor leaves decimalLength at its default of 3.
     */
    public MinMaxInputFilter(double min, double max, Context context, String hint) {
        this.min = min;
        this.max = max;
        mReference = new WeakReference<Context>(context);
        this.hint = hint;
        mToast = Toast.makeText(mReference.get(), hint, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            String sourceText = source.toString();
            String destText = dest.toString();

            //允许负数以负号开头
            if (min < 0 && source.equals("-") && TextUtils.isEmpty(destText)) {
                return null;
            }

            if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {//开始就是点
                return "";
            } else if (!POINTER.equals(sourceText) && (ZERO.equals(destText) || "-0".equals(destText))) {//首位为0时只能接小数点
                return "";
            } else if (dstart == 0 && !TextUtils.isEmpty(destText) && ZERO.equals(sourceText)) {//第一位不能输入0
                return "";
            }

            //验证输入小数点位数是否匹配
            if (destText.contains(POINTER)) {
                int inedx = destText.indexOf(POINTER);
                int len = destText.substring(inedx).length();
                // len counts the dot plus the digits after it. With decimalLength 3, "1.23" gives
                // 3 and still takes a digit, while "1.234" gives 4 and blocks further pure
                // insertions after the dot.
                if (dstart == dend && dstart > inedx && len > decimalLength) {
                    return "";
                }
            }

            //验证输入金额的大小
            double sumText = Double.parseDouble(destText.substring(0, dstart)
                    + sourceText + destText.substring(dend));
            if (isInRange(min, max, sumText))
                return null;

            if (mReference.get() != null && !TextUtils.isEmpty(hint)) {
                mToast.show();
            }
            // Returning the replaced slice leaves the old text as it was. For example, with min 0
            // and max 100, typing 5 after "10" yields 105, so the field stays "10".
            return dest.subSequence(dstart, dend);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断输入的数据范围
     */
    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
