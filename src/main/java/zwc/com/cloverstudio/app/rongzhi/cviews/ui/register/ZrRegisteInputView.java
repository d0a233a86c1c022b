/*
 * A compound input row that inflates a layout holding an image, a text field and a button, and
 * exposes the field's text, hint and masking, plus the button's label and enabled state. Button
 * taps go to an optional delegate, so the host decides what a tap does. With no delegate set, taps
 * do nothing. The child views are looked up once in init, so every setter relies on a constructor
 * having run.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.register;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrRegisteInputView extends ConstraintLayout {
    private ZrRegisteInputViewDelegate delegate;
    private Context context;

    public void setDelegate(ZrRegisteInputViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrRegisteInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrRegisteInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrRegisteInputView(Context context) {
        this(context, null);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById can find them straight after.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_register_inputview, this, true);
        image = findViewById(R.id.image);
        button = findViewById(R.id.button_4_register);
        editText = findViewById(R.id.editText);
        // The delegate is read at click time, so setDelegate may be called before or after
        // construction.
        button.setOnClickListener(view -> {
            if (null != delegate) {
                delegate.btnOnClick();
            }
        });
    }


    private EditText editText;

    /**
     * Only 128 and 144 change the transformation method, switching between masked and plain text
     * without changing the field's input type. Any other value goes to setInputType instead.
     */
    public void setInputType(int type) {
        if (type == 128) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (type == 144) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setInputType(type);
        }
    }

    private ImageView image;

    public void setText(String str) {
        str = Optional.ofNullable(str).orElse("");
        editText.setText(str);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHintText(String str) {
        str = Optional.ofNullable(str).orElse("");
        editText.setHint(str);
    }

    private Button button;

    /**
     * Null and empty labels both hide the button with GONE, so it takes no space. A non-empty
     * label shows it again: null gives GONE, while "Send" gives VISIBLE with that text.
     */
    public void setBtnText(String str) {
        str = Optional.ofNullable(str).orElse("");
        if (TextUtils.isEmpty(str)) {
            button.setVisibility(GONE);
        } else {
            button.setText(str);
            button.setVisibility(VISIBLE);
        }
    }

    public void disableBtn() {
        button.setEnabled(false);

    }

    public void enableBtn() {
        button.setEnabled(true);
    }

    /**
     * Implemented by the host to react to the button tap.
     */
    public interface ZrRegisteInputViewDelegate {
        void btnOnClick();
    }
}
