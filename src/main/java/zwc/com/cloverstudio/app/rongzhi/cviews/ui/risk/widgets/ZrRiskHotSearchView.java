/*
 * Shows up to five hot-search terms in fixed text slots plus a change control, and reports taps to
 * a delegate. init inflates the layout, wires every slot and the change control to this view's
 * onClick, and collects the slots in textViewList in index order. setData fills that list by
 * position. onClick forwards the tapped slot's current text, or a change request, to whatever
 * delegate setDelegate stored.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrRiskHotSearchView extends FrameLayout implements View.OnClickListener {

    private ZrRiskHotSearchViewDelegate delegate;
    /**
     * The five slots; their order in textViewList decides which item index each one shows.
     */
    TextView tv_text_0, tv_text_1, tv_text_2, tv_text_3, tv_text_4;
    Context context;
    LinearLayout ll_change;
    /**
     * Filled once in init with exactly the five slots, so setData can index 0 to 4 without bounds
     * checks.
     */
    private List<TextView> textViewList;

    public ZrRiskHotSearchView(@NonNull Context context) {
        this(context, null);
    }

    public ZrRiskHotSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrRiskHotSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_view_risk_hot_search, this, true);

        textViewList = new ArrayList<>();

        tv_text_0 = findViewById(R.id.tv_text_0);
        tv_text_1 = findViewById(R.id.tv_text_1);
        tv_text_2 = findViewById(R.id.tv_text_2);
        tv_text_3 = findViewById(R.id.tv_text_3);
        tv_text_4 = findViewById(R.id.tv_text_4);
        ll_change = findViewById(R.id.ll_change);

        tv_text_0.setOnClickListener(this);
        tv_text_1.setOnClickListener(this);
        tv_text_2.setOnClickListener(this);
        tv_text_3.setOnClickListener(this);
        tv_text_4.setOnClickListener(this);
        ll_change.setOnClickListener(this);


        textViewList.add(tv_text_0);
        textViewList.add(tv_text_1);
        textViewList.add(tv_text_2);
        textViewList.add(tv_text_3);
        textViewList.add(tv_text_4);
    }

    /**
     * Fills slot i from itemList[i] for i from 0 to 4. A null list acts as empty, a null entry
     * shows as an empty string, and items past the fifth are ignored. For example, three items
     * fill and show slots 0 to 2, and slots 3 and 4 are cleared and hidden.
     */
    public void setData(List<String> itemList) {
        if (itemList == null)
            itemList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (i < itemList.size()) {
                textViewList.get(i).setVisibility(VISIBLE);
                textViewList.get(i).setText(Optional.ofNullable(itemList.get(i)).orElse(""));
            } else {
                // Clearing the text as well as hiding the slot keeps it from holding a stale term.
                textViewList.get(i).setText("");
                textViewList.get(i).setVisibility(GONE);
            }
        }

    }

    /**
     * 设置代理
     */
    public void setDelegate(ZrRiskHotSearchViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 回调接口
     */
    public interface ZrRiskHotSearchViewDelegate {
        void onItemClick(String txt);

        void onChange();
    }

    @Override
    public void onClick(View v) {
        // Without a delegate, taps on the slots and on the change control are dropped.
        if (delegate == null)
            return;
        int id = v.getId();
        switch (id) {
            case R.id.tv_text_0:
                // The delegate receives the slot's displayed text trimmed of surrounding
                // whitespace, not the original list item.
                delegate.onItemClick(tv_text_0.getText().toString().trim());
                break;
            case R.id.tv_text_1:
                delegate.onItemClick(tv_text_1.getText().toString().trim());
                break;
            case R.id.tv_text_2:
                delegate.onItemClick(tv_text_2.getText().toString().trim());
                break;
            case R.id.tv_text_3:
                delegate.onItemClick(tv_text_3.getText().toString().trim());
                break;
            case R.id.tv_text_4:
                delegate.onItemClick(tv_text_4.getText().toString().trim());
                break;
            case R.id.ll_change:
                delegate.onChange();
                break;
        }
    }
}
