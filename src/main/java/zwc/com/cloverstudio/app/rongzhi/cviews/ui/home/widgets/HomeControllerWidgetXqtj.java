/*
 * Shows up to two demand entries in a home-screen section, each drawn by a ZrXqtjItemView that
 * also receives the login state. setData keeps the bound entries in demandList in view order,
 * marks each with the home page type and hides item views that have no entry. onClick maps a
 * tapped item back to its entry and passes it to the delegate. updateView redraws the same entries
 * for a new login state without needing the list again.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views.ZrXqtjItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;

public class HomeControllerWidgetXqtj extends ConstraintLayout {

    public interface HomeControllerWidgetXqtjDelegate {
        void onMoreClick();

        void onItemClick(DemandBasic demandBasic);
    }

    private HomeControllerWidgetXqtjDelegate delegate;

    Context context;

    TextView group_name;
    ImageView right_arrow;
    TextView group_btn_more;
    ZrXqtjItemView xqtj_item_0;
    ZrXqtjItemView xqtj_item_1;

    /**
     * Mirrors the bound entries: index 0 feeds xqtj_item_0 and index 1 feeds xqtj_item_1.
     */
    private List<DemandBasic> demandList;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_xqtj, this, true);
        demandList = new ArrayList<>();
        group_name = findViewById(R.id.group_name);
        right_arrow = findViewById(R.id.right_arrow);
        group_btn_more = findViewById(R.id.group_btn_more);
        xqtj_item_0 = findViewById(R.id.xqtj_item_0);
        xqtj_item_1 = findViewById(R.id.xqtj_item_1);

        right_arrow.setOnClickListener(this::onClick);
        group_btn_more.setOnClickListener(this::onClick);
        xqtj_item_0.setOnClickListener(this::onClick);
        xqtj_item_1.setOnClickListener(this::onClick);
    }

    public HomeControllerWidgetXqtj(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetXqtj(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetXqtj(@NonNull Context context) {
        this(context, null);
    }

    public void setData(List<DemandBasic> demandBasicList, boolean hasLogin) {
        demandList.clear();
        // Null or empty input hides both items and leaves demandList empty.
        if (demandBasicList == null || demandBasicList.size() <= 0) {
            xqtj_item_0.setVisibility(View.GONE);
            xqtj_item_1.setVisibility(View.GONE);
        } else {
            xqtj_item_0.setVisibility(View.VISIBLE);
            DemandBasic demandBasic1 = demandBasicList.get(0);
            demandList.add(demandBasic1);
            // setPageType changes the caller's own objects, so the same entries keep
            // PAGE_TYPE_HOME after this call.
            demandBasic1.setPageType(DemandBasic.PAGE_TYPE_HOME);
            xqtj_item_0.setData(demandBasic1, hasLogin);

            // Only the first two entries are used; with exactly one, the second view is hidden.
            if (demandBasicList.size() > 1) {
                xqtj_item_1.setVisibility(View.VISIBLE);

                DemandBasic demandBasic2 = demandBasicList.get(1);
                demandList.add(demandBasic2);
                demandBasic2.setPageType(DemandBasic.PAGE_TYPE_HOME);
                xqtj_item_1.setData(demandBasic2, hasLogin);
            } else {
                xqtj_item_1.setVisibility(View.GONE);
            }
        }

    }

    public void updateView(boolean hasLogin){
        // Does nothing when no entries are bound, so a widget that was given an empty list stays
        // hidden.
        if(demandList!=null && demandList.size()>0){
            // A copy is needed because setData starts by clearing demandList; passing demandList
            // itself would empty the list before it was read and hide both items.
            List<DemandBasic> list=new ArrayList<>();
            list.addAll(demandList);
            setData(list,hasLogin);
        }
    }

    public void onClick(View view) {
        // right_arrow and group_btn_more fall through to the same onMoreClick; the item cases read
        // demandList at the matching index.
        switch (view.getId()) {
            case R.id.right_arrow:
            case R.id.group_btn_more:
                if (delegate != null) {
                    delegate.onMoreClick();
                }
                break;
            case R.id.xqtj_item_0:
                if (delegate != null) {
                    delegate.onItemClick(demandList.get(0));
                }
                break;
            case R.id.xqtj_item_1:
                if (delegate != null) {
                    delegate.onItemClick(demandList.get(1));
                }
                break;
        }
    }

    public void setDelegate(HomeControllerWidgetXqtjDelegate delegate) {
        this.delegate = delegate;
    }
}
