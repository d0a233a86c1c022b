/*
 * A single-line editable settings row built from zr_views_me_listitem_t3 that keeps a clear button
 * in step with the text. init limits input with SpecInputFilter and a 50-character cap. A text
 * watcher shows btn_del while the field has text and hides it when the field is empty. Pressing
 * btn_del empties the field, which runs the watcher again and hides the button. setText and
 * getInput write and read the field, and showKeyboard focuses it before asking the input method
 * service to toggle the soft keyboard.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;

public class ZrMeSetting4CustomEditView extends ConstraintLayout {

    public interface ZrMrListitemT3ViewDelegate {

    }

    Context context;
    EditText editText;

    public ZrMeSetting4CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrMeSetting4CustomEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrMeSetting4CustomEditView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        //从布局样式初始化界面
        LayoutInflater.from(context).inflate(R.layout.zr_views_me_listitem_t3, this, true);

        //add view's event
        editText = findViewById(R.id.editText);
        // Filters run in array order, so SpecInputFilter sees each edit before the length cap. If
        // an edit passes it, the cap trims it to fit. For example, pasting 60 characters into an
        // empty field keeps the first 50.
        editText.setFilters(new InputFilter[]{new SpecInputFilter(context, context.getString(R.string.zr_hint_error_spec)), new InputFilter.LengthFilter(50)});//限制输入字符

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //del btn.
                if (editText.getText().length() == 0) {
                    // INVISIBLE rather than GONE, so the row's layout keeps the button's space and
                    // the text does not shift as it appears and disappears.
                    findViewById(R.id.btn_del).setVisibility(INVISIBLE);
                } else {
                    findViewById(R.id.btn_del).setVisibility(VISIBLE);
                }
            }

        });

        findViewById(R.id.btn_del).setOnClickListener(v -> {
            editText.setText("");
        });

    }

    public void setHinttext(String s) {
        String str = Optional.ofNullable(s).orElse("");
        editText.setHint(str);
    }

    public String getInput() {
        return editText.getText().toString();
    }

    public void setText(String s) {
        String text = Optional.ofNullable(s).orElse("");
        editText.setText(text);
        // The watcher fired by editText.setText already hides the button for empty text, so only
        // the non-empty case is handled here.
        if (!TextUtils.isEmpty(text)) {
            findViewById(R.id.btn_del).setVisibility(VISIBLE);
        }
    }

    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so the keyboard appears only if it is not
        // already showing.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
