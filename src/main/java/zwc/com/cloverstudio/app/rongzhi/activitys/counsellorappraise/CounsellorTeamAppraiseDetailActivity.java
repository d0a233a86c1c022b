/*
 * Shows one team appraisal for a quarter, passed in through intent extras, and lets the user
 * change its satisfaction score and remark and post them. initView reads the extras into the id,
 * teamId, score and remark fields, fills the header texts and calls initEditData to load the
 * stored values into the radio group and text field. The right navigation title switches between
 * openEdit and closeEdit, but only when the update extra is true; closeEdit restores the stored
 * values. Submitting, or confirming the quit dialog shown when leaving with unsaved edits, goes
 * through submitChange, which posts the form as JSON and closes the screen on success.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.counsellorappraise;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrCounsellorConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class CounsellorTeamAppraiseDetailActivity extends BaseActivity {

    private RadioGroup rg_satisfaction;
    private RadioButton rb_satisfaction_good,rb_satisfaction_mid,rb_satisfaction_low;
    private EditText et_desc;
    private QMUIRoundButton rbtn_submit;

    private ZrCounsellorConfirmDialog confirmDialog;
    private ZrCounsellorConfirmDialog quitDialog;

    /**
     * True while the form is unlocked by openEdit; onBackPressed checks it to decide whether
     * unsaved changes need confirming.
     */
    private boolean editable = false;

    /**
     * These hold the stored record values from the intent, with score "1", "2" or "3" for good,
     * mid and low to match getScore. Edits never write back to them, so closeEdit and
     * onBackPressed compare against them.
     */
    private String id = "";
    private String teamId = "";
    private String score = "";
    private String remark = "";
    /**
     * Copied from the intent; while false the edit toggle only shows a hint toast and openEdit is
     * never reached.
     */
    private boolean isUpdate = false;

    @Override
    public int getView() {
        return R.layout.activity_zr_counsellor_team_appraise_detail;
    }

    @Override
    public void hander4ActivityResult(int result, Intent data) {

    }

    @Override
    public void initView() {

        setNavigationBackBtnOnClick(v -> onBackPressed());

        setNavigationRightTitle(getString(R.string.base_change_btn));
        setNavigationRightTitleColor(getColor(R.color.counsellor_appraise_blue));
        setNavigationRightTitleOnClick(v -> {
            if(!isUpdate){
                showToast(getString(R.string.counsellor_team_appraise_change_err_hint));
                return;
            }
            if(editable){
                closeEdit();
            } else {
                openEdit();
            }
        });

        // getExtras() is used without a null check, so the launching screen must supply extras;
        // single string extras may still be null, which later code handles with Optional.
        id = getIntent().getExtras().getString("counsellor_appraise_id");
        teamId = getIntent().getExtras().getString("counsellor_appraise_teamid");
        isUpdate = getIntent().getExtras().getBoolean("counsellor_appraise_update");
        // The same timestamp feeds the quarter name, the quarter date range and the plain date
        // shown in the header.
        long timestamp = getIntent().getExtras().getLong("counsellor_appraise_date");
        String name = getIntent().getExtras().getString("counsellor_appraise_name");
        score = getIntent().getExtras().getString("counsellor_appraise_score");
        remark = getIntent().getExtras().getString("counsellor_appraise_remark");

        ((TextView)findViewById(R.id.tv_date_range_name)).setText(DateTimeTools.changeMillsecondToQuarter(
                timestamp));
        ((TextView)findViewById(R.id.tv_date_range_date)).setText(DateTimeTools.changeMillsecondToQuarterDateRange(
                timestamp));
        ((TextView)findViewById(R.id.tv_date)).setText(DateTimeTools.changeMillisecondToDateStyleB(timestamp));
        ((TextView)findViewById(R.id.tv_team)).setText(Optional.ofNullable(name).orElse("无"));

        rg_satisfaction = findViewById(R.id.rg_satisfaction);
        rb_satisfaction_good = findViewById(R.id.rb_satisfaction_good);
        rb_satisfaction_mid = findViewById(R.id.rb_satisfaction_mid);
        rb_satisfaction_low = findViewById(R.id.rb_satisfaction_low);
        et_desc = findViewById(R.id.et_desc);
        rbtn_submit = findViewById(R.id.rbtn_submit);

        // Runs after the views are looked up, because it writes into et_desc and the radio
        // buttons.
        initEditData();

        rbtn_submit.setOnClickListener(v -> {
            showConfirmDialog();
        });

    }

    /**
     * Copies the stored remark and score into the form; a score outside "1" to "3", including
     * null, checks no button and leaves the group's current choice untouched.
     */
    private void initEditData(){

        et_desc.setText(Optional.ofNullable(remark).orElse(""));

        if("1".equals(score)){
            rb_satisfaction_good.setChecked(true);
        } else if("2".equals(score)){
            rb_satisfaction_mid.setChecked(true);
        } else if("3".equals(score)){
            rb_satisfaction_low.setChecked(true);
        }
    }

    /**
     * Builds the request from the form, not the stored fields: choosing mid with remark "  ok "
     * sends evaluationScore "2" and evaluationRemark "ok". Without a city URL, id or teamId it
     * only shows a failure tip.
     */
    private void submitChange(){
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)  && !TextUtils.isEmpty(teamId)){
            Map<String,String> params = new HashMap<>();
            params.put("id",id);
            params.put("teamId",teamId);
            params.put("evaluationScore",getScore());
            params.put("evaluationRemark",et_desc.getText().toString().trim());
            params.put("token",getToken());
            // The parameter map, token included, is sent as a JSON body rather than as query
            // parameters.
            String urlPramas = new Gson().toJson(params);
            // Every "apppp/" in the city URL is removed (replaceAll treats it as a regex, with no
            // special characters here) before the endpoint path is appended.
            httpPostAsyncWithAppHead(url.replaceAll("apppp/","")
                    + "comEvaluation/saveAndUpdateComEvaluation",urlPramas, getString(R.string.load_ing),v -> {
                SystemUtils.log(v);
                hander4JsonResult(v,BasicStatusResp.class,resp -> {
                    // On success the screen closes after a delay; on a server failure its message
                    // is shown and the form stays open.
                    if(resp.isRequestSuccess()){
                        showSuccessTip(getString(R.string.zr_hint_def_change_success));
                        finishDeleay();
                    } else {
                        showFailTip(resp.getMsg());
                    }
                });
            },e -> {

            });
        } else {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        }
    }

    /**
     * Maps the checked radio id back to the score code; with nothing checked
     * getCheckedRadioButtonId gives -1 and the result is "".
     */
    private String getScore(){
        return (rg_satisfaction.getCheckedRadioButtonId() == R.id.rb_satisfaction_good ? "1" :
                (rg_satisfaction.getCheckedRadioButtonId() == R.id.rb_satisfaction_mid ? "2" :
                        (rg_satisfaction.getCheckedRadioButtonId() == R.id.rb_satisfaction_low ? "3" : "")));
    }


    /**
     * Unlocks the three radio buttons and the remark field and shows the submit button; the right
     * title becomes the cancel-change label.
     */
    private void openEdit(){
        editable = true;
        setNavigationRightTitle(getString(R.string.base_cancel_change_btn));
        rb_satisfaction_good.setEnabled(true);
        rb_satisfaction_mid.setEnabled(true);
        rb_satisfaction_low.setEnabled(true);
        et_desc.setEnabled(true);
        rbtn_submit.setVisibility(View.VISIBLE);
    }

    /**
     * Discards unsubmitted edits by reloading the stored values before locking the inputs and
     * hiding the submit button.
     */
    private void closeEdit(){
        editable = false;
        setNavigationRightTitle(getString(R.string.base_change_btn));
        initEditData();
        rb_satisfaction_good.setEnabled(false);
        rb_satisfaction_mid.setEnabled(false);
        rb_satisfaction_low.setEnabled(false);
        et_desc.setEnabled(false);
        rbtn_submit.setVisibility(View.GONE);
    }

    private void showConfirmDialog(){
        // Each dialog is built once and reused; the isShowing check keeps a repeated tap from
        // showing it twice.
        if(confirmDialog==null){
            confirmDialog = new ZrCounsellorConfirmDialog(this);
            confirmDialog.setContent(getString(R.string.base_tips), getString(R.string.counsellor_team_appraise_change_hint),
                    getString(R.string.counsellor_team_appraise_change_sure),
                    getString(R.string.counsellor_team_appraise_change_cancel));
            confirmDialog.setDelegate(new ZrCounsellorConfirmDialog.ZrCounsellorConfirmDialogDelegate() {
                @Override
                public void onSureClick() {
                    submitChange();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        if(confirmDialog!=null && !confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Only in edit mode is the form compared with the stored values; null stored values count
        // as "", and the typed remark is trimmed, so spaces added at its ends alone do not bring
        // up the dialog.
        if(editable){
            if(Optional.ofNullable(score).orElse("").equals(getScore())
                    && Optional.ofNullable(remark).orElse("").equals(et_desc.getText().toString().trim())){
                super.onBackPressed();
            } else {
                showQuitDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers to save or discard: sure submits the edits, which close the screen only if the
     * request succeeds, while cancel finishes without saving.
     */
    private void showQuitDialog(){
        if(quitDialog==null){
            quitDialog = new ZrCounsellorConfirmDialog(this);
            quitDialog.setContent(getString(R.string.base_tips), getString(R.string.counsellor_team_appraise_change_quit_hint),
                    getString(R.string.counsellor_team_appraise_change_sure),
                    getString(R.string.counsellor_team_appraise_change_cancel));
            quitDialog.setDelegate(new ZrCounsellorConfirmDialog.ZrCounsellorConfirmDialogDelegate() {
                @Override
                public void onSureClick() {
                    submitChange();
                }

                @Override
                public void onCancelClick() {
                    finish();
                }
            });
        }
        if(quitDialog!=null && !quitDialog.isShowing()){
            quitDialog.show();
        }
    }
}
