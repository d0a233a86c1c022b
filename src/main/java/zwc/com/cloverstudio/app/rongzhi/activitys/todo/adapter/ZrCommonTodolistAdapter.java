package zwc.com.cloverstudio.app.rongzhi.activitys.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.TodoEventMessage;

public class ZrCommonTodolistAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Backing list for every row, starting empty. Its order is the on-screen order, and getItemId
     * returns the position itself.
     */
    List<ViewItem> data;

    public ZrCommonTodolistAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
        data = new ArrayList<>();
    }

    /**
     * 追加数据
     */
    public void appendData(List<ViewItem> gridData) {
        // A null list is ignored, but the view is still notified, so appendData(null) only forces
        // a redraw.
        if (null != gridData) {
            data.addAll(gridData);
        }
        notifyDataSetChanged();
    }

    public void removeAllData() {
        if (data.size() > 0) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the entry by reference identity, not equals, and writes that same instance back at its
     * index, so the list content is unchanged. The visible effect is the redraw after the caller
     * has changed the item's fields through its setters. An item that is not in the list still
     * triggers the redraw.
     */
    public void resetData(ViewItem item) {
        int i = 0;
        for (ViewItem viewItem : this.data) {
            if (viewItem == item) {
                data.set(i, item);
                break;
            }
            i++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ViewItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ZrCommonTodolistAdapter.ViewItem item = getItem(position);
        ZrCommonTodolistAdapter.ViewHolder holder;
        // A recycled view reuses the holder saved in its tag, which relies on every row in this
        // list coming from this same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zr_adapter_common_todo_list, null);
            holder = new ZrCommonTodolistAdapter.ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.sub_title = convertView.findViewById(R.id.sub_title);
            holder.thrid_title = convertView.findViewById(R.id.thrid_title);
            holder.four_title = convertView.findViewById(R.id.four_title);
            holder.five_title = convertView.findViewById(R.id.five_title);

            convertView.setTag(holder);
        } else {
            holder = (ZrCommonTodolistAdapter.ViewHolder) convertView.getTag();
        }

        // Bound on every call so a recycled row posts its current item
        holder.five_title.setOnClickListener(v -> {
            EventBus.getDefault().post(new TodoEventMessage(item, Consts.ToDoEventTypeEnum.WRITE_APPRAISE));
        });

        holder.title.setText(item.getTitle());
        holder.sub_title.setText(item.getDesp());
        holder.thrid_title.setText("提交时间：" + item.getDatetime());

        // The status must not be null, because a switch on a null enum throws
        // NullPointerException.
        Consts.ToDoItemStatusEnum status = item.getStatus();
        switch (status) {
            case STOP:
                holder.four_title.setText("终止");
                holder.four_title.setTextColor(mContext.getColor(R.color.todo_status_stop));
                break;
            case RUNNING:
                holder.four_title.setText("处理中");
                holder.four_title.setTextColor(mContext.getColor(R.color.todo_status_running));
                break;
            case COMPLETE:
                holder.four_title.setText("完成");
                holder.four_title.setTextColor(mContext.getColor(R.color.todo_status_complete));
                break;
            case WAIT_APPRAISE:
                holder.four_title.setText("待评价");
                holder.four_title.setTextColor(mContext.getColor(R.color.todo_status_wait_appraise));
                break;
        }

        // Visibility is set in both branches because a recycled row may still carry the state of
        // the item it showed before.
        if (item.isWriteComment()) {
            holder.five_title.setVisibility(View.VISIBLE);
        } else {
            holder.five_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewItem {
        private String title;
        private String desp;
        private String datetime;
        private Consts.ToDoItemStatusEnum status;
        private boolean writeComment;

        /**
         * Shortcut that creates the item with writeComment false, so rows built this way never
         * show the appraise link.
         */
        public static ViewItem getInstance(String title, String desp, String datetime, Consts.ToDoItemStatusEnum status) {
            return getInstance(title, desp, datetime, status, false);
        }

        public static ViewItem getInstance(String title, String desp, String datetime, Consts.ToDoItemStatusEnum status, boolean writeComment) {
            ViewItem viewItem = new ViewItem();
            viewItem.title = title;
            viewItem.desp = desp;
            viewItem.datetime = datetime;
            viewItem.status = status;
            viewItem.writeComment = writeComment;
            return viewItem;
        }

        public boolean isWriteComment() {
            return writeComment;
        }

        public void setWriteComment(boolean writeComment) {
            this.writeComment = writeComment;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesp() {
            return desp;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public Consts.ToDoItemStatusEnum getStatus() {
            return status;
        }

        public void setStatus(Consts.ToDoItemStatusEnum status) {
            this.status = status;
        }
    }

    /**
     * Holds a row's views so that findViewById runs only when the row is first inflated.
     */
    public static class ViewHolder {
        TextView title;
        TextView sub_title;
        TextView thrid_title;
        TextView four_title;
        TextView five_title;
    }
}
