/*
 * Builds a titled, collapsible form section from a DemandDetailInfo, with one
 * DemandDetailWidgetInfoItem per list entry, and lets the caller reach each row by its index.
 * setData rebuilds the rows. The position-based getters and setters then read or configure a row,
 * and each does nothing or returns null when the position is past the end. Rows of type 3 with a
 * link position pass their switch state to another row's selector, and rows of type 8 pass upload
 * taps to the widget's delegate. A result image can be shown beside the header, and it follows the
 * collapsed or expanded state of the body.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.views.DemandDetailWidgetInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;

public class DemandDetailWidgetInfo extends LinearLayout implements View.OnClickListener {

    Context context;

    TextView tv_name;
    ImageView iv_show_hide;
    ImageView iv_result;
    LinearLayout ll_info;

    /**
     * Row views indexed in the same order as the list in DemandDetailInfo. Every position argument
     * below refers to this order.
     */
    List<DemandDetailWidgetInfoItem> infoItemList;


    private DemandDetailWidgetInfoDelegate delegate;

    private DemandDetailWidgetInfoSelectDelegate delegateSelect;

    private DemandDetailWidgetInfoFileDelegate delegateFile;

    /**
     * Set by showResultImage and never reset here, so from then on the result image keeps
     * following the body's visibility.
     */
    private boolean showResult = false;

    public DemandDetailWidgetInfo(Context context) {
        this(context, null);
    }

    public DemandDetailWidgetInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandDetailWidgetInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_demand_widget_info, this, true);

        iv_show_hide = findViewById(R.id.iv_show_hide);
        tv_name = findViewById(R.id.tv_name);

        iv_result = findViewById(R.id.iv_result);

        ll_info = findViewById(R.id.ll_info);

        iv_show_hide.setOnClickListener(this);

        infoItemList = new ArrayList<>();


    }

    /**
     * Old rows are cleared before new ones are added. With null info, the title stays as it was
     * and the body is left empty.
     */
    public void setData(DemandDetailInfo demandDetailInfo) {

        ll_info.removeAllViews();
        infoItemList.clear();

        if (demandDetailInfo != null) {

            tv_name.setText(Optional.ofNullable(demandDetailInfo.getName()).orElse(""));

            if (demandDetailInfo.getList() != null && demandDetailInfo.getList().size() > 0) {
                for (int i = 0; i < demandDetailInfo.getList().size(); i++) {

                    // The third argument is true for every row except the last, so a list of three
                    // gives true, true and false.
                    DemandDetailWidgetInfoItem item = new DemandDetailWidgetInfoItem(context, demandDetailInfo.getList().get(i), (i < (demandDetailInfo.getList().size() - 1)));
                    item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    // The link position must be a decimal integer string, because Integer.valueOf
                    // throws on anything else. It is used only when the switch is toggled, after
                    // every row exists, so a row may link to a row below it. A target past the end
                    // is ignored by switchBtnCheck.
                    if (demandDetailInfo.getList().get(i).getType() == 3 && !TextUtils.isEmpty(demandDetailInfo.getList().get(i).getLinkPosition())) {
                        int linkPosition = Integer.valueOf(demandDetailInfo.getList().get(i).getLinkPosition());
                        item.setDelegate(new DemandDetailWidgetInfoItem.DemandDetailWidgetInfoItemDelegate() {
                            @Override
                            public void onSwitchCheck(boolean check) {
                                switchBtnCheck(check, linkPosition);
                            }

                            @Override
                            public void onUploadClick() {

                            }
                        });
                    }

                    // The delegate field is read at tap time, so setDelegate may be called before
                    // or after setData.
                    if (demandDetailInfo.getList().get(i).getType() == 8) {
                        item.setDelegate(new DemandDetailWidgetInfoItem.DemandDetailWidgetInfoItemDelegate() {
                            @Override
                            public void onSwitchCheck(boolean check) {

                            }

                            @Override
                            public void onUploadClick() {
                                if (delegate != null)
                                    delegate.onUploadBtnClick();
                            }
                        });
                    }


                    ll_info.addView(item);
                    infoItemList.add(item);
                }
            }

        }


    }

    /**
     * Returns null for a position past the end, as getEditText and getPickItem also do.
     */
    public String getValue(int position) {
        return position < infoItemList.size() ? infoItemList.get(position).getValue() : null;
    }

    public EditText getEditText(int position) {
        return position < infoItemList.size() ? infoItemList.get(position).getEditText() : null;
    }

    public PickViewDataBean getPickItem(int position) {
        if (position >= infoItemList.size())
            return null;
        return infoItemList.get(position).getSelectorCheckItem();
    }

    /**
     * The row listener captures the delegateSelect argument. Each row therefore keeps calling the
     * delegate passed for it, even if another row is later given a different one.
     */
    public void setSelectItemCheckListener(int position, DemandDetailWidgetInfoSelectDelegate delegateSelect) {
        if (position >= infoItemList.size())
            return;

        this.delegateSelect = delegateSelect;

        infoItemList.get(position).setSelectItemCheckListener(new DemandDetailWidgetInfoItem.DemandDetailWidgetInfoItemDelegateSelect() {
            @Override
            public void onSelectItemCheck(PickViewDataBean value) {
                if (delegateSelect != null)
                    delegateSelect.onItemChecked(value);
            }
        });

    }

    /**
     * Unlike setSelectItemCheckListener, this listener reads the delegateFile field at tap time.
     * The delegate from the latest call therefore receives file taps from every row registered
     * this way. The value is passed on to the row together with the listener.
     */
    public void setFileClickListener(int position, DemandDetailWidgetInfoFileDelegate delegateFile, String value) {
        if (position >= infoItemList.size())
            return;

        this.delegateFile = delegateFile;

        infoItemList.get(position).setFileClickListener(new DemandDetailWidgetInfoItem.DemandDetailWidgetInfoItemDelegateFile() {
            @Override
            public void onSelectItemCheck(String value) {
                if (DemandDetailWidgetInfo.this.delegateFile != null)
                    DemandDetailWidgetInfo.this.delegateFile.onFileClick(value);
            }
        }, value);

    }

    public void setSelectItemData(int position, List<PickViewDataBean> pickViewDataBeans) {

        if (position >= infoItemList.size())
            return;

        infoItemList.get(position).setSelectItemData(pickViewDataBeans);

    }

    public void setSelectValue(int position, String value) {
        if (position >= infoItemList.size())
            return;

        infoItemList.get(position).setSelectValue(value);
    }

    public void setInputValue(int position, String value) {
        if (position >= infoItemList.size())
            return;

        infoItemList.get(position).setInputValue(value);
    }


    public void clearSelectCheck(int position) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).clearSelectCheck();
    }

    public void setEditTextFilter(int position, InputFilter inputFilter) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).setInputFilter(inputFilter);
    }

    public void setEditTextFilter(int position, InputFilter[] filters) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).setInputFilters(filters);
    }

    public void setEditTextInputType(int position, int inputType) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).setInputType(inputType);
    }

    /**
     * The image's visibility is matched to the body, so it stays hidden while the section is
     * collapsed.
     */
    public void showResultImage(int resouseId) {
        showResult = true;
        iv_result.setImageResource(resouseId);
        iv_result.setVisibility(ll_info.getVisibility());
    }

    public void setFileSelected(int position, String fileName) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).setFileSelected(fileName);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_show_hide) {
            ll_info.setVisibility(ll_info.getVisibility() == VISIBLE ? GONE : VISIBLE);
            // Without showResult, the image stays GONE even when the body is expanded.
            iv_result.setVisibility(showResult ? ll_info.getVisibility() : GONE);
            iv_show_hide.setImageResource(ll_info.getVisibility() == VISIBLE ? R.mipmap.icon_open : R.mipmap.icon_close);
        }

    }

    /**
     * Passes check to openCloseSelector of the row at position and ignores positions past the end.
     * Switch rows set up in setData call this with their link position.
     */
    public void switchBtnCheck(boolean check, int position) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).openCloseSelector(check);
    }

    public void closeSelector(int position) {
        if (position >= infoItemList.size())
            return;
        infoItemList.get(position).closeSelector();
    }


    public void setDelegate(DemandDetailWidgetInfoDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the caller to handle upload taps from rows of type 8.
     */
    public interface DemandDetailWidgetInfoDelegate {
        void onUploadBtnClick();
    }

    public interface DemandDetailWidgetInfoSelectDelegate {
        void onItemChecked(PickViewDataBean pickViewDataBean);
    }

    public interface DemandDetailWidgetInfoFileDelegate {
        void onFileClick(String value);
    }
}
