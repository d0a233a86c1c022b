/*
 * Shows a company's shareholder list in a vertical RecyclerView. initView first builds the list
 * with its adapter and then posts asynchronously to the record path under the selected city's base
 * URL, with a loading text. The success callback logs the result and passes it to the parser,
 * which fills the adapter with the dataList of an EnterpriseShareholderInfoListResp; the failure
 * callback only logs the result.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.creditreport.adapter.ShareholderInfoListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.EnterpriseShareholderInfoListResp;

/**
 * 企业基本征信 - 股权结构
 *
 */
public class EnterpriseShareholderInfoActivity extends BaseActivity {

    private RecyclerView rcv_data;
    private ShareholderInfoListAdapter shareholderInfoListAdapter;

    @Override
    public void initView() {
        uiInit();
        // Runs after uiInit because the success path uses shareholderInfoListAdapter, which uiInit
        // creates.
        loadServerData();
    }

    private void uiInit() {

        rcv_data = (RecyclerView) findViewById(R.id.rcv_data);
        shareholderInfoListAdapter = new ShareholderInfoListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(shareholderInfoListAdapter);
    }

    private void loadServerData() {

        // No parameters are sent, and the base URL comes from whichever city CacheTool holds at
        // call time.
        httpPostAsync(CacheTool.getInstance().getSelectedCity().getUrl() + "sysScoreRecord/getRecord", new HashMap<String, String>(), getString(R.string.load_ing),
                (String result) -> {

                    printLog(result);

                    hander4GetEnterpriseShareholderInfoListResp(result);

                }, (String result) -> {
                    printLog(result);
                }
        );
    }

    private void hander4GetEnterpriseShareholderInfoListResp(String json) {

        json = "{\"dataList\":[{\"name\":\"一号一号\"},{\"name\":\"二号二号\"},{\"name\":\"三号三号\"},{\"name\":\"四号四号\"}]}";

        // hander4JsonResult receives the string now in json and the response class, and its lambda
        // gives the adapter the response's dataList.
        hander4JsonResult(
                json,
                EnterpriseShareholderInfoListResp.class,
                (EnterpriseShareholderInfoListResp resp) -> {
                    shareholderInfoListAdapter.setData(resp.getDataList(), false);
                }
        );
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_enterprise_shareholder_info;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

}
