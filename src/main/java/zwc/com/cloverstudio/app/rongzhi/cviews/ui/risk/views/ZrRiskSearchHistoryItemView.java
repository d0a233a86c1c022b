/*
 * A single search-history row showing a name, a delete icon and a divider. Taps on the name and on
 * the delete icon go to an optional delegate. setData fills in the name and decides whether the
 * divider shows; the adapter sets both the data and the delegate on each bind.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrRiskSearchHistoryItemView extends FrameLayout {

    Context context;

    public ZrRiskSearchHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrRiskSearchHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrRiskSearchHistoryItemView(Context context) {
        this(context, null);
    }

    TextView tv_name;
    ImageView iv_delete;
    View view_divider;
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_views_risk_search_history_itemview, this, true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        view_divider =  findViewById(R.id.view_divider);
        // Passes the clicked icon's root view to onDelete, not this row. Callers that need the row
        // position must find it another way, as the adapter does with its holder.
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != delegate) {
                    delegate.onDelete(view.getRootView());
                }
            }
        });

        // Reports the text currently shown, so a null name set earlier arrives as an empty string.
        tv_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != delegate) {
                    delegate.onClick(tv_name.getText().toString());
                }
            }
        });
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
     */
    public void setData(String name,boolean isDividerShow) {
        tv_name.setText(Optional.ofNullable(name).orElse(""));
        if (isDividerShow) {
            view_divider.setVisibility(VISIBLE);
        }else {
            view_divider.setVisibility(GONE);
        }
    }

    ZrRiskSearchHistoryItemViewDelegate delegate;

    public void setDelegate(ZrRiskSearchHistoryItemViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface ZrRiskSearchHistoryItemViewDelegate {
        void onDelete(View view);

        void onClick(String name);
    }
}
