/*
 * Lets the user rate the current quarter's guidance team, with a satisfaction level and a remark.
 * initView first shows the current quarter's name and date range from the system clock, then loads
 * the team. loadBaseInfo stores the team id in teamId, which submit needs. If that load has not
 * succeeded, teamId stays empty and submit only shows a failure tip. Both requests use a URL built
 * from the selected city's base URL, with "apppp/" removed.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.counsellorappraise;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise.CounsellorTeamInfoResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class AddCounsellorTeamAppraiseActivity extends BaseActivity {
    private EditText et_desc;
    private RadioGroup rg_satisfaction;
    /**
     * Empty until loadBaseInfo gets a successful response with data; submit treats empty as "not
     * ready".
     */
    private String teamId = "";

    @Override
    public void initView() {

        ((TextView) findViewById(R.id.tv_date_range_name)).setText(DateTimeTools.changeMillsecondToQuarter(System.currentTimeMillis()));
        ((TextView) findViewById(R.id.tv_date_range_date)).setText(DateTimeTools.changeMillsecondToQuarterDateRange(System.currentTimeMillis()));

        rg_satisfaction = findViewById(R.id.rg_satisfaction);
        et_desc = findViewById(R.id.et_desc);

        findViewById(R.id.rbtn_submit).setOnClickListener((view) -> {
            submit();
        });

        loadBaseInfo();
    }

    private void loadBaseInfo() {
        // With no selected city URL the team is never loaded, so teamId stays empty and submit
        // will refuse.
        String selectedCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(selectedCityUrl)) {
            return;
        }
        // replaceAll removes every "apppp/" from the base, so "x/apppp/" becomes "x/" before the
        // endpoint path is appended.
        String url = selectedCityUrl.replaceAll("apppp/", "") + "comEvaluation/queryGuidanceTeamInfo";

        Map<String, String> data = new HashMap<>();
        data.put("token", getToken());

        // This is a GET request, so the token goes into the URL through getUrlWithParam rather
        // than into a body.
        String getUrl = getUrlWithParam(url, data);
        httpGetAsyncWithAppHead(
                getUrl,
                getString(R.string.load_ing),
                s -> {
                    SystemUtils.log(s);
                    hander4JsonResult(s, CounsellorTeamInfoResp.class, resp -> {
                        if (resp.isRequestSuccess() && resp.getData() != null) {
                            // A null team name is shown as 无; the error callback is empty, so a
                            // failed load leaves the label unchanged.
                            teamId = String.valueOf(resp.getData().getTeamId());
                            ((TextView) findViewById(R.id.tv_team)).setText(Optional.ofNullable(resp.getData().getTeamName()).orElse("无"));
                        }
                    });
                },
                s -> {

                }
        );
    }

    private void submit() {
        String selectedCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(selectedCityUrl) || TextUtils.isEmpty(teamId)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        // The selected radio button maps to a score: good is "1", mid is "2" and low is "3". With
        // nothing checked, the score is sent as an empty string.
        String satisfaction = "";
        if (rg_satisfaction.getCheckedRadioButtonId() == R.id.rb_satisfaction_good) {
            satisfaction = "1";
        } else if (rg_satisfaction.getCheckedRadioButtonId() == R.id.rb_satisfaction_mid) {
            satisfaction = "2";
        } else if (rg_satisfaction.getCheckedRadioButtonId() == R.id.rb_satisfaction_low) {
            satisfaction = "3";
        }

        String url = selectedCityUrl.replaceAll("apppp/", "") + "comEvaluation/saveAndUpdateComEvaluation";

        Map<String, String> data = new HashMap<>();
        // The id is sent empty, alongside the team id, score, trimmed remark and token.
        data.put("id", "");
        data.put("teamId", teamId);
        data.put("evaluationScore", satisfaction);
        data.put("evaluationRemark", et_desc.getText().toString().trim());
        data.put("token", getToken());

        // Unlike the GET in loadBaseInfo, this POST sends the map serialized as a JSON body.
        Gson gson = new Gson();
        httpPostAsyncWithAppHead(
                url,
                gson.toJson(data),
                getString(R.string.load_ing),
                s -> {
                    SystemUtils.log(s);

                    hander4JsonResult(s, BasicStatusResp.class, resp -> {
                        // On success a tip is shown and finishDeleay closes the page; otherwise
                        // the server's message is shown. Network errors reach the empty callback
                        // and show nothing.
                        if (resp.isRequestSuccess()) {
                            showSuccessTip(getString(R.string.zr_hint_def_release_success));
                            finishDeleay();
                        } else {
                            showFailTip(resp.getMsg());
                        }
                    });
                },
                s -> {

                }
        );
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_add_counsellor_team_appraise;
    }
}
