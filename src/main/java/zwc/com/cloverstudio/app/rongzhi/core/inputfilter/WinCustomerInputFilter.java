/*
 * Input filter for naming a smart customer-acquisition filter set. It reuses SpecInputFilter and
 * passes the app's special-character error text from resources.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import android.content.Context;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 智能获客筛选组合名称：不能输入空格或特殊字符
 */
public class WinCustomerInputFilter extends SpecInputFilter {

    public WinCustomerInputFilter(Context context) {
        super(context, context.getString(R.string.zr_hint_error_spec));
    }
}
