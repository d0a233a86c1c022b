/*
 * Builds a collapsible filter group. setData fills in a title and adds one
 * ZrWinCustomerAddFilterInfoItemView for each dictionary entry, and keeps each item both in
 * ll_content for display and in itemViewList for later queries. getCheckIds, checkItem and
 * clearCheck each walk that list and hand the work to the items, so they only see items that
 * setData added. A click inside any item reaches the outer delegate through delegate4ItemView, and
 * the close icon folds or unfolds the item area.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.views.ZrWinCustomerAddFilterInfoItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerFilterDataListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterRuleBasic;

public class ZrWinCustomerAddFilterInfoView extends FrameLayout implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_close;
    private LinearLayout ll_content;
    /**
     * Holds the same children that setData adds to ll_content, in the same order; the query and
     * check methods iterate this list, not the layout.
     */
    private List<ZrWinCustomerAddFilterInfoItemView> itemViewList;
    /**
     * Set from the bean's getLableTypeEname in setData; stays null until setData runs with a
     * non-null bean.
     */
    private String lableType;
    private ZrWinCustomerAddFilterInfoViewDelegate delegate;
    Context context;

    /**
     * delegate4ItemView reads the delegate at click time, so it may be set before or after
     * setData.
     */
    public void setDelegate(ZrWinCustomerAddFilterInfoViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrWinCustomerAddFilterInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    public ZrWinCustomerAddFilterInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ZrWinCustomerAddFilterInfoView(Context context) {
        this(context, null);
    }
    private void init(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_win_customer_add_filter_info, this, true);
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        ll_content = findViewById(R.id.ll_content);

        iv_close.setOnClickListener(this::onClick);

        // Created here so the list methods do nothing, without failing, when setData is never
        // called.
        itemViewList = new ArrayList<>();
    }

    /**
     * A null bean leaves the title, items and lableType unchanged. Each call appends new item
     * views after any that are already there, because nothing is removed first. The title shows
     * the type code, and a null code shows as an empty string.
     */
    public void setData(WinCustomerFilterDataListResp.DataBean dataBean){
        if(dataBean == null){
            return;
        }
        lableType = dataBean.getLableTypeEname();
        tv_title.setText(Optional.ofNullable(dataBean.getLableTypeCode()).orElse(""));

        // A null or empty dictionary still sets the title and type but adds no items.
        if(dataBean.getLableTypeDic() != null && dataBean.getLableTypeDic().size() >0){
            for(WinCustomerFilterDataListResp.DataBean.LableTypeDicBean bean : dataBean.getLableTypeDic()){
                ZrWinCustomerAddFilterInfoItemView view = new ZrWinCustomerAddFilterInfoItemView(this.context);
                // Full width and wrapped height make each item a separate row in ll_content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setData(bean);
                // All items share one forwarding delegate, and onItemClick has no arguments, so
                // the outer listener cannot tell which item fired.
                view.setDelegate(delegate4ItemView);
                itemViewList.add(view);
                ll_content.addView(view);
            }
        }
    }

    public String getLableType(){
        return lableType;
    }

    /**
     * Each non-empty item id string is added with a ';' after it, and empty ones are skipped. For
     * example, items returning "3", "" and "5,6" give "3;5,6;". With no items or nothing checked
     * the result is "".
     */
    public String getCheckIds(){
        String s = "";
        for(ZrWinCustomerAddFilterInfoItemView view : itemViewList){
            String checkIds = view.getCheckIds();
            if(!TextUtils.isEmpty(checkIds)){
                s = s + checkIds + ";";
            }
        }
        return s;
    }

    /**
     * Each item gets only the saved values whose label equals its own label name. It gets null
     * when valueBeans is null or empty, or when its label name is empty.
     */
    public void checkItem(List<WinCustomerSavedFilterRuleBasic.ValueBean> valueBeans){
        for(ZrWinCustomerAddFilterInfoItemView view : itemViewList){
            view.checkItem(getItemCheckValueBean(valueBeans, view.getLableName()));
        }
    }

    /**
     * Returns null for empty input or an empty label. Otherwise it returns a new list, which is
     * empty when no label matches. For example, labels A, B, A filtered by A give the two A
     * entries in their original order.
     */
    public List<WinCustomerSavedFilterRuleBasic.ValueBean> getItemCheckValueBean(List<WinCustomerSavedFilterRuleBasic.ValueBean> valueBeans, String lableName){
        if(valueBeans == null || valueBeans.size() == 0 || TextUtils.isEmpty(lableName)){
            return null;
        }
        List<WinCustomerSavedFilterRuleBasic.ValueBean> valueBeans1 = new ArrayList<>();
        for(WinCustomerSavedFilterRuleBasic.ValueBean valueBean : valueBeans){
            if(TextUtils.equals(lableName, valueBean.getLabel())){
                valueBeans1.add(valueBean);
            }
        }
        return valueBeans1;
    }

    /**
     * Only the items' checks are cleared; the title, the type and the item list itself stay as
     * they are.
     */
    public void clearCheck(){
        for(ZrWinCustomerAddFilterInfoItemView view : itemViewList){
            view.clearCheck();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener, so any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.iv_close: {
                showHideContent();
            }
            break;
        }
    }

    /**
     * Any state other than VISIBLE counts as hidden, so an INVISIBLE area is shown on the next
     * click. GONE releases the layout space instead of leaving a blank gap.
     */
    private void showHideContent() {
        if (ll_content.getVisibility() == View.VISIBLE) {
            ll_content.setVisibility(View.GONE);
            iv_close.setImageResource(R.mipmap.icon_win_customer_off);
        } else {
            ll_content.setVisibility(View.VISIBLE);
            iv_close.setImageResource(R.mipmap.icon_win_customer_on);
        }
    }

    /**
     * Passes item clicks upward, and drops them silently while no outer delegate is set.
     */
    public ZrWinCustomerAddFilterInfoItemView.ZrWinCustomerAddFilterInfoItemViewDelegate delegate4ItemView = new ZrWinCustomerAddFilterInfoItemView.ZrWinCustomerAddFilterInfoItemViewDelegate() {
        @Override
        public void onItemClick() {
            if(delegate!=null){
                delegate.onItemClick();
            }
        }
    };

    public interface ZrWinCustomerAddFilterInfoViewDelegate{
        void onItemClick();
    }
}
