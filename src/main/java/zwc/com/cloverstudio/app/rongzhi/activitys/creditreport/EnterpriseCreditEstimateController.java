/*
 * Provides the credit-estimate page as a view that inflates its own layout and can subscribe to
 * EventBus messages. Construction, registration and the event path follow the same steps as the
 * base credit-report controller. The setup, data and click methods have empty bodies, so the page
 * shows only what the inflated layout holds.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ServeControllerEventMessage;

/**
 * 企业信用评估
 *
 */
public class EnterpriseCreditEstimateController extends BaseController {

    /**
     * This nested interface is a separate type from the one with the same name in
     * EnterpriseBaseCreditReportController, so a delegate built for one cannot be passed to the
     * other.
     */
    public interface EnterpriseBaseCreditReportControllerDelegate {

        void itemOnClick(Consts.EnterpriseCreditReportOperateTypeEnum _operateType);

    }

    private MEventHander mEventHander = new MEventHander();

    private EnterpriseBaseCreditReportControllerDelegate delegate;

    public EnterpriseCreditEstimateController(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.zr_layout_enterprise_credit_estimate, this);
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
        mEventHander.hander(event);
    }

    @Override
    public void registerEvent() {
        // The check avoids the error EventBus raises when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    private void uiInit(Context context, View root) {

    }

    private void dataInit() {

    }

    private void onClick(View view) {

    }

    class MEventHander {

        void hander(ServeControllerEventMessage msg) {

            if (msg.getEventType() != Consts.ControllerEventTypeEnum.REFRESH_SERVE_CARD) {
                Consts.ControllerEventTypeEnum eventType = Consts.ControllerEventTypeEnum.INIT_UI_GetCardByAreaIdResp;
            }
        }
    }

}
