/*
 * Shows a single switch row for personalised push and keeps it in step with a disk-cached flag.
 * initView sets up the row and reads "user_notice_setting": only "0" shows the switch off, and any
 * other value, including none, shows it on. Toggling the switch calls MyPushTool to resume or stop
 * push, stores "1" or "0", and updates the row's label.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.account;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeNormalItemView;
import zwc.com.cloverstudio.app.rongzhi.utils.MyPushTool;

//通知设置
public class NoticeSettingActivity extends BaseActivity {
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_notice_setting;
    }
    public void initView(){
        ZrMeNormalItemView notice = findViewById(R.id.item_notice);
        notice.hideLeftImg();
        notice.setTitle("个性化推送");
        notice.setDelegate(zrMeListitemViewDelegate);
        notice.showSwitchBtn();
        notice.hideRightArrow();
        notice.hideSubTitle();

        // Calling equals on the literal gives false when nothing is cached, so push counts as on
        // by default.
        if ("0".equals(getCacheDataInDisk("user_notice_setting"))){
            notice.setSwitchBtn(false,"不接收");
        }else {
            notice.setSwitchBtn(true,"接收");
        }
    }

    ZrMeNormalItemView.ZrMeListitemViewDelegate zrMeListitemViewDelegate = new ZrMeNormalItemView.ZrMeListitemViewDelegate() {
        @Override
        public void switchBtnOnClick(ZrMeNormalItemView zrMeNormalItemView, boolean switchState) {
            // Push is changed before the flag is cached; the flag is written whichever way the
            // call goes.
            if (switchState)
                MyPushTool.resumePush(NoticeSettingActivity.this);
            else
                MyPushTool.stopPush(NoticeSettingActivity.this);
            cacheDataInDisk("user_notice_setting",switchState ? "1" : "0");
            zrMeNormalItemView.setSwitchBtnDesp(switchState ? "接收" : "不接收");
        }
    };
}
