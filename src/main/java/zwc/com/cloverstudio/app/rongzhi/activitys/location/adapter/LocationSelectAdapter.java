/*
 * BaseAdapter for the location picker list. Each row shows a province name with its cities laid
 * out as tappable chips in a FlexboxLayout. Data only grows through appendData. A city tap is
 * reported through the delegate, which is looked up at click time.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.ProvinceItem;

/**
 * 地区选择列表：每行一个省份及其城市
 */
public class LocationSelectAdapter extends BaseAdapter {

    public interface CityItemOnClickDelegate {
        void onClick(CityItem cityItem);
    }

    /**
     * These are package-visible so the holder and subclasses can share them. The context is used
     * only to resolve colors.
     */
    Context mContext;
    LayoutInflater mInflater;
    List<ProvinceItem> data;
    private CityItemOnClickDelegate cityItemOnClickDelegate;

    public LocationSelectAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        data = new ArrayList<>();
    }

    public void setCityItemOnClickDelegate(CityItemOnClickDelegate delegate) {
        this.cityItemOnClickDelegate = delegate;
    }

    /**
     * 追加数据
     */
    public void appendData(List<ProvinceItem> provinceItems) {
        // A null list adds nothing, but the list is still told to refresh.
        if (null != provinceItems) {
            data.addAll(provinceItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ProvinceItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle. The holder is kept in the
        // view's tag so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zr_adapter_location_select_item, parent, false);
            holder = new ViewHolder();
            holder.province = convertView.findViewById(R.id.province);
            holder.city_list = convertView.findViewById(R.id.city_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProvinceItem item = getItem(position);
        holder.province.setText(item.getProvince());
        // A recycled row still holds the previous province's chips. Without clearing them, cities
        // would pile up across rebinds.
        holder.city_list.removeAllViews();
        // One chip is inflated per city on every bind. A province with 10 cities adds 10 TextViews
        // each time the row scrolls into view.
        for (CityItem cityItem : item.getCityItems()) {
            TextView city = (TextView) mInflater.inflate(R.layout.zr_adapter_location_select_city_item, holder.city_list, false);
            city.setText(cityItem.getCity());
            //已开通服务的城市 isHot 为 "1"，未开通的置灰
            city.setTextColor(mContext.getColor("1".equals(cityItem.getIsHot()) ? R.color.zr_base_textcolor_s1 : R.color.zr_base_textcolor_s3));
            city.setOnClickListener(v -> {
                // The delegate is read when the chip is tapped, so one set after binding still
                // receives clicks.
                if (cityItemOnClickDelegate != null) cityItemOnClickDelegate.onClick(cityItem);
            });
            holder.city_list.addView(city);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView province;
        FlexboxLayout city_list;
    }
}
