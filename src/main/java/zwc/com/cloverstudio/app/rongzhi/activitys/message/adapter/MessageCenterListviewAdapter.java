/*
 * Adapter for the message center list. Every row inflates the same item layout and never binds its
 * data item, so rows look identical whatever has been appended.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 消息中心列表（演示数据，每行为固定的占位内容）
 */
public class MessageCenterListviewAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<Object> data;

    public MessageCenterListviewAdapter(Context context, LayoutInflater inflater) {
        mInflater = inflater;
        data = new ArrayList<>();
    }

    /**
     * 追加数据
     */
    public void appendData(List<Object> items) {
        // A null list adds nothing but still notifies the list.
        if (null != items) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is returned unchanged, since nothing in it depends on position.
            convertView = mInflater.inflate(R.layout.zr_adapter_message_center_item, parent, false);
        }
        return convertView;
    }
}
