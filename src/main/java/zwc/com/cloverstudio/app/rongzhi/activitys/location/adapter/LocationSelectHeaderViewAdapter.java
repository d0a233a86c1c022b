/*
 * Grid adapter for the city chips in the location page header. It shows only each city's name and
 * reuses the chip layout of the province rows. Items are appended and never removed.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/**
 * 地区选择页头部的城市格子（当前选择的城市）
 */
public class LocationSelectHeaderViewAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<CityItem> data;

    public LocationSelectHeaderViewAdapter(Context context, LayoutInflater inflater) {
        mInflater = inflater;
        data = new ArrayList<>();
    }

    /**
     * 追加数据
     */
    public void appendData(List<CityItem> cityItems) {
        // A null list adds nothing but still triggers a refresh.
        if (null != cityItems) {
            data.addAll(cityItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CityItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The chip layout's root must be a TextView, because the next line casts the whole row
            // to one.
            convertView = mInflater.inflate(R.layout.zr_adapter_location_select_city_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getCity());
        return convertView;
    }
}
