/*
 * Shows the group-management screen: a right-hand navigation icon opens the add-group screen, and
 * three EnterpriseWidgetGroup views are stacked in ll_info. Each widget gets the same title and
 * the same list of three named group records built in code. All three report to one shared
 * delegate, whose add callback opens the enterprise selection screen.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.widgets.EnterpriseWidgetGroup;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseBasic;

/**
 * 分组管理
 */
public class EnterpeiseGroupManageActivity extends BaseActivity {
    private LinearLayout ll_info;
    @Override
    public int getView() {
        return R.layout.activity_zr_enterpeise_group_manage;
    }

    @Override
    public void initView() {
        setNavigationBarRightImg(R.mipmap.icon_enterprise_add_title);
        // The target screen is named by an action string; the add-group title string is the second
        // argument.
        setNavigationBarRightImgOnClick((v)-> startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpriseAddGroupActivity",getString(R.string.zr_nav_title_add_group)));
        uiInit();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void uiInit(){
        // ll_info must be found before the addView calls below, which place the widgets in it.
        ll_info = (LinearLayout)findViewById(R.id.ll_info);

        MineFollowEnterpriseBasic enterpriseBasic1 = new MineFollowEnterpriseBasic();
        enterpriseBasic1.setName("一号");
        // Each record carries only a name and the group page type.
        enterpriseBasic1.setPageType(MineFollowEnterpriseBasic.PAGE_TYPE_GROUP);

        MineFollowEnterpriseBasic enterpriseBasic2 = new MineFollowEnterpriseBasic();
        enterpriseBasic2.setName("二号");
        enterpriseBasic2.setPageType(MineFollowEnterpriseBasic.PAGE_TYPE_GROUP);

        MineFollowEnterpriseBasic enterpriseBasic3 = new MineFollowEnterpriseBasic();
        enterpriseBasic3.setName("三号");
        enterpriseBasic3.setPageType(MineFollowEnterpriseBasic.PAGE_TYPE_GROUP);

        List<MineFollowEnterpriseBasic> listData = new ArrayList<>();
        listData.add(enterpriseBasic1);
        listData.add(enterpriseBasic2);
        listData.add(enterpriseBasic3);

        // All three widgets receive the same listData object and the same title, not separate
        // copies made here.
        EnterpriseWidgetGroup enterpriseWidgetGroup1 = new EnterpriseWidgetGroup(this);
        enterpriseWidgetGroup1.setData("薛城区企业",listData);
        enterpriseWidgetGroup1.setDelegate(delegate4Group);

        EnterpriseWidgetGroup enterpriseWidgetGroup2 = new EnterpriseWidgetGroup(this);
        enterpriseWidgetGroup2.setData("薛城区企业",listData);
        enterpriseWidgetGroup2.setDelegate(delegate4Group);

        EnterpriseWidgetGroup enterpriseWidgetGroup3 = new EnterpriseWidgetGroup(this);
        enterpriseWidgetGroup3.setData("薛城区企业",listData);
        enterpriseWidgetGroup3.setDelegate(delegate4Group);

        // Widgets appear in ll_info in the order they are added.
        ll_info.addView(enterpriseWidgetGroup1);
        ll_info.addView(enterpriseWidgetGroup2);
        ll_info.addView(enterpriseWidgetGroup3);
    }

    /**
     * One delegate serves all three widgets; its callbacks receive a position and a name but
     * nothing that says which widget raised them.
     */
    private EnterpriseWidgetGroup.EnterpriseWidgetGroupDelegate delegate4Group = new EnterpriseWidgetGroup.EnterpriseWidgetGroupDelegate() {
        @Override
        public void onItemClick(int position, String name) {

        }

        @Override
        public void onAddClick() {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpriseGroupSelectActivity",getString(R.string.zr_nav_title_select_enterperse));
        }

        @Override
        public void onCancelClick(int position, String name) {

        }
    };
}
