/*
 * A row with a title and a value field that switches between a display state and an edit state.
 * The field starts disabled. inEdit marks the row selected and enables the field only when neither
 * showDownArrow nor forcHideEdit has been called, and outEdit undoes both. The two flags are only
 * ever set to true, so they must be set before inEdit to take effect, and they stay set for the
 * life of the view. onInterceptTouchEvent uses the field's enabled state to decide whether the row
 * or the field gets touches.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.companyinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 企业信息的一行：标题 + 内容
 * 编辑状态(inEdit)下内容可输入、整行为选中状态；带下拉箭头的行不可输入，点击整行做选择
 */
public class ZrCompanyInfoInputView extends LinearLayout {

    Context context;

    TextView tv_title;
    EditText et_sub_title;
    ImageView iv_down_arrow;

    /** 下拉选择项 */
    private boolean showDownArrow = false;
    /** 强制隐藏内容输入 */
    private boolean forceHideEdit = false;

    public ZrCompanyInfoInputView(Context context) {
        this(context, null);
    }

    public ZrCompanyInfoInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrCompanyInfoInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_company_info_input, this, true);
        tv_title = findViewById(R.id.tv_title);
        et_sub_title = findViewById(R.id.et_sub_title);
        iv_down_arrow = findViewById(R.id.iv_down_arrow);
        // Defaults: no arrow and a read-only field until the caller opts in.
        iv_down_arrow.setVisibility(GONE);
        et_sub_title.setEnabled(false);
    }

    public void setTitle(String title) {
        // A null title shows as an empty string.
        tv_title.setText(Optional.ofNullable(title).orElse(""));
    }

    public void setSubTitle(String subTitle) {
        et_sub_title.setText(Optional.ofNullable(subTitle).orElse(""));
    }

    public void showDownArrow() {
        showDownArrow = true;
        iv_down_arrow.setVisibility(VISIBLE);
    }

    /**
     * Hides the field entirely and keeps it disabled on every later inEdit.
     */
    public void forcHideEdit() {
        forceHideEdit = true;
        et_sub_title.setVisibility(GONE);
    }

    /**
     * 进入编辑状态
     */
    public void inEdit() {
        setSelected(true);
        // For a dropdown row, showDownArrow is true, so the row is shown selected but the field
        // stays disabled and taps go to the row.
        et_sub_title.setEnabled(!showDownArrow && !forceHideEdit);
    }

    /**
     * 退出编辑状态
     */
    public void outEdit() {
        setSelected(false);
        et_sub_title.setEnabled(false);
    }

    /**
     * Returning true takes every event, including the initial down, away from the children, so the
     * field only gets touches while it is enabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //内容不可输入时，由整行响应点击
        return !et_sub_title.isEnabled();
    }
}
