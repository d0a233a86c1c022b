/*
 * Binds risk-search result rows in a pull-to-load list, filling each row from one RiskSearchBasic.
 * A row shows the company name as its title, with the current search key colored, and the name's
 * first character on a round button. It also shows the legal person, the registered capital with
 * its non-numeric part styled smaller, a registration date cut to ten characters and an optional
 * status label. The base class supplies item lookup, layout inflation through getLayoutId and
 * getEmptyLayoutId, and the getViewHolder hook. setSearchKey must be called before rows bind for
 * highlighting to appear, and clicks reach the host through OnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchBasic;

public class RiskSearchDataListAdapter extends BasePullLoadListAdapter<RiskSearchBasic, RiskSearchDataListAdapter.ViewHolder> {

    public RiskSearchDataListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // emptyBean and noMoreBean are fields of the base class; both placeholder rows get blank
        // RiskSearchBasic instances with no data set.
        emptyBean = new RiskSearchBasic();
        noMoreBean = new RiskSearchBasic();
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView, viewType);
    }

    /**
     * Text to highlight in titles; empty means no highlighting. It is read only at bind time, so
     * rows already on screen keep their old highlight until they are rebound.
     */
    private String searchKey = "";

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        RiskSearchBasic item = getItem(position);
        String tmp ;
        tmp = item.getCompanyname();
        // A missing name puts placeholder text in both the round button and the title.
        if(TextUtils.isEmpty(tmp)) {
            holder.rbtn_image.setText("无");
            holder.tv_title.setText("未知");
        }
        else {
            // Only the first occurrence is colored: for name "ABCAB" and key "AB", indexOf gives
            // 0, so the span covers 0 to 2 and the second "AB" stays plain.
            if(!TextUtils.isEmpty(searchKey) && tmp.contains(searchKey)) {
                SpannableString spannableString = new SpannableString(tmp);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3737"));
                int start = tmp.indexOf(searchKey);
                int end = start + searchKey.length();
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_title.setText(spannableString);
            }
            else {
                holder.tv_title.setText(tmp);
            }
            // Always true here, since empty names took the branch above, so the button shows the
            // name's first character.
            if(tmp.length() > 0) {
                holder.rbtn_image.setText(tmp.substring(0, 1));
            }
            else {
                holder.rbtn_image.setText("无");
            }
        }
        tmp = item.getLegalPersonNameOrFaren();
        // A lone dash from the data is treated like missing text and shown as a plain-weight dash;
        // real values are shown bold.
        if(TextUtils.isEmpty(tmp) || "-".equals(tmp)) {
            holder.tv_name.setTypeface(Typeface.DEFAULT);
            holder.tv_name.setText("-");
        }
        else {
            holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tv_name.setText(tmp);
        }
        tmp = item.getRegcapOrRegCapital();
        if(TextUtils.isEmpty(tmp) || "-".equals(tmp)) {
            holder.tv_amount.setTypeface(Typeface.DEFAULT);
            holder.tv_amount.setText("-");
        }
        else {
            holder.tv_amount.setTypeface(Typeface.DEFAULT_BOLD);
            SpannableString spannableString = new SpannableString(tmp);
            // Stripping digits and dots leaves the non-numeric part: for "123.5abc", regCapital is
            // "abc" and regStart is 5, so characters 5 to the end get the grey color and 0.8 size
            // while the number keeps full size. If those characters are not contiguous in the
            // original, indexOf returns -1 and the text stays unstyled; an all-numeric value is
            // blocked by the isEmpty check.
            String regCapital = tmp.replaceAll("[\\d.]", "");
            int regStart = tmp.indexOf(regCapital);
            if(!TextUtils.isEmpty(regCapital) && regStart >= 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                spannableString.setSpan(colorSpan, regStart, tmp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(sizeSpan, regStart, tmp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.tv_amount.setText(spannableString);
        }
        if(TextUtils.isEmpty(item.getEsdateOrFoundDate())) {
            holder.tv_date.setText("注册时间：" + "-");
        }
        else{
            // Longer values are cut to their first 10 characters, so a "yyyy-MM-dd HH:mm:ss" value
            // shows only its date part; shorter values are shown whole.
            if(item.getEsdateOrFoundDate().length() > 10) {
                holder.tv_date.setText("注册时间：" + item.getEsdateOrFoundDate().substring(0, 10));
            }
            else {
                holder.tv_date.setText("注册时间：" + item.getEsdateOrFoundDate());
            }
        }
        // The label is explicitly hidden when there is no status, so a recycled row does not keep
        // the previous item's label.
        if(TextUtils.isEmpty(item.getStatusOrRegStatus())) {
            holder.small_label_0.setVisibility(View.GONE);
        }
        else {
            holder.small_label_0.setVisibility(View.VISIBLE);
            holder.small_label_0.setText(item.getStatusOrRegStatus());
            holder.small_label_0.setTextColor(mContext.getColor(R.color.monitor_level_s));
            holder.small_label_0.setBackgroundResource(R.drawable.zr_monitor_level_s);
        }

        // The position is read when the row is tapped, not when it is bound, so the listener
        // reports the item the row holds at that moment.
        holder.item_view.setOnClickListener(view -> {
            if(mClickListener != null) {
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
            }
        });
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener mClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RiskSearchBasic item);
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.zr_adapter_empty_item_risk_search;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_risk_search_data_item;
    }

    /**
     * Holds a data row's views; for the placeholder view types every field stays null.
     */
    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        View item_view;
        TextView tv_title, tv_name, tv_amount,tv_date;
        QMUIRoundButton rbtn_image;
        TextView small_label_0;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // 999 and 998 are the placeholder row types, which have no data views
            if(viewType != 999 && viewType != 998) {
                item_view = itemView;
                rbtn_image = itemView.findViewById(R.id.rbtn_image);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_date = itemView.findViewById(R.id.tv_date);
                small_label_0 = itemView.findViewById(R.id.small_label_0);
            }
        }
    }
}
