/*
 * Account settings page with three rows that each open a sub-page titled from a string resource,
 * plus a logout button. Logout clears the stored login info and then closes the page with
 * RESULT_OK. Leaving any other way keeps the default cancelled result, which lets the caller tell
 * a logout apart.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.account;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Actions;

/***
 * desc:账号设置（修改密码、更换手机号、通知设置、退出登录），退出登录时返回 RESULT_OK
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    public int getView() {
        return R.layout.activity_zr_account_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.item_pwd_setting).setOnClickListener(v ->
                startActivityBy(Actions.PWD_SETTING_ACTIVITY, getString(R.string.zr_nav_title_pwd_setting)));
        findViewById(R.id.item_change_phone).setOnClickListener(v ->
                startActivityBy(Actions.CHANGE_PHONE_FIRST_STEP_ACTIVITY, getString(R.string.zr_nav_title_change_phone)));
        findViewById(R.id.item_notice_setting).setOnClickListener(v ->
                startActivityBy(Actions.NOTICE_SETTING_ACTIVITY, getString(R.string.zr_nav_title_notice_setting)));
        //退出登录
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            // The login info is cleared before finishing, so the caller already sees the user as
            // logged out when it handles RESULT_OK.
            clearLoginInfo();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
