/*
 * Lets the user edit one profile field. The caller passes a title, the current value and a request
 * key in the intent extras, and initView fills an input box, wires a delete button and a done
 * action. Done sends the entered text under that key through updatePersonInfo. On success the key
 * and new value go back to the caller as the activity result and the screen closes.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.UpdatePersonMessageResp;

public class PersonalInformationEditActivity extends BaseActivity {
    @Override
    public void initView() {
        // The intent must carry extras, because bundle is used without a null check. A missing
        // title, content or data entry defaults to an empty string.
        Bundle bundle = getIntent().getExtras();
        final String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        final String dataKey = bundle.getString("data", "");

        // Both the literal text null and the 未填写 placeholder count as no value, so the box opens
        // empty and shows its hint instead.
        if("null".equals(content)){
            content = "";
        }
        if ("未填写".equals(content)) {
            content = "";
        }
        final String text = content;

        setNavigationTitle(title);

        setNavigationBackBtnOnClick(v -> finish());

        setNavigationRightTitle("完成");
        setNavigationRightTitleOnClick(v -> {
            String c = ((EditText) findViewById(R.id.editText)).getText().toString();
            // An empty entry shows a prompt built from the title and sends no request, so this
            // screen never posts a blank value.
            if (TextUtils.isEmpty(c)) {
                showToast("请输入" + title);
                return;
            }
            updatePersonInfo(dataKey,c);
        });

        final EditText editText = (EditText) findViewById(R.id.editText);
        // SpecInputFilter runs first with its error hint, then LengthFilter caps the text at 50
        // characters.
        InputFilter[] filters = {
                new SpecInputFilter(this, getString(R.string.zr_hint_error_spec)),
                new InputFilter.LengthFilter(50)
        };
        editText.setFilters(filters);
        editText.setHint("请输入" + title);
        editText.setText(text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is visible only while the box holds text; INVISIBLE keeps its
                // layout space so the row does not shift.
                if (editText.getText().length() == 0) {
                    PersonalInformationEditActivity.this.findViewById(R.id.btn_del).setVisibility(View.INVISIBLE);
                } else {
                    PersonalInformationEditActivity.this.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.btn_del).setOnClickListener(v -> editText.setText(""));

        // The initial text was set before the watcher was attached, so the watcher never saw it;
        // this shows the delete button when the screen opens with a value.
        if (!TextUtils.isEmpty(text)) {
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the selected city's id as areaId, the token and, only when key is non-empty, the
     * edited text under key, with a progress message during the request. On success a toast
     * appears and the caller gets RESULT_OK; for key k and text v the intent carries update_key=k
     * and update_val=v. On a network error only a toast appears and the screen stays open.
     */
    private void updatePersonInfo(String key,String c){
        getLoginUserName();
        int areaId = CacheTool.getInstance().getSelectedCity().getId();

        Map<String,String> params = new HashMap<>();
        params.put("areaId",String.valueOf(areaId));
        params.put("token",getToken());
        if(!TextUtils.isEmpty(key)){
            params.put(key,c);
        }

        httpPostAsync("https://app.example/app/app/updatePersonMessage", params, "正在修改用户信息，请稍后...", json -> {
            this.hander4JsonResult(json, UpdatePersonMessageResp.class, resp -> {
                showToast(getString(R.string.zr_hint_update_personinfo_success));

                Intent data = new Intent();
                data.putExtra("update_key",key);
                data.putExtra("update_val",c);

                setResult(RESULT_OK, data);
                finish();

            });
        }, error -> {
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_personal_information_edit;
    }

}
