/*
 * Shows one suggestion passed in the starting Intent's extras and lets the user submit a handling
 * result for it. initView reads the id, title, time and description, fills the views and limits
 * the result input. Submitting checks the base URL and the input, then posts token, id and the
 * trimmed result to "saveFeedBack" on the selected city's server. On success it shows a tip and
 * calls finishDeleay; on failure it shows a fail tip.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.suggestion;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.AddSuggestionFeedbackResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 事务处理
 */
public class SuggestionHandleActivity extends BaseActivity {
    private QMUIRoundButton rbtn_title;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_desc;
    private EditText et_result;
    private QMUIRoundButton rbtn_submit;
    private String suggestionId = "";

    @Override
    public void initView() {

        // getExtras() is used without a null check, so the extras written by SuggestionActivity
        // must be present. A missing key just yields null here.
        suggestionId = getIntent().getExtras().getString("suggestion_detail_id");
        String title = getIntent().getExtras().getString("suggestion_detail_title");
        String time = getIntent().getExtras().getString("suggestion_detail_time");
        String desc = getIntent().getExtras().getString("suggestion_detail_desc");
        rbtn_title = (QMUIRoundButton) findViewById(R.id.rbtn_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        et_result = (EditText) findViewById(R.id.et_result);

        rbtn_submit = (QMUIRoundButton) findViewById(R.id.rbtn_submit);
        rbtn_submit.setOnClickListener(view -> addFeedBack(view));

        // The round button shows the first UTF-16 character of the title, e.g. "ABC" gives "A". An
        // empty or null title leaves it blank.
        if (!TextUtils.isEmpty(title) && title.length() > 0) {
            rbtn_title.setText(title.substring(0, 1));
        }else {
            rbtn_title.setText("");
        }
        // Optional turns a null extra into an empty string.
        tv_title.setText(Optional.ofNullable(title).orElse(""));
        tv_time.setText(Optional.ofNullable(time).orElse(""));
        tv_desc.setText(Optional.ofNullable(desc).orElse(""));

        // The input goes through SpecInputFilter, which is given an error-hint string, and then is
        // cut at 300 characters by LengthFilter.
        et_result.setFilters(new InputFilter[]{
                new SpecInputFilter(this, getString(R.string.zr_hint_error_spec)),
                new InputFilter.LengthFilter(300)
        });
    }

    /**
     * 服务端提交
     */
    private void addFeedBack(View view) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // Without a base URL nothing is sent and a generic failure tip is shown.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(baseUrl)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        // Trimming makes whitespace-only input count as empty.
        String fb = et_result.getText().toString().trim();
        if (TextUtils.isEmpty(fb)) {
            showFailTip("请输入处理结果");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("id", suggestionId);
        map.put("feedBack", fb);
        // The load_ing string is passed with the request, and the server reply is parsed as
        // AddSuggestionFeedbackResp.
        httpPostAsync(baseUrl.concat("saveFeedBack"), map, getString(R.string.load_ing), response -> {
            SystemUtils.log(response);
            hander4JsonResult(response, AddSuggestionFeedbackResp.class, (resp -> {
                if (resp.isRequestSuccess()) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    finishDeleay();
                } else {
                    // When the server rejects the request, its own message is shown.
                    showFailTip(resp.getMsg());
                }

            }));

        }, error -> {
            // A transport error shows the generic failure tip and the screen stays open.
            printLog(error);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_suggestion_handle;
    }
}
