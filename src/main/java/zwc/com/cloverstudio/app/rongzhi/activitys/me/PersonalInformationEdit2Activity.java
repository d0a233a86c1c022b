/*
 * Lets the user pick an occupation type from nine radio rows, the last of which takes free text.
 * On start it preselects the row whose title equals the incoming content; if no row matches, it
 * selects the free-text row and shows the content in its box. On "完成" the selected title or custom
 * text is posted to updatePersonMessage under the field name passed in "data". The key and value
 * then go back to the caller as update_key and update_val with RESULT_OK. The click listener keeps
 * at most one row selected.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeSetting4CustomEditView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeSetting4CustomRadioView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.UpdatePersonMessageResp;

public class PersonalInformationEdit2Activity extends BaseActivity {

    /**
     * NORMAL rows contribute their fixed title; CUSTOM marks the free-text option.
     */
    enum RadioItemType {
        NORMAL,
        CUSTOM
    }

    /**
     * Pairs a radio view id with the title it shows and returns when selected.
     */
    static class RadioItem {
        private int resid;
        private String btnTitle;
        private RadioItemType type;

        public RadioItem(int resid, String title) {
            this.resid = resid;
            this.btnTitle = title;
            this.type = RadioItemType.NORMAL;
        }

        public RadioItem(int resid, String title, RadioItemType nType) {
            this.resid = resid;
            this.btnTitle = title;
            this.type = nType;
        }

        public int getResid() {
            return resid;
        }

        public String getBtnTitle() {
            return btnTitle;
        }
    }

    private List<RadioItem> radioItems;


    @Override
    public int getView() {
        return R.layout.activity_zr_personal_information_edit2;
    }

    @Override
    public void initView () {
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title","");
        String content = bundle.getString("content","");
        String key = bundle.getString("data", "");

        // The literal string "null" and the placeholder "未填写" are treated as empty, so neither
        // preselects a row or fills the custom box.
        if("null".equals(content)) {
            content = "";
        }

        if("未填写".equals(content)) {
            content = "";
        }

        setNavigationTitle(title);
        setNavigationBackBtnOnClick((v)->finish());
        setNavigationRightTitle("完成");
        String finalProfile = content;
        setNavigationRightTitleOnClick((v)->{
            String input = getInput();
            // Empty input means nothing is selected, or the custom row is selected with blank
            // text. A toast is shown and no request is sent.
            if(TextUtils.isEmpty(input)) {
                showToast("请输入职业类型");
                return;
            }
            updatePersonInfo(key, input); });

        // getInput joins the selected titles in this list order; btn_9 is the free-text row that
        // getInput and initControls look up by id.
        radioItems = Arrays.asList(
            getRadioItem(R.id.btn_1, "企业职员（普通员工）"),
            getRadioItem(R.id.btn_2, "企业职员（中层管理）"),
            getRadioItem(R.id.btn_3, "企业职员（高级管理）"),
            getRadioItem(R.id.btn_4, "创业者"),
            getRadioItem(R.id.btn_5, "企业家"),
            getRadioItem(R.id.btn_6, "投资人"),
            getRadioItem(R.id.btn_7, "事业单位人员"),
            getRadioItem(R.id.btn_8, "政府公务员"),
            getRadioItem(R.id.btn_9, "其他（自填）", RadioItemType.CUSTOM)
                                        );

        initControls(finalProfile);
    }

    /**
     * An empty key sends only areaId and token. Once the reply is parsed, the success hint is
     * shown and the key and value are returned to the caller, which updates its row.
     */
    private void updatePersonInfo(String key, String input) {
        getLoginUserName();
        int selectedCityId = CacheTool.getInstance().getSelectedCity().getId();

        Map<String, String> params = new HashMap<>();
        params.put("areaId",String.valueOf(selectedCityId));
        params.put("token",getToken());

        if (!TextUtils.isEmpty(key)) {
            params.put(key, input);
        }

        httpPostAsync("https://api.example/app/app/updatePersonMessage", params, "正在修改用户信息，请稍后...", json -> {
                hander4JsonResult(json, UpdatePersonMessageResp.class, (resp)->{
                    showToast(getString(R.string.zr_hint_update_personinfo_success));
                    Intent intent = new Intent();
                    intent.putExtra("update_key", key);
                    intent.putExtra("update_val",input);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }, this::printLog);
        }

    private RadioItem getRadioItem(int resId, String btnTitle) {
        return new RadioItem(resId, btnTitle);
    }

    private RadioItem getRadioItem(int resId, String btnTitle, RadioItemType nType) {
        return new RadioItem(resId, btnTitle, nType);
    }

    /**
     * Keeps selected rows, maps btn_9 to the custom box text and others to their title, and joins
     * them with ",". With "创业者" selected it returns "创业者". With the custom row selected and "教师"
     * typed, it returns "教师".
     */
    public String getInput() {
        return radioItems.stream().filter(obj->{
            ZrMeSetting4CustomRadioView item = findViewById(obj.getResid());
            return item.isSelected();
        }).map(obj->{
            int resid = obj.getResid();
            String title = obj.getBtnTitle();

            if(resid == R.id.btn_9) {//custom input
                ZrMeSetting4CustomEditView customInputView = findViewById(R.id.btn_custom);
                String inputText = customInputView.getInput();
                return inputText;
            }
            return title;
        }).collect(Collectors.joining(","));
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    /**
     * Titles and listeners are set on every row first. A row is preselected only on an exact title
     * match, and the custom title is excluded. So content "投资人" selects btn_6, while "教师" selects
     * btn_9 and puts "教师" in the custom box.
     */
    private void initControls(String content) {

        if(radioItems != null) {
            radioItems.forEach(obj -> {
                int resid = obj.getResid();
                String title = obj.getBtnTitle();

                initRadioView(resid, title);
            });
        }

        /* #custom input view */
        ZrMeSetting4CustomEditView customInputView = findViewById(R.id.btn_custom);
        customInputView.setHinttext("请输入您的职业");

        if(!TextUtils.isEmpty(content)) {
            radioItems.stream().filter(obj->{
                String title = obj.getBtnTitle();

                boolean needUpdate = title.equals(content) && !title.equals("其他（自填）");
                return needUpdate;
            }).forEach(obj->{
                updateRadioView(obj.resid, true);
            });

            // Repeats the same match filter to count matches. Zero means the content came from
            // free text.
            long count = radioItems.stream().filter(obj -> {
                String title = obj.getBtnTitle();

                boolean needUpdate = title.equals(content) && !title.equals("其他（自填）");
                return needUpdate;
            }).count();

            if(count == 0) {
                //select radio btn
                updateRadioView(R.id.btn_9, true);

                ZrMeSetting4CustomEditView customView = findViewById(R.id.btn_custom);
                customView.setVisibility(View.VISIBLE);
                customView.setText(content);
            }
        }
    }


    private void updateRadioView(int resId, boolean isSelected) {
        ZrMeSetting4CustomRadioView radioView = findViewById(resId);
        radioView.setSelected(isSelected);
    }

    private ZrMeSetting4CustomRadioView initRadioView(int resId, String title) {
        ZrMeSetting4CustomRadioView radioView = findViewById(resId);
        radioView.setTitle(title);
        radioView.setOnClickListener(onClickListener);
        return radioView;
    }

    /**
     * Toggles the tapped row and clears every other row, so tapping the selected row again leaves
     * nothing selected. The custom box and keyboard appear only when btn_9 ends up selected; any
     * other tap hides both.
     */
    View.OnClickListener onClickListener = v -> {
        ZrMeSetting4CustomRadioView customRadioView = (ZrMeSetting4CustomRadioView)v;
        customRadioView.setSelected(!customRadioView.isSelected());

        radioItems.stream().filter(rv->{
           int resid = rv.getResid();
           return customRadioView.getId()!=resid;
        }).forEach(rv-> findViewById(rv.resid).setSelected(false));


        if(customRadioView.getId() == R.id.btn_9) {//custom radio button
            ZrMeSetting4CustomEditView customView = findViewById(R.id.btn_custom);

            if(customRadioView.isSelected()) {//show custom edittext
                customView.setVisibility(View.VISIBLE);
                customView.showKeyboard();
            } else {//hide custom edittext
                customView.setVisibility(View.GONE);
                hideKeyboard();
            }
        } else {
            findViewById(R.id.btn_custom).setVisibility(View.GONE);
            hideKeyboard();
        }
    };

    void hideKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, in which case there is no
        // keyboard to hide and the call is skipped.
        View localView2 = getWindow().peekDecorView();
        if (null != localView2) {
            localInputMethodManager.hideSoftInputFromWindow(localView2.getWindowToken(), 0);
        }
    }
}
