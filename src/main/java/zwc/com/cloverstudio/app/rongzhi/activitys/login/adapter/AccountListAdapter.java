/*
 * Shows enterprise accounts in a RecyclerView with at most one selected row, tracked by index in
 * checkPos, where -1 means none. Binding numbers each row from 01, falls back to a fixed label
 * when the company name is empty, and gives the selected row a border, shadow and check color. A
 * row click selects it through checkItem and then reports the position and item to the registered
 * listener. The list-editing methods keep checkPos on the same item or clear it: setData clears
 * it, remove and prepend shift it, and append leaves it alone.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.EnterpriseAccountBasic;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    private List<EnterpriseAccountBasic> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mClickListener;
    /**
     * Index into mData of the selected account, -1 when none; setData, remove and prepend adjust
     * it when the list changes.
     */
    private int checkPos = -1; // 默认不选中

    public AccountListAdapter(Context context) {
        this.mData = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(List<EnterpriseAccountBasic> data) {
        checkPos = -1;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        // Removing the selected row clears the selection; removing a row above it shifts the index
        // down, e.g. checkPos 3 and position 1 gives 2.
        if (position == checkPos) {
            checkPos = -1;
        } else if (position < checkPos) {
            checkPos--;
        }
        notifyItemRemoved(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_account_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EnterpriseAccountBasic item = mData.get(position);
        // Two-digit numbering: position 0 shows 01, 8 shows 09, 9 shows 10.
        holder.tv_number.setText(position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
        holder.tv_name.setText(TextUtils.isEmpty(item.getCompanyName()) ? "企业-未认证" : item.getCompanyName());

        boolean ischecked = position == checkPos;
        holder.cb_check.setChecked(ischecked);
        if (ischecked) { // 选中
            holder.ll_content.setBorderWidth(QMUIDisplayHelper.dp2px(mContext, 1));
            holder.ll_content.setShadowElevation(QMUIDisplayHelper.dp2px(mContext, 5));
            holder.tv_number.setTextColor(mContext.getColor(R.color.account_select_check_text));
        } else {
            holder.ll_content.setBorderWidth(0);
            holder.ll_content.setShadowElevation(0);
            holder.tv_number.setTextColor(mContext.getColor(R.color.account_select_uncheck_text));
        }

        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at binding, since
                // item-level inserts and removals move rows without rebinding them; NO_POSITION
                // means the holder has no current adapter position.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                checkItem(pos);
                if (mClickListener != null) {
                    mClickListener.onItemClick(pos, getItem(pos));
                }
            }
        });

    }

    public void checkItem(int pos) {
        // Out-of-range or already selected positions do nothing; passing -1 while a row is
        // selected clears the selection, since only the old row is then notified.
        if (pos >= mData.size() || pos == checkPos) return;

        int oldPos = checkPos;
        checkPos = pos;
        // Old and new rows are both rebound so onBindViewHolder redraws the check, border, shadow
        // and number color.
        if (oldPos >= 0) {
            notifyItemChanged(oldPos);
        }
        if (checkPos >= 0) {
            notifyItemChanged(checkPos);
        }
    }

    public int getCheckPos() {
        return checkPos;
    }


    public EnterpriseAccountBasic getItem(int position) {
        return mData.get(position);
    }

    public List<EnterpriseAccountBasic> getAllData() {
        // Returns the adapter's own list, so changes made through it skip the notifications and
        // checkPos adjustments.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(int position, EnterpriseAccountBasic content) {
        mData.add(position, content);
        notifyItemInserted(position);
    }

    public void prepend(List<EnterpriseAccountBasic> contentList) {
        mData.addAll(0, contentList);
        if (checkPos >= 0) {
            // Prepending n items moves the selected item down by n, e.g. checkPos 2 and three new
            // items gives 5.
            checkPos += contentList.size();
        }
        notifyDataSetChanged();
    }

    public void append(List<EnterpriseAccountBasic> contentList) {
        if (contentList != null && contentList.size() > 0) {
            mData.addAll(contentList);
        }
        // Appending leaves existing indices, and so checkPos, unchanged; the full refresh runs
        // even when nothing was added.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private QMUILinearLayout ll_content;
        private TextView tv_name;
        private TextView tv_number;
        private CheckBox cb_check;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            cb_check = itemView.findViewById(R.id.cb_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, EnterpriseAccountBasic content);
    }

}
