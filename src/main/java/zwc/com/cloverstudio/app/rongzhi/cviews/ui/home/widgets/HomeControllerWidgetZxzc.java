/*
 * A home-screen section widget that inflates its own layout, shows PolicyBasic entries in a
 * ListView through HomeWidgetZxzcItemviewAdapter, and reports taps to a delegate. init seeds the
 * adapter with three default-constructed PolicyBasic objects, so the list has rows before update
 * is ever called. Row taps send ITEM_CLICK with the tapped adapter item. The "more" button sends
 * MORE_CLICK with a null item. While no delegate is set, both kinds of tap are ignored.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.adapter.HomeWidgetZxzcItemviewAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PolicyBasic;

public class HomeControllerWidgetZxzc extends LinearLayout {
    Context context;
    TextView group_name;
    ImageView right_arrow;
    TextView group_btn_more;
    ListView mlistview;

    HomeWidgetZxzcItemviewAdapter adapter;

    /**
     * Optional, and it may be set or replaced at any time, because both click handlers read this
     * field when the click happens instead of capturing it.
     */
    private HomeWidgetZxzcDelegate delegate;

    public void setDelegate(HomeWidgetZxzcDelegate delegate){
        this.delegate = delegate;
    }

    public HomeControllerWidgetZxzc(Context context,
                                    AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public HomeControllerWidgetZxzc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetZxzc(Context context) {
        this(context, null);
    }

    /**
     * Hands the list to the adapter's appendData, the same call init uses for the three seed
     * objects.
     */
    public void update(List<PolicyBasic> policyBasicList){
        adapter.appendData(policyBasicList);
    }


    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        // 加载xml布局文件
        LayoutInflater.from(context).inflate(R.layout.zr_home_widget_zxzc, this, true);

        this.group_name = findViewById(R.id.group_name);
        this.right_arrow = findViewById(R.id.right_arrow);
        this.group_btn_more = findViewById(R.id.group_btn_more);
        this.mlistview = findViewById(R.id.mlistview);

        adapter = new HomeWidgetZxzcItemviewAdapter(context, LayoutInflater.from(context));
        // Three empty entries give the list initial rows; they are also what a row tap returns
        // until other data is supplied.
        List<PolicyBasic> set = Arrays.asList(new PolicyBasic(),new PolicyBasic(),new PolicyBasic());
        adapter.appendData(set);
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener((parent, view, position, id) -> {
            if (delegate != null) {
                // position indexes the adapter directly, so the cast relies on the adapter holding
                // only PolicyBasic items.
                delegate.itemOnClick(Consts.WidgetClickTypeEnum.ITEM_CLICK,(PolicyBasic) adapter.getItem(position));
            }
        });

        group_btn_more.setOnClickListener(view -> {
            if(delegate!=null){
                delegate.itemOnClick(Consts.WidgetClickTypeEnum.MORE_CLICK,null);
            }
        });

    }

    public interface HomeWidgetZxzcDelegate {
        void itemOnClick(Consts.WidgetClickTypeEnum clickTypeEnum, PolicyBasic item);
    }
}
