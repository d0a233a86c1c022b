/*
 * Takes a new group name. The right navigation title shows a completion label and a clear icon
 * appears only while the field holds text; tapping the right title closes the screen.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

/**
 * 新增展业分组
 */
public class EnterpriseAddGroupActivity extends BaseActivity {
    private EditText et_edit;
    private ImageView iv_clear;
    @Override
    public int getView() {
        return R.layout.activity_zr_enterprise_add_group;
    }

    @Override
    public void initView() {
        setNavigationRightTitleColor(getColor(R.color.enterprise_color_circle_blue));
        // This handler is set before the title has any text, and it finishes the activity without
        // reading the field.
        setNavigationRightTitleOnClick((v)-> finish());

        et_edit = (EditText)findViewById(R.id.et_edit);
        iv_clear = (ImageView)findViewById(R.id.iv_clear);

        et_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText("") below, so the title and icon
                // follow the current length: length 3 shows both, while length 0 blanks the title
                // and hides the icon.
                if (s.length()>0){
                    setNavigationRightTitle(getString(R.string.base_complete_btn));
                    iv_clear.setVisibility(View.VISIBLE);
                }else {
                    setNavigationRightTitle("");
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });

        iv_clear.setOnClickListener((v)->{
            et_edit.setText("");
        });

    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
