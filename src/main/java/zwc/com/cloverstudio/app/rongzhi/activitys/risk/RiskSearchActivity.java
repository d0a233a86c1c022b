/*
 * Drives a company credit search screen with two lists. As the user types, a suggestion list is
 * filled from a company-name request. A submitted search, a tapped suggestion or a "data" extra
 * from the launch intent fills a result list from an enterprise request. Each submitted term is
 * first posted on the event bus as a search-history event. Tapping a result builds a detail URL
 * from the cached operate-info URL and the company's fields, then opens a web activity with it.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.risk.adapter.RiskSearchDataListAdapter;
import zwc.com.cloverstudio.app.rongzhi.activitys.risk.adapter.RiskSearchNameListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets.ZrRiskSearchView;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.RiskSearchControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 企业信用查询
 */
public class RiskSearchActivity extends BaseActivity {

  /**
   * Base URL of the detail page. It stays empty when no operate info is cached for the
   * risk-search-detail type, and sendToDetail then builds a URL that starts with "?".
   */
  private String detailUrl = "";
  private ZrRiskSearchView sv_search;
  private RecyclerView rcv_search;
  private RiskSearchNameListAdapter nameListAdapter;
  private RecyclerView rcv_data;
  private RiskSearchDataListAdapter dataListAdapter;

  @Override
  public int getView() {
    return R.layout.activity_zr_risk_search;
  }

  @Override
  public void initView() {
    hideNavigationBar();

    sv_search = findViewById(R.id.sv_search);
    rcv_search = findViewById(R.id.rcv_search);
    rcv_data = findViewById(R.id.rcv_data);

    // Operate infos are cached under the enum value turned into a string, so the key is built by
    // concatenating it with "".
    OperateInfo operateInfo = (OperateInfo) getCache4TypeAndUrl()
        .getOrDefault("" + Consts.MeJRJGOperateTypeEnum.RISK_SEARCH_DETAIL.getVal(), null);
    if (operateInfo != null) {
      detailUrl = operateInfo.getUrl();
    }

    // These callbacks use nameListAdapter, which is assigned further down in this method.
    sv_search.setDelegate(new ZrRiskSearchView.ZrRiskSearchViewDelegate() {
      @Override
      public void onBeforeInput(String input) {
        doLoadName(input);
      }

      @Override
      public void onInput(String input) {
        doLoadName(input);
      }

      // Before-input and input events both show the suggestion list. Empty text clears it instead
      // of sending a request with an empty comName.
      public void doLoadName(String input) {
        rcv_search.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(input)) {
          nameListAdapter.setData(null);
        } else {
          loadName(input);
        }
      }

      @Override
      public void onSearch(String input) {
        // Hiding the suggestions on submit uncovers the result list.
        rcv_search.setVisibility(View.GONE);
        loadData(input);
      }

      @Override
      public void onClear() {
        // Clearing the search box closes the screen instead of resetting it.
        finish();
      }
    });

    nameListAdapter = new RiskSearchNameListAdapter(this);
    LinearLayoutManager nameLinearLayoutManager = new LinearLayoutManager(this);
    nameLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    rcv_search.setLayoutManager(nameLinearLayoutManager);
    rcv_search.setAdapter(nameListAdapter);
    // Picking a suggestion copies it into the search box and runs the full search, the same path
    // as onSearch.
    nameListAdapter.setOnItemClickListener((data) -> {
      sv_search.setText(data);
      rcv_search.setVisibility(View.GONE);
      loadData(data);
    });

    dataListAdapter = new RiskSearchDataListAdapter(this);
    LinearLayoutManager dataLinearLayoutManager = new LinearLayoutManager(this);
    dataLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    rcv_data.setLayoutManager(dataLinearLayoutManager);
    rcv_data.setAdapter(dataListAdapter);
    dataListAdapter.setOnItemClickListener((data) -> {
      sendToDetail(data);
    });

