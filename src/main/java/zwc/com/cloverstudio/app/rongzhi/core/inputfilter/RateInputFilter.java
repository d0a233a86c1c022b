/*
 * Limits a rate field to digits and dots, with a value from 0 to 36 inclusive. Text the pattern
 * rejects, a second dot, a leading dot, or anything but a dot after a lone 0 is dropped. Otherwise
 * the edited text is parsed and kept only when in range; if not, the hint toast shows and the edit
 * is undone.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RateInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    private static final int MAX_VALUE = 36;
    private static final int POINTER_LENGTH = 3;
    private Toast mToast;
    private WeakReference<Context> mReference;
    private String hint;
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public RateInputFilter(Context context, String hint) {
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

            // The pattern is applied to the whole inserted chunk, so a paste containing any other
            // character is dropped.
            Matcher m = mPattern.matcher(source);

            if (destText.contains(POINTER)) {
                if (!m.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(source.toString()))  //只能输入一个小数点
                    {
                        return "";
                    }
                    //验证小数点精度，限制小数点后的输入位置
                    int index = destText.indexOf(POINTER);
                    // The limit is measured from the dot to the end of the edit. Typing at the end
                    // of "12.34" gives 5 - 2 = 3 and is kept, while typing at the end of "12.345"
                    // gives 4 and is undone.
                    int length = dend - index;
                    if (length > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                if (!m.matches()) {
                    return "";
                } else {

                    if (POINTER.equals(source.toString())
                            && TextUtils.isEmpty(destText))    //首位不能输入小数点
                    {
                        return "";
                    }
                    if (!POINTER.equals(source.toString())
                            && ZERO.equals(destText))    //首位为0时只能接小数点
                    {
                        return "";
                    }
                }
            }

            //验证输入金额的大小
            double sumText = Double.parseDouble(destText.substring(0, dstart)
                    + sourceText + destText.substring(dend));
            // For example, "3" plus "7" gives 37, which is above MAX_VALUE, so the field stays
            // "3".
            if (isInRange(0, MAX_VALUE, sumText))
                return null;

            if (mReference.get() != null && !TextUtils.isEmpty(hint)) {
                mToast.show();
            }
            return dest.subSequence(dstart, dend);
        } catch (Exception e) {
            // Text that will not parse returns an empty result.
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
