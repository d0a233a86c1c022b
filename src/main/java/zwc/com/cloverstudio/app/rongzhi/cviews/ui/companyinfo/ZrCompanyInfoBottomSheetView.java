/*
 * Content view for a bottom sheet used to pick one option from a list. It inflates its own layout,
 * with Cancel and OK at the top and a RecyclerView driven by
 * ZrCompanyInfoBottomSheetViewListAdapter. Both buttons only tell the delegate which was pressed;
 * the view neither closes itself nor passes the choice. The delegate reads the choice through
 * getSelected, which asks the adapter.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.companyinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 企业信息底部选择框的内容：取消/确定 + 单选列表
 */
public class ZrCompanyInfoBottomSheetView extends LinearLayout {

    /**
     * Tells the delegate which of the two header buttons was pressed.
     */
    public enum OptionType {
        OK, CANCEL
    }

    Context context;

    TextView tv_cancel;
    TextView tv_ok;
    RecyclerView rcv_data;

    private ZrCompanyInfoBottomSheetViewListAdapter adapter;

    private ZrCompanyInfoBottomSheetViewDelegate delegate;

    public void setDelegate(ZrCompanyInfoBottomSheetViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrCompanyInfoBottomSheetView(Context context) {
        this(context, null);
    }

    public ZrCompanyInfoBottomSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrCompanyInfoBottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // attachToRoot is true, so the layout's children go directly under this LinearLayout. The
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.zr_view_company_info_bottom_sheet, this, true);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        rcv_data = findViewById(R.id.rcv_data);

        adapter = new ZrCompanyInfoBottomSheetViewListAdapter(context);
        rcv_data.setLayoutManager(new LinearLayoutManager(context));
        rcv_data.setAdapter(adapter);

        // Both buttons route through onOptionClick, so a click with no delegate set is dropped.
        tv_cancel.setOnClickListener(v -> onOptionClick(OptionType.CANCEL));
        tv_ok.setOnClickListener(v -> onOptionClick(OptionType.OK));
    }

    private void onOptionClick(OptionType optionType) {
        if (delegate != null) {
            // The view itself is passed along so one delegate can serve several sheets.
            delegate.onOptionClick(this, optionType);
        }
    }

    public void setDatas(List<ZrCompanyInfoBottomSheetViewListAdapter.DataItem> datas) {
        // The list goes straight to the adapter, which keeps the selection state.
        adapter.setData(datas);
    }

    public ZrCompanyInfoBottomSheetViewListAdapter.DataItem getSelected() {
        return adapter.getSelected();
    }

    public interface ZrCompanyInfoBottomSheetViewDelegate {
        void onOptionClick(ZrCompanyInfoBottomSheetView view, OptionType optionType);
    }
}
