/*
 * Builds the first credit-report page as a view that inflates its own layout, fills two info-menu
 * widgets with fixed titles and items, and reports section taps to a delegate. The constructor
 * runs uiInit before dataInit, because dataInit writes into the widgets that uiInit looks up. The
 * host sets the delegate after construction, and each tap checks for null, so taps before
 * setDelegate do nothing. The action icon shows or hides a panel, and EventBus messages reach
 * MEventHander once registerEvent has been called.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets.CreditReportWidgetInfoMenu;
import zwc.com.cloverstudio.app.rongzhi.entity.creditreport.CreditReportMenuItem;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ServeControllerEventMessage;

/**
 * 企业基本征信
 *
 */
public class EnterpriseBaseCreditReportController extends BaseController {

    /**
     * Callback the host implements; itemOnClick receives the enum value tied to the tapped
     * section.
     */
    public interface EnterpriseBaseCreditReportControllerDelegate {

        void itemOnClick(Consts.EnterpriseCreditReportOperateTypeEnum _operateType);

    }

    private MEventHander mEventHander = new MEventHander();
    private EnterpriseBaseCreditReportControllerDelegate delegate;

    public EnterpriseBaseCreditReportController(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as the parent attaches the layout's views to the controller, so the
        // widgets below are looked up among its children.
        View root = layoutInflater.inflate(R.layout.zr_layout_enterprise_base_credit_report, this);
        uiInit(context, root);
        dataInit();
    }

    public void setDelegate(EnterpriseBaseCreditReportControllerDelegate _delegate) {
        delegate = _delegate;
    }

    /**
     * 事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServeControllerEventMessage event) {
        // Delivered on the Android main thread, as the subscription asks, and passed to the single
        // MEventHander instance.
        mEventHander.hander(event);
    }

    @Override
    public void registerEvent() {
        // EventBus refuses to register the same subscriber twice, so the check makes repeated
        // registerEvent calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    private ImageView iv_action;
    private ConstraintLayout cl_action;
    private CreditReportWidgetInfoMenu base_info;
    private CreditReportWidgetInfoMenu risk_info;
    private CreditReportWidgetInfoMenu manage_info;

    private void uiInit(Context context, View root) {
        iv_action = (ImageView) root.findViewById(R.id.iv_action);
        cl_action = (ConstraintLayout) root.findViewById(R.id.cl_action);
        base_info = (CreditReportWidgetInfoMenu) root.findViewById(R.id.base_info);
        risk_info = (CreditReportWidgetInfoMenu) root.findViewById(R.id.risk_info);
        manage_info = (CreditReportWidgetInfoMenu) root.findViewById(R.id.manage_info);

        iv_action.setOnClickListener(view -> onClick(view));
    }

    private void dataInit() {

        List<CreditReportMenuItem> tmp = new ArrayList<CreditReportMenuItem>();

        tmp.add(new CreditReportMenuItem("工商信息"));
        tmp.add(new CreditReportMenuItem("股权结构"));
        tmp.add(new CreditReportMenuItem("对外投资"));
        tmp.add(new CreditReportMenuItem("工商年报"));
        // The base section gets four items; the risk section below gets six.
        base_info.setData("基本信息", tmp);
        // A tap on the base section reports SHAREHOLDER_INFO, which the host activity maps to the
        // shareholder screen.
        base_info.setOnClickListener(view -> {
            if (delegate!=null){
                delegate.itemOnClick(Consts.EnterpriseCreditReportOperateTypeEnum.SHAREHOLDER_INFO);
            }
        });

        tmp = new ArrayList<CreditReportMenuItem>();
        tmp.add(new CreditReportMenuItem("工商信息"));
        tmp.add(new CreditReportMenuItem("股权结构"));
        tmp.add(new CreditReportMenuItem("对外投资"));
        tmp.add(new CreditReportMenuItem("工商年报"));
        tmp.add(new CreditReportMenuItem("对外投资"));
        tmp.add(new CreditReportMenuItem("工商年报"));
        risk_info.setData("风险信息", tmp);
        // A tap on the risk section reports INVEST_INFO.
        risk_info.setOnClickListener(view -> {
            if (delegate!=null){
                delegate.itemOnClick(Consts.EnterpriseCreditReportOperateTypeEnum.INVEST_INFO);
            }
        });

        // manage_info only gets a click listener here, and a tap on it reports BUSINESS_INFO.
        manage_info.setOnClickListener(view -> {
            if (delegate!=null){
                delegate.itemOnClick(Consts.EnterpriseCreditReportOperateTypeEnum.BUSINESS_INFO);
            }
        });
    }

    private void onClick(View view) {

        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, and VISIBLE becomes
        // GONE, so two taps from the shown state bring the panel back.
        if (view.getId() == R.id.iv_action) {
            // 切换按钮
            cl_action.setVisibility(cl_action.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        }
    }

    class MEventHander {

        void hander(ServeControllerEventMessage msg) {

            if (msg.getEventType() != Consts.ControllerEventTypeEnum.REFRESH_SERVE_CARD) {
                Consts.ControllerEventTypeEnum eventType = Consts.ControllerEventTypeEnum.INIT_UI_GetCardByAreaIdResp;
            }
        }
    }

}
