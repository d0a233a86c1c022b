/*
 * Shows enterprises in a vertical list for assigning to a group, with a search box and a save
 * title in the navigation bar. initView builds the views and adapter first and only then starts
 * the request, so the adapter exists when the asynchronous reply arrives. The reply is parsed into
 * MineFollowEnterpriseListResp and its enterpriseList is given to the adapter. Tapping an item's
 * cancel control removes that row.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.enterprise.adapter.EnterpriseGroupSelectListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseListResp;

/**
 * 分配展业分组对企业--选择企业
 */
public class EnterpriseGroupSelectActivity extends BaseActivity {
    private ZrSearchView sv_search;
    private RecyclerView rcv_data;
    private EnterpriseGroupSelectListAdapter enterpriseListAdapter;
    /**
     * Starts empty rather than null and is replaced with the box's text after every change.
     */
    private String searchKey="";

    @Override
    public void initView() {
        uiInit();
        loadServerData();
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_enterprise_group_select;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void uiInit() {
        setNavigationRightTitle(getString(R.string.base_save_btn));
        setNavigationRightTitleColor(getColor(R.color.enterprise_color_circle_blue));
        setNavigationRightTitleOnClick((v)-> {

        });

        sv_search = (ZrSearchView)findViewById(R.id.sv_search);
        rcv_data = (RecyclerView)findViewById(R.id.rcv_data);

        // Created before loadServerData runs, since the reply callback calls setData on it.
        enterpriseListAdapter = new EnterpriseGroupSelectListAdapter(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(llm);
        rcv_data.setAdapter(enterpriseListAdapter);

        enterpriseListAdapter.setOnItemClickListener(new EnterpriseGroupSelectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
            }

            @Override
            public void onCancelClick(int position, String item) {
                // Removes the row at the position the adapter passes to this callback.
                enterpriseListAdapter.remove(position);
            }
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
    }

    private void loadServerData(){
        // The request carries an empty parameter map.
        Map<String, Object> params = new HashMap<>();

        // The third argument is the loading text. On success the reply is logged and then handled;
        // an error is only logged, and the list keeps its current rows.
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
