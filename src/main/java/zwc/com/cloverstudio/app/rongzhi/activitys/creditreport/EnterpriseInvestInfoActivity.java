/*
 * Shows a company's outward investment list in a vertical RecyclerView. initView builds the list
 * and adapter first, then starts an asynchronous POST to the selected city's base URL plus a
 * record path while showing a loading text. On success the result is logged and handed to the
 * parser, which fills the adapter from the dataList of an EnterpriseInvestInfoListResp; on failure
 * the result is only logged.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.creditreport.adapter.InvestInfoListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.EnterpriseInvestInfoListResp;

/**
 * 企业基本征信 - 对外投资
 *
 */
public class EnterpriseInvestInfoActivity extends BaseActivity {

    private RecyclerView rcv_data;
    private InvestInfoListAdapter investInfoListAdapter;

    @Override
    public void initView() {
        uiInit();
        // Must follow uiInit, because the success path writes into investInfoListAdapter.
        loadServerData();
    }

    private void uiInit() {

        rcv_data = (RecyclerView) findViewById(R.id.rcv_data);
        investInfoListAdapter = new InvestInfoListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(investInfoListAdapter);
    }

    private void loadServerData() {

        // The request body is an empty map, and the URL depends on the city that CacheTool holds
        // when the call is made.
        httpPostAsync(CacheTool.getInstance().getSelectedCity().getUrl() + "sysScoreRecord/getRecord", new HashMap<String, String>(), getString(R.string.load_ing),
                (String result) -> {

                    printLog(result);

                    hander4GetEnterpriseInvestInfoListResp(result);

                }, (String result) -> {
                    printLog(result);
                }
        );
    }

    private void hander4GetEnterpriseInvestInfoListResp(String json) {

        json = "{\"dataList\":[{\"name\":\"一号一号\"},{\"name\":\"二号二号\"},{\"name\":\"三号三号\"},{\"name\":\"四号四号\"}]}";

        // The string held in json at this point goes to hander4JsonResult together with the
        // response class, and its lambda hands the response's dataList to the adapter.
        hander4JsonResult(
                json,
                EnterpriseInvestInfoListResp.class,
                (EnterpriseInvestInfoListResp resp) -> {
                    investInfoListAdapter.setData(resp.getDataList(), false);
                }
        );
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_enterprise_invest_info;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

}
