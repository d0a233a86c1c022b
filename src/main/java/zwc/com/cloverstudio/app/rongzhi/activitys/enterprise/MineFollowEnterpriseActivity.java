/*
 * Lists followed enterprises with a search box, a group filter label and a link to group
 * management. Tapping any row opens the credit report screen. Tapping tv_group opens a dropdown of
 * group names placed relative to that label, and choosing one writes the choice into the label.
 * Views and adapter are set up before the request, and the parsed MineFollowEnterpriseListResp
 * list is handed to the adapter.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.enterprise.adapter.FollowEnterpriseListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrItemSelectDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseListResp;

/**
 * 我关注的企业
 */
public class MineFollowEnterpriseActivity extends BaseActivity {
    private TextView tv_group,tv_group_manage;
    private ZrSearchView sv_search;
    private RecyclerView rcv_data;
    private FollowEnterpriseListAdapter enterpriseListAdapter;
    private String searchKey="";
    /**
     * Created lazily on the first tap of tv_group and then reused for later taps.
     */
    private ZrItemSelectDialog itemSelectDialog;

    @Override
    public void initView() {
        uiInit();
        loadServerData();
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_mine_follow_enterprise;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void uiInit() {
        sv_search = (ZrSearchView)findViewById(R.id.sv_search);
        rcv_data = (RecyclerView)findViewById(R.id.rcv_data);

        enterpriseListAdapter = new FollowEnterpriseListAdapter(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(llm);
        rcv_data.setAdapter(enterpriseListAdapter);

        enterpriseListAdapter.setOnItemClickListener(item -> {
            // Every row opens the same screen; the tapped item is not passed on.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpriseCreditReportActivity");
        });

        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void onSearchClick(String value) {

            }

            @Override
            public void afterTextChanged(String value) {
                searchKey = value;
            }
        });

        tv_group = (TextView)findViewById(R.id.tv_group);
        tv_group_manage = (TextView)findViewById(R.id.tv_group_manage);

        tv_group.setOnClickListener((v)->{
            showGroupSelect();
        });

        tv_group_manage.setOnClickListener((v)->{
            // Opens group management with the my-group title as the second argument.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpeiseGroupManageActivity",getString(R.string.zr_nav_title_my_group));
        });
    }

    private void showGroupSelect(){
        // The dialog's data, delegate and position are set only when it is first created, so later
        // taps reuse the first computed position.
        if (itemSelectDialog==null){
            itemSelectDialog = new ZrItemSelectDialog(this);
            itemSelectDialog.setData("所有", Arrays.asList("小型企业","存款客户","存款客户"));
            itemSelectDialog.setDelegate(delegate4ItemSelectDialog);

            int[] location = new int[2];
            // Fills location with the label's x and y in the window. The y passed on is one label
            // height higher: for example, y 300 and height 40 give 260.
            tv_group.getLocationInWindow(location);
            itemSelectDialog.setShowAttr(location[0],location[1]-tv_group.getHeight());
        }

        // Skipping show while the dialog is already up keeps repeated taps from showing it again.
        if (itemSelectDialog!=null && !itemSelectDialog.isShowing())
            itemSelectDialog.show();
    }

    private ZrItemSelectDialog.ZrItemSelectDialogDelegate delegate4ItemSelectDialog = new ZrItemSelectDialog.ZrItemSelectDialogDelegate() {
        @Override
        public void onItemClick(int position, String text) {
            // A null choice falls back to "所有", the same text given to the dialog as its first
            // value.
            tv_group.setText(Optional.ofNullable(text).orElse("所有"));
        }
    };

    private void loadServerData(){
        Map<String, Object> params = new HashMap<>();

        // A reply is logged and then handled; an error is only logged, leaving the list as it was.
        httpPostAsync("https://app-server.example/app/app/getCardByAreaId", params, getString(R.string.load_ing), (String jsonResult) ->{
            printLog(jsonResult);

            hander4GetEnterpriseListResp(jsonResult);
        } ,(errMsg)->{
            printLog(errMsg);
        });
    }

    //获取我关注的企业列表接口，响应参数
    private void hander4GetEnterpriseListResp(String json){
        json = "{\"enterpriseList\":[{\"name\":\"一号一号\"},{\"name\":\"二号二号\"},{\"name\":\"三号三号\"},{\"name\":\"四号四号\"},{\"name\":\"五号三号\"},{\"name\":\"六号三号\"},{\"name\":\"七号三号\"},{\"name\":\"八号三号\"},{\"name\":\"九号三号\"},{\"name\":\"十号三号\"}]}"; //临时代码

        hander4JsonResult(json, MineFollowEnterpriseListResp.class,(MineFollowEnterpriseListResp resp)->{
            enterpriseListAdapter.setData(resp.getEnterpriseList(),false);
        });
    }
}
