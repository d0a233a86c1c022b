/*
 * Read-only detail page for a finished financing demand. initView sets up the step header and a
 * single close button. It then sends a GET to the selected city's server with the token and the
 * demand number from the intent extras. On success the response is parsed into
 * DemandDetailBaseResp and passed to showDetail. showDetail fills three info sections, mixing
 * response fields with values the launching screen put in the extras. On failure only a generic
 * failure tip is shown, and the sections stay empty.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetHandleButton;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetTopStep;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailHandleBtnItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailBaseResp;

/**
 * 金融需求详情（已完成）：只读显示企业和融资需求信息
 */
public class DemandDetailActivity extends BaseActivity {

    /**
     * These fields are assigned in initView before the request is sent, so showDetail can fill
     * them when the response arrives.
     */
    private DemandDetailWidgetInfo detail_info_base;
    private DemandDetailWidgetInfo detail_info_credit;
    private DemandDetailWidgetInfo detail_info_demand;

    @Override
    public int getView() {
        return R.layout.activity_zr_demand_detail_follow;
    }

    @Override
    public void initView() {
        showWaterMark();
        setNavigationBackBtnOnClick(v -> finish());
        // The launching intent must carry extras. The keys used are demand_detail_specifiedstatus,
        // demand_detail_id, demand_detail_address, demand_detail_siclevrl and
        // demand_detail_rating.
        Bundle extras = getIntent().getExtras();
        DemandDetailWidgetTopStep top_step = findViewById(R.id.top_step);
        top_step.setStep(4);
        top_step.setTitleHint(extras.getString("demand_detail_specifiedstatus"));

        List<DemandDetailHandleBtnItem> handleBtnItemList = new ArrayList<>();
        // There is only one button, with type 0. The delegate ignores the type, so pressing it
        // always closes the page.
        handleBtnItemList.add(new DemandDetailHandleBtnItem(0, getString(R.string.demand_handle_btn_fanhui), getString(R.string.demand_handle_btn_fanhui_hint)));
        DemandDetailWidgetHandleButton handle_btn = findViewById(R.id.handle_btn);
        handle_btn.setData(handleBtnItemList);
        handle_btn.setDelegate(type -> finish());

        detail_info_base = findViewById(R.id.detail_info_base);
        detail_info_credit = findViewById(R.id.detail_info_credit);
        detail_info_demand = findViewById(R.id.detail_info_demand);

        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        // When the selected city has id 0, no request is sent and all three sections stay empty.
        if (cityItem.getId() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("demandNo", extras.getString("demand_detail_id"));
        // The endpoint is the city's base URL plus getCompanyAndDemand, with the params added by
        // getUrlWithParam. The first lambda handles the raw success string, and the second handles
        // failure.
        httpGetAsyncWithAppHead(getUrlWithParam(cityItem.getUrl() + "getCompanyAndDemand", params), getString(R.string.load_ing),
                s -> hander4JsonResult(s, DemandDetailBaseResp.class, resp -> showDetail(resp.getData(), extras)),
                s -> showFailTip(getString(R.string.zr_hint_def_action_fail)));
    }

    private void showDetail(DemandDetailBaseResp.DataBean data, Bundle extras) {
        // A response without data leaves the widgets as laid out.
        if (data == null) {
            return;
        }
        List<DemandDetailInfoItem> itemList = new ArrayList<>();
        itemList.add(new DemandDetailInfoItem(0, "企业名称", data.getComName(), false));
        itemList.add(new DemandDetailInfoItem(0, "统一社会信用代码", data.getSocialCreditNo(), false));
        itemList.add(new DemandDetailInfoItem(0, "法定代表人", data.getLegalName(), false));
        // Region and industry come from the intent extras, not from the response.
        itemList.add(new DemandDetailInfoItem(0, "所属区域", extras.getString("demand_detail_address"), false));
        itemList.add(new DemandDetailInfoItem(0, "行业", extras.getString("demand_detail_siclevrl"), false));
        itemList.add(new DemandDetailInfoItem(0, "成立日期", data.getRegisterDate(), false));
        detail_info_base.setData(new DemandDetailInfo("企业基本信息", itemList));

        itemList = new ArrayList<>();
        // The credit rating also comes from the extras.
        itemList.add(new DemandDetailInfoItem(0, "综合信用评级", extras.getString("demand_detail_rating"), false));
        // This row always shows the fixed text 无 regardless of the response.
        itemList.add(new DemandDetailInfoItem(0, "有无重大风险事项", "无", false));
        detail_info_credit.setData(new DemandDetailInfo("企业基本风险信息", itemList));

        itemList = new ArrayList<>();
        itemList.add(new DemandDetailInfoItem(0, "融资金额（万元人民币）", data.getLoanAmount(), false));
        // The duration gets a months suffix, so a value of 12 displays as 12个月.
        itemList.add(new DemandDetailInfoItem(0, "融资期限", data.getDuration() + "个月", false));
        itemList.add(new DemandDetailInfoItem(0, "融资发布日期", data.getSubmitTime(), false));
        itemList.add(new DemandDetailInfoItem(0, "担保方式", data.getGuarantyType(), false));
        itemList.add(new DemandDetailInfoItem(0, "融资用途", data.getPurpose(), false));
        detail_info_demand.setData(new DemandDetailInfo("融资需求信息", itemList));
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }
}
