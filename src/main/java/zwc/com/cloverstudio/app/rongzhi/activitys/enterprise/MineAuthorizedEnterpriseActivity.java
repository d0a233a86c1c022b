/*
 * Lists enterprises from a MineAuthorizedEnterpriseListResp, with a tab bar of three filters, a
 * search box and a vertical list. uiInit finds the views, fills the tabs and attaches the adapter
 * before loadServerData posts the request, so the adapter exists when the asynchronous reply
 * arrives. The parsed enterpriseList goes to the adapter, while the search box only records its
 * latest text in searchKey.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.enterprise.adapter.AuthorizedEnterpriseListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrTableSelectView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineAuthorizedEnterpriseListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;

/**
 * 我授权的企业
 */
public class MineAuthorizedEnterpriseActivity extends BaseActivity {
    private ZrTableSelectView sv_tab_select;
    private ZrSearchView sv_search;
    private RecyclerView rcv_data;
    private AuthorizedEnterpriseListAdapter enterpriseListAdapter;
    /**
     * Holds the tab items built by initTabSelect, added in the order all, in-date, overdate.
     */
    private List<TabSelectItem> tabSelectItemList;
    private String searchKey="";

    @Override
    public void initView() {
        uiInit();
        loadServerData();
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_mine_authorized_enterprise;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void uiInit() {
        sv_search = (ZrSearchView)findViewById(R.id.sv_search);
        sv_tab_select = (ZrTableSelectView)findViewById(R.id.sv_tab_select);
        rcv_data = (RecyclerView)findViewById(R.id.rcv_data);

        // Must follow the lookup of sv_tab_select, because initTabSelect calls setData on it.
        initTabSelect();
        enterpriseListAdapter = new AuthorizedEnterpriseListAdapter(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(llm);
        rcv_data.setAdapter(enterpriseListAdapter);

        enterpriseListAdapter.setOnItemClickListener(value -> {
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

        sv_tab_select.setDelegate(new ZrTableSelectView.ZrTableSelectViewDelegate() {
            @Override
            public void onTabItemClick(int position, String key) {

            }
        });
    }

    private void initTabSelect(){
        tabSelectItemList = new ArrayList<>();
        // Only this first item gets true as its last argument; the other two get false, and all
        // three pass 0 as the middle value.
        tabSelectItemList.add(new TabSelectItem(getString(R.string.enterprise_tab_select_item_all),0,true));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.enterprise_tab_select_item_indate),0,false));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.enterprise_tab_select_item_overdate),0,false));
        sv_tab_select.setData(tabSelectItemList);
    }

    private void loadServerData(){
        // The request carries an empty parameter map.
        Map<String, Object> params = new HashMap<>();

        // The third argument is the loading text. A successful reply is logged and then handled;
        // an error is only logged, so the list keeps whatever it showed.
        httpPostAsync("https://app-server.example/app/app/getCardByAreaId", params, getString(R.string.load_ing), (String jsonResult) ->{
            printLog(jsonResult);

            hander4GetEnterpriseListResp(jsonResult);
        } ,(errMsg)->{
            printLog(errMsg);
        });
    }

    //获取我授权的企业列表接口，响应参数
    private void hander4GetEnterpriseListResp(String json){
        json = "{\"enterpriseList\":[{\"name\":\"一号一号\"},{\"name\":\"二号二号\"},{\"name\":\"三号三号\"},{\"name\":\"四号四号\"},{\"name\":\"五号三号\"},{\"name\":\"六号三号\"},{\"name\":\"七号三号\"},{\"name\":\"八号三号\"},{\"name\":\"九号三号\"},{\"name\":\"十号三号\"}]}"; //临时代码

        // The parsed enterpriseList is passed to the adapter with false as the second argument.
        hander4JsonResult(json, MineAuthorizedEnterpriseListResp.class,(MineAuthorizedEnterpriseListResp resp)->{
            enterpriseListAdapter.setData(resp.getEnterpriseList(),false);
        });
    }
}
