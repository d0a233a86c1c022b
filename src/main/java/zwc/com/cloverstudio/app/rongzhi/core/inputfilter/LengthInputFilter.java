/*
 * Caps the text at maxLength characters. An insertion that would go over is dropped whole, and a
 * toast stating the limit is shown.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class LengthInputFilter implements InputFilter {

    private int maxLength = Integer.MAX_VALUE;
    private Toast mToast;
    private WeakReference<Context> mReference;

    public LengthInputFilter(Context context, int maxLength) {
        mReference = new WeakReference<Context>(context);
        this.maxLength = maxLength;
        mToast = Toast.makeText(mReference.get(), "最多输入不超过" + maxLength + "字", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Computes the length after the edit. With 10 characters in dest, replacing 2 of them with
        // 3 new ones gives 10 - 2 + 3 = 11, which exceeds a maxLength of 10, so the insertion is
        // dropped rather than cut short.
        if (dest.length() - (dend - dstart) + (end - start) > maxLength) {
            if (mReference.get() != null) {
                mToast.show();
            }
            return "";
        }
        return null;
    }
}