    // A non-empty "data" extra opens the screen with that search already run. An empty value
    // leaves the screen waiting for input.
    Bundle extra = getIntent().getExtras();
    String dataFromHistory = extra.getString("data");
    if (!TextUtils.isEmpty(dataFromHistory)) {
      sv_search.setText(dataFromHistory);
      rcv_search.setVisibility(View.GONE);
      loadData(dataFromHistory);
    }
  }

  @Override
  public void hander4ActivityResult(int requestCode, Intent data) {

  }

  /**
   * Suggestions use the "risk_search_token" from the memory cache, while loadData uses
   * "risk_search_sso_token". Both are filtered by the selected city's id. No loading text is
   * passed here, so typing shows no progress indicator.
   */
  private void loadName(String name) {
    Map<String, String> params = new HashMap<>();
    params.put("token", getCacheDataInMemory("risk_search_token"));
    params.put("comName", name);
    params.put("areaId", String.valueOf(CacheTool.getInstance().getSelectedCity().getId()));
    httpGetAsync(getUrlWithParam("https://app.example/app/app/appBlurrySelectCompanyName", params), null,
        (respJson) -> {
          SystemUtils.log(respJson);
          hander4GetRiskSearchListRespName(respJson);
        },
        (respErr) -> {
          SystemUtils.log(respErr);
          // On a network error the suggestion list is emptied, so stale names are not shown.
          nameListAdapter.setData(null);
        }
    );
  }

  private void loadData(String name) {
    Bundle extra = new Bundle();
    extra.putString("data", name);
    // The history event is posted before the request, so the term is recorded even if the request
    // fails. RiskSearchController adds it to its history view.
    postEvent(new RiskSearchControllerEventMessage(extra, Consts.ControllerEventTypeEnum.RISK_SEARCH_HISTORY));

    Map<String, String> params = new HashMap<>();
    params.put("token", getCacheDataInMemory("risk_search_sso_token"));
    params.put("comName", name);
    params.put("areaId", String.valueOf(CacheTool.getInstance().getSelectedCity().getId()));
    // The search key reaches the adapter before any results do.
    dataListAdapter.setSearchKey(name);
    httpGetAsync(getUrlWithParam("https://app.example/app/app/appBlurrySelectEnterprise", params), getString(R.string.load_ing),
        (respJson) -> {
          SystemUtils.log(respJson);
          hander4GetRiskSearchListResp(respJson);
        },
        (respErr) -> {
          SystemUtils.log(respErr);
          dataListAdapter.setData(null, false);
        }
    );
  }

  private void hander4GetRiskSearchListRespName(String resp) {
    hander4JsonResult(resp, RiskSearchListResp.class, (respObj) -> {
      // A failure flag, a null list and an empty list all clear the suggestions, so an old list
      // never stays after a search with no matches.
      if (respObj.isRequestSuccess() && respObj.getComList() != null && respObj.getComList().size() > 0) {
        nameListAdapter.setData(respObj.getComList());
      } else {
        nameListAdapter.setData(null);
      }
    });
  }

  private void hander4GetRiskSearchListResp(String resp) {
    hander4JsonResult(resp, RiskSearchListResp.class, (respObj) -> {
      // The same rule holds for results: anything but a successful non-empty list empties the
      // result list.
      if (respObj.isRequestSuccess() && respObj.getComList() != null && respObj.getComList().size() > 0) {
        dataListAdapter.setData(respObj.getComList(), false);
      } else {
        dataListAdapter.setData(null, false);
      }
    });
  }

  private void sendToDetail(RiskSearchBasic data) {
    // Clicks that carry no item are ignored.
    if (data == null) {
      return;
    }

    if (TextUtils.isEmpty(data.getCompanyname())) {
      // A result without a company name shows the "暂无详情" tip and opens nothing.
      showFailTip("暂无详情");
    } else {
      // Field values are appended as they are. For example, detailUrl "D", name "A" and code "1"
      // give "D?enterpriseName=A&creditCode=1&faren=…&regcap=…&status=…&token=", with the token
      // parameter left empty.
      String realUrl = detailUrl
          + "?" + "enterpriseName" + "=" + data.getCompanyname()
          + "&" + "creditCode" + "=" + data.getCompanycode()
          + "&" + "faren" + "=" + data.getLegalPersonNameOrFaren()
          + "&" + "regcap" + "=" + data.getRegcapOrRegCapital()
          + "&" + "status" + "=" + data.getStatusOrRegStatus()
          + "&" + "token" + "=";
      SystemUtils.log("url==" + realUrl);
      Bundle extraBundle = new Bundle();
      extraBundle.putString("data", realUrl);
      extraBundle.putBoolean("uncheck_member", true);
      startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", extraBundle);
    }
  }

}
