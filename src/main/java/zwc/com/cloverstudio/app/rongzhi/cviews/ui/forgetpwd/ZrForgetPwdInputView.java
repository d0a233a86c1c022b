/*
 * Provides a compound input row: an EditText and a button that can be hidden. A click on the
 * button is forwarded to whichever delegate was last passed to setDelegate. The setters turn null
 * text into an empty string before using it.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.forgetpwd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrForgetPwdInputView extends ConstraintLayout {

    /**
     * Null until setDelegate is called; clicks made before then are dropped.
     */
    private ZrForgetPwdEditViewDelegate delegate;

    Context context;

    EditText
            editText;

    Button
            button;




    public ZrForgetPwdInputView(Context context) {
        this(context, null);
    }

    public ZrForgetPwdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrForgetPwdInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_view_forget_edit, this, true);

        editText = findViewById(R.id.editText);
        button=findViewById(R.id.button);
        // The delegate is read at click time rather than captured here, so setDelegate may be
        // called after construction or called again to replace the delegate.
        button.setOnClickListener(v -> {
            if (delegate!=null) {
                delegate.btnOnClick();
            }
        });
    }

    public void setText(String text){
        text = Optional.ofNullable(text).orElse("");
        editText.setText(text);
    }
    public String getText(){
        // Returns the live contents as a new String; it is never null.
        return editText.getText().toString();
    }
    public void setHintText(String text){
        text = Optional.ofNullable(text).orElse("");
        editText.setHint(text);
    }
    /**
     * Null or empty text hides the button and removes it from layout. Any other text shows it with
     * that label, so a later call with "" hides a button that was shown earlier.
     */
    public void setBtnText(String text){
        text = Optional.ofNullable(text).orElse("");
        if (TextUtils.isEmpty(text)){
            button.setVisibility(GONE);
        }else {
            button.setText(text);
            button.setVisibility(VISIBLE);
        }


    }


    /**
     * Callback the host implements to react to the button press.
     */
    public interface ZrForgetPwdEditViewDelegate{
        void btnOnClick();
    }


    public void setDelegate(ZrForgetPwdEditViewDelegate delegate){
        this.delegate=delegate;
    }
}
