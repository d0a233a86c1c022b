/*
 * Wraps a search EditText with a clear button and reports input to an optional delegate. Every
 * text change is forwarded through afterTextChanged and toggles the clear icon. The keyboard's
 * search action hides the keyboard and passes the current text to onSearchClick. Changes made
 * before setDelegate is called reach no listener.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;

public class ZrSearchView extends FrameLayout {

    Context context;

    EditText et_search;
    ImageView iv_clear_input;

    /**
     * Null until setDelegate is called; every callback checks it, so the view works without one.
     */
    private ZrSearchViewDelegate delegate;

    public ZrSearchView(Context context) {
        this(context, null);
    }

    public ZrSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context ctx, AttributeSet attributeSet) {
        this.context = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.zr_view_search, this, true);

        et_search = findViewById(R.id.et_search);
        iv_clear_input = findViewById(R.id.iv_clear_input);

        // setFilters replaces any filters declared on the EditText in the layout, leaving only
        // this one.
        et_search.setFilters(new SpecInputFilter[]{new SpecInputFilter(ctx, context.getString(R.string.zr_hint_error_spec))});
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delegate != null) {
                    delegate.afterTextChanged(s.toString());
                }
                // The clear icon shows only while there is text; deleting the last character hides
                // it.
                iv_clear_input.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other actions return false
                // so default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    QMUIKeyboardHelper.hideKeyboard(et_search);
                    if (delegate != null) {
                        delegate.onSearchClick(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        iv_clear_input.setOnClickListener(v -> {
            // Clearing goes through the text watcher, so the delegate receives afterTextChanged
            // with an empty string and the icon hides.
            et_search.setText("");
        });
    }

    public void setSearchHint(String hint) {
        // A null hint falls back to the fixed placeholder 请选择 (please select).
        et_search.setHint(Optional.ofNullable(hint).orElse("请选择"));
    }

    public void setSearchText(String text) {
        // Text set from code also fires the watcher, so the delegate sees it as an ordinary
        // change.
        et_search.setText(Optional.ofNullable(text).orElse(""));
    }

    public void setDelegate(ZrSearchViewDelegate delegate) {
        this.delegate = delegate;
    }


    public interface ZrSearchViewDelegate {
        void onSearchClick(String word);

        void afterTextChanged(String word);
    }
}
