/*
 * Builds the search landing panel: a tap target that opens search, a paged hot-search list and a
 * search-history list, each forwarding the chosen term to one delegate. Hot searches are fetched
 * on construction and on every change request. A page counter moves forward on each fetch and goes
 * back to the first page when the server reports no more rows or the response fails. History grows
 * from RISK_SEARCH_HISTORY events delivered on the main thread while the panel is registered.
 * Unregistering first has the history view cache its entries.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets.ZrRiskHotSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets.ZrRiskSearchHistoryView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets.ZrRiskSearchView;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.RiskSearchControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchHotListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class RiskSearchController extends BaseController {

  /**
   * Every use is null-checked, so taps before setDelegate are dropped.
   */
  private RiskSearchControllerDelegate delegate;

  private MEventHander mEventHander = new MEventHander();

  private View view_search;
  private ZrRiskHotSearchView hsv_hot;
  private ZrRiskSearchHistoryView shv_history;

  /**
   * 热搜分页
   */
  private int PAGE_SIZE = 5;
  /**
   * Last page requested. The value 0 means the next fetch loads page 1, because httpHotSearchData
   * increments it before building the URL.
   */
  private int PAGE_NUM = 0;

  public void setDelegate(RiskSearchControllerDelegate delegate) {
    this.delegate = delegate;
  }

  public RiskSearchController(Context context) {
    super(context);

    initUI(
        LayoutInflater.from(context).inflate(R.layout.zr_layout_risk_search, this),
        context);

    // The first hot page is requested during construction, before any delegate can be set.
    httpHotSearchData();

  }

  private void initUI(View rootView, Context context) {
    view_search = rootView.findViewById(R.id.view_search);
    hsv_hot = rootView.findViewById(R.id.hsv_hot);
    shv_history = rootView.findViewById(R.id.shv_history);

    ZrRiskSearchView sv_search = rootView.findViewById(R.id.sv_search);
    // The search bar here is only a display; its clear control is hidden.
    sv_search.hideClearView();

    view_search.setOnClickListener((view) -> {
      if (delegate != null) {
        // An empty string asks the delegate to open search with no preset term.
        delegate.onItemClick("");
      }
    });

    shv_history.setDelegate(new ZrRiskSearchHistoryView.ZrRiskSearchHistoryViewDelegate() {
      @Override
      public void onItemClick(String data) {
        if (delegate != null) {
          delegate.onItemClick(data);
        }
      }
    });

    hsv_hot.setDelegate(new ZrRiskHotSearchView.ZrRiskHotSearchViewDelegate() {
      @Override
      public void onItemClick(String data) {
        if (delegate != null) {
          delegate.onItemClick(data);
        }
      }

      @Override
      public void onChange() {
        // Each change request loads the next page of hot searches.
        httpHotSearchData();
      }
    });

  }

  private void httpHotSearchData() {
    // Trace: the first call asks for page 1, the next for page 2. If page 2 reports no more rows,
    // PAGE_NUM drops to 0 and the following change loads page 1 again.
    PAGE_NUM++;
    String huah = "https://app.example/app/app/getHotCom?pageNum=" + PAGE_NUM + "&pageSize=" + PAGE_SIZE;
    SystemUtils.log(huah);
    httpGet(
        huah,
        (data) -> {
          SystemUtils.log(data);
          hander4JsonResult(data, RiskSearchHotListResp.class, (respObj) -> {
            if (respObj.isRequestSuccess() && respObj.getComNameList() != null && respObj.getComNameList().getRows() != null) {
              hsv_hot.setData(respObj.getComNameList().getRows());
              if (!respObj.getComNameList().hasMore()) {
                PAGE_NUM = 0;
              }
            } else {
              // On failure or missing rows the shown hot list is left unchanged and paging
              // restarts.
              PAGE_NUM = 0;
            }
          });
        },
        (error) -> {
          // Network errors are only logged. The counter keeps its advanced value, so the next
          // change skips to the following page.
          printLog(error);
        }
    );
  }

  //============================================================================================================
  // eventbus
  //============================================================================================================

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RiskSearchControllerEventMessage eventMessage) {
    mEventHander.hander(eventMessage);
  }

  @Override
  public void registerEvent() {
    // EventBus rejects a second registration of the same subscriber, so registration is checked
    // first.
    if (EventBus.getDefault().isRegistered(this) == false) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void unregisterEvent() {
    // The history is cached before unregistering, while the view still holds every term added by
    // events.
    shv_history.cacheHistory();
    EventBus.getDefault().unregister(this);
  }

  class MEventHander {

    void hander(RiskSearchControllerEventMessage eventMessage) {
      // Other event types are ignored.
      if (eventMessage.getEventType() == Consts.ControllerEventTypeEnum.RISK_SEARCH_HISTORY) {
        shv_history.addData(eventMessage.getObj().getString("data"));
      }
    }

  }

  public interface RiskSearchControllerDelegate {

    void onItemClick(String data);

  }

}
