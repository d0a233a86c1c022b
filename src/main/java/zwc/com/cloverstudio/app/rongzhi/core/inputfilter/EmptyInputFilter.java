/*
 * Blocks typing a space. When the inserted text equals a single space, it shows the hint toast and
 * returns an empty string; otherwise it returns null, so the input is kept.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class EmptyInputFilter implements InputFilter {
    private Toast mToast;
    private WeakReference<Context> mReference;
    private String hint;

    public EmptyInputFilter(Context context, String hint) {
        mReference = new WeakReference<Context>(context);
        this.hint = hint;
        mToast = Toast.makeText(mReference.get(), hint, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Only an insertion equal to one space matches, so a paste such as "a b" passes untouched.
        if (source.equals(" ")) {
            if (mReference.get() != null && !TextUtils.isEmpty(hint)) {
                mToast.show();
            }
            return "";
        }

        return null;
    }
}
