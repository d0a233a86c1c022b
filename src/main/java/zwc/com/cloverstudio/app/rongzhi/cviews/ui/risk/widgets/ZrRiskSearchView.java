/*
 * Wraps a search box with a clear-text icon and a clear button, filters input through
 * ChineseInputFilter, and reports edits, searches and clears to a delegate. The inputCallBack flag
 * gates onInput. setText turns it off so that programmatic text is not reported as typing. The
 * touch listener turns it back on and calls onBeforeInput when the user touches the box again. The
 * keyboard's search action hides the keyboard and passes the current text to onSearch.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.ChineseInputFilter;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class ZrRiskSearchView extends FrameLayout {
    EditText et_search;
    ImageView iv_clear_input;
    TextView tv_clear;
    Context context;
    private ZrRiskSearchViewDelegate delegate;
    /**
     * Starts true so that typing is reported before any setText call.
     */
    private boolean inputCallBack = true;

    public ZrRiskSearchView(@NonNull Context context) {
        this(context, null);
    }

    public ZrRiskSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrRiskSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_view_risk_search, this, true);

        et_search = findViewById(R.id.et_search);
        iv_clear_input = findViewById(R.id.iv_clear_input);
        tv_clear = findViewById(R.id.tv_clear);

        et_search.setFilters(new ChineseInputFilter[]{new ChineseInputFilter(context, context.getString(R.string.zr_hint_error_chinese))});
        et_search.setOnTouchListener(new OnTouchListener() {
            // Counts onTouch calls. On every second call, such as the down and up of a plain tap,
            // it resets the count and fires once.
            int touch_flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch_flag++;
                if (touch_flag == 2) {
                    touch_flag = 0;
                    inputCallBack = true;
                    if (delegate != null) {
                        delegate.onBeforeInput(et_search.getText().toString());
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCallBack && delegate != null) {
                    // onInput gets the trimmed text, while the clear icon below shows for any
                    // non-zero raw length, including text of spaces only.
                    delegate.onInput(s.toString().trim());
                }
                iv_clear_input.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    if (delegate != null) {
                        // Unlike onInput, onSearch receives the text untrimmed.
                        delegate.onSearch(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        tv_clear.setOnClickListener(v -> {
            // Emptying the box also goes through afterTextChanged, so onInput("") fires before
            // onClear whenever inputCallBack is true.
            et_search.setText("");
            if (delegate != null) {
                delegate.onClear();
            }
        });
        iv_clear_input.setOnClickListener(v -> {
            // Clears only the text. The delegate hears of it through onInput when inputCallBack is
            // true, never through onClear.
            et_search.setText("");
        });
    }

    /**
     * 隐藏键盘
     *
     * @param mEditText 焦点EditText
     */
    public void hideKeyboard(View mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Turns off input callbacks before setting the text, so neither this text nor later edits
     * reach onInput until the next counted touch. Moving focus to tv_clear at the end takes focus
     * away from the search box.
     */
    public void setText(String text) {
        inputCallBack = false;
        // Text that SystemUtils.isUnChineseChar flags is replaced by the result of
        // filterUnChineseChar before it is shown; null or empty text skips the check.
        if (!TextUtils.isEmpty(text) && SystemUtils.isUnChineseChar(text)) {
            text = SystemUtils.filterUnChineseChar(text);
        }
        et_search.setText(text);
        et_search.setSelection(et_search.getText().length());
        tv_clear.setFocusable(true);
        tv_clear.setFocusableInTouchMode(true);
        tv_clear.requestFocus();
    }

    public void hideClearView() {
        tv_clear.setVisibility(GONE);
    }

    /**
     * 设置代理
     */
    public void setDelegate(ZrRiskSearchViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 回调接口
     */
    public interface ZrRiskSearchViewDelegate {
        void onInput(String txt);

        void onBeforeInput(String txt);

        void onSearch(String txt);

        void onClear();
    }

}
