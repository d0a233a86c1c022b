/*
 * Shows a paged, pull-to-refresh list of invoice titles, where each row can be swiped left to
 * reveal a delete action. Pulling from the top, or returning to the screen, resets to page 1 and
 * replaces the adapter's rows. Pulling from the bottom moves to the next page and appends its
 * rows. Each load posts pageNum, pageSize and token as JSON to the selected city's base URL. The
 * shared loadMore flag and PAGE_NUM then decide how the response is applied and how loadOver ends
 * the pull gesture, rolls back the page counter and closes the loading dialog.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter.InvoiceTitleListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 发票抬头-activity
 */
public class InvoiceTitleActivity extends BaseActivity {

    /**
     * Holds the last pull gesture given to the listener so that loadOver can finish it. It stays
     * null until the first pull, so loads started from onResume skip finishing a gesture.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private InvoiceTitleListAdapter invoiceTitleListAdapter;

    private int PAGE_SIZE = 10;// 每页显示集合个数
    private int PAGE_NUM = 1;//当前页
    /**
     * Set just before each request and read again when the response arrives. It decides whether
     * rows are appended or replaced, and whether a failure rolls back PAGE_NUM.
     */
    private boolean loadMore = false;//是否是加载更多操作

    @Override
    public void initView() {

        setNavigationBarRightImg(R.mipmap.icon_invoice_add, QMUIDisplayHelper.dp2px(this, 3));
        setNavigationBarRightImgOnClick(view -> {
            sendToAddInvoiceTitle();
        });
        uiInit();
    }

    private void uiInit() {
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        rcv_data = findViewById(R.id.rcv_data);
        invoiceTitleListAdapter = new InvoiceTitleListAdapter(this);
        invoiceTitleListAdapter.setSwipeActionList(getSwipeActionList());
        QMUIRVItemSwipeAction mRvSwipeAction = new QMUIRVItemSwipeAction(false, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only rows whose holder reports at least one action can be swiped, and only to
                // the left; all other rows stay fixed.
                if (viewHolder instanceof QMUISwipeViewHolder && ((QMUISwipeViewHolder) viewHolder).hasAction()) {
                    return QMUIRVItemSwipeAction.SWIPE_LEFT;
                }
                return QMUIRVItemSwipeAction.SWIPE_NONE;
            }

            @Override
            public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
                super.onClickAction(swipeAction, selected, action);
                // Resets the swipe state after an action is tapped, so the row does not stay open.
                swipeAction.clear();
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        mRvSwipeAction.attachToRecyclerView(rcv_data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(manager);
        rcv_data.setAdapter(invoiceTitleListAdapter);

        //刷新与加载更多的监听
        pull_to_refresh.setActionListener(mPullAction -> {
            // Kept so that loadOver can end this exact gesture once the request comes back.
            this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);

            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();

            }
        });

        invoiceTitleListAdapter.setOnItemClickListener(new InvoiceTitleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WinCustomerBasic item) {
                sendToInvoiceTitleDetail();
            }
        });
    }

    /**
     * Builds one delete action whose icon is scaled to a 33dp square, with 20dp of padding at
     * start and end.
     */
    private List<QMUISwipeAction> getSwipeActionList() {
        List<QMUISwipeAction> swipeActionList = new ArrayList<>();
        swipeActionList.add(new QMUISwipeAction.ActionBuilder()
                .backgroundColor(getColor(R.color.base_bg_gray_color))
                .icon(zoomImage(R.mipmap.icon_invoice_delete, QMUIDisplayHelper.dp2px(InvoiceTitleActivity.this, 33), QMUIDisplayHelper.dp2px(InvoiceTitleActivity.this, 33)))
                .paddingStartEnd(QMUIDisplayHelper.dp2px(InvoiceTitleActivity.this, 20))
                .build());
        return swipeActionList;
    }

    /**
     * Decodes the resource at full size, then rescales it to exactly w by h pixels, ignoring the
     * aspect ratio. For example, dp2px(33) on a 3x density screen gives a 99 by 99 bitmap.
     */
    public Drawable zoomImage(int resId, int w, int h) {
        Resources res = getResources();
        Bitmap BitmapOrg = BitmapFactory.decodeResource(res, resId);
        Bitmap bitmapResult = Bitmap.createScaledBitmap(BitmapOrg, w, h, true);
        Drawable result = new BitmapDrawable(res, bitmapResult);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with the loading dialog each time the screen comes back to the
        // foreground, so titles added on other screens show up.
        refreshData(true);
    }

    //加载更多数据
    private void loadMoreData() {
        loadMore = true;
        // The page number advances before the request is sent. If the request fails, loadOver
        // steps it back, so a failed page 3 leaves PAGE_NUM at 2 and the next pull asks for page 3
        // again.
        PAGE_NUM++;
        loadData(false);
    }

    //刷新数据
    private void refreshData(boolean showHud) {
        loadMore = false;
        PAGE_NUM = 1;
        loadData(showHud);
    }

    private void loadData(boolean showHUD) {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        // With no base URL for the selected city, no request is sent and only the network error
        // toast is shown.
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(PAGE_NUM));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        param.put("token", getToken());
        String url = item.getUrl() + "gmDemand/bankSelectList";
        if (showHUD)
            getDialogUtils().showHUD(getString(R.string.load_ing));
        // All values are sent as strings inside one JSON object, for example pageNum "1" and
        // pageSize "10".
        httpPostAsyncWithAppHead(url, new Gson().toJson(param), null, response -> {
            SystemUtils.log(response);
            hander4GetInvoiceTitleListResp(response);

        }, errorMsg -> {
            printLog(errorMsg);
            loadOver(false,true);
        });
    }

    private void hander4GetInvoiceTitleListResp(String response) {
        hander4JsonResult(response, WinCustomerListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                WinCustomerListResp.DataBean dataBean = resp.getData();
                // In load-more mode the rows go after the existing ones; otherwise they replace
                // the whole list. In both cases hasMore tells the adapter whether more pages
                // exist.
                if (loadMore)
                    invoiceTitleListAdapter.append(dataBean.getRows(), dataBean.hasMore());
                else
                    invoiceTitleListAdapter.setData(dataBean.getRows(), dataBean.hasMore());
                // hasData is false only for an empty successful page, which in load-more mode
                // leads to the no-more-data toast.
                loadOver(true, dataBean.hasData());
            }else{
                // A response the server marks as failed is handled the same way as a network
                // error.
                loadOver(false,true);
            }
        });

    }

    /**
     * Failures pass hasData as true, so the no-more-data toast appears only for a successful but
     * empty load-more. A failed refresh shows the adapter's empty view, and the loading dialog is
     * dismissed on every path.
     */
    private void loadOver(boolean success,boolean hasData){
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            if (!success &&loadMore)
                PAGE_NUM--;
        }
        if (loadMore && !hasData)
            showToast("没有更多数据了");
        if (!success && !loadMore) {
            invoiceTitleListAdapter.showEmpty();
        }
        getDialogUtils().hudDismiss();
    }

    /**
     * 跳转到发票抬头详情
     */
    private void sendToInvoiceTitleDetail() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.InvoiceTitleDetailActivity", getString(R.string.zr_nav_title_invoice_title));
    }

    /**
     * 跳转到新增发票抬头
     */
    private void sendToAddInvoiceTitle() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AddInvoiceTitleActivity", getString(R.string.zr_nav_title_add_invoice_title));
    }


    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_invoice_title;
    }
}
