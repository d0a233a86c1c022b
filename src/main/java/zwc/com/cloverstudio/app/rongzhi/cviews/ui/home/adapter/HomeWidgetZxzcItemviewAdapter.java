/*
 * Feeds a ListView with PolicyBasic rows, each showing a shortened title, a shortened summary, an
 * image and a formatted release date. The adapter owns one list, which appendData and
 * removeAllData replace or empty before every refresh. getView follows the view-holder pattern: it
 * inflates a row once, stores its child lookups in the row's tag, and reuses them when the list
 * recycles that row.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PolicyBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class HomeWidgetZxzcItemviewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;

    /**
     * Owned list that is never null; callers' lists are copied into it with addAll rather than
     * kept.
     */
    List<PolicyBasic> data;

    public HomeWidgetZxzcItemviewAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        data = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than adding to them: for example, 3 held items followed by a
     * call with 2 leaves 2. A null argument just empties the list.
     */
    public void appendData(List<PolicyBasic> data) {
        if (this.data.size() > 0) {
            this.data.clear();
        }
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeAllData() {
        if (this.data.size() > 0) {
            this.data.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the entry by reference (==) and writes the same object back to that slot, so the
     * list order and size stay the same. The notifyDataSetChanged call is what redraws rows after
     * the object's fields have been changed elsewhere; if there is no match, only the refresh
     * happens.
     */
    public void resetData(PolicyBasic info) {
        int index = 0;
        for (PolicyBasic data : data) {
            if (data == info) {
                this.data.set(index, info);
                break;
            }
            index++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable when the data changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PolicyBasic data = this.data.get(i);
        // A new row is inflated only when the list supplies no recycled view. The holder is stored
        // as its tag so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zr_home_widget_zxzc_itemview, null);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.sub_title = convertView.findViewById(R.id.sub_title);
            viewHolder.thrid_title = convertView.findViewById(R.id.thrid_title);
            viewHolder.button = convertView.findViewById(R.id.button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows whose policy id is 0 are not bound, so a recycled view keeps the previous row's
        // text and image.
        if (data.getPolicyId() != 0) {
            /*
            标题、摘要、时间处理(构造呈现数据，不修改原数据)
             */
            String title = Optional.ofNullable(data.getTitle()).orElse("");
            // Titles longer than 30 characters keep their first 30 and get "..." appended, e.g. 42
            // characters become 30 plus the ellipsis. Titles of 30 or fewer are shown whole.
            if (title.length() > 30) {
                title = title.substring(0, 30) + "...";
            }
            String summary = Optional.ofNullable(data.getSummary()).orElse("");
            // The summary has the same rule with a 15-character limit.
            if (summary.length() > 15) {
                summary = summary.substring(0, 15) + "...";
            }
            long time = data.getReleaseDate();
            viewHolder.title.setText(title);
            viewHolder.sub_title.setText(summary);
            viewHolder.image.setImageURI(Uri.parse(data.getImg()));
            // A release date of zero or below is shown as "-" instead of a formatted date.
            if (time > 0) {
                String timeLabel = DateTimeTools.changeMillisecondToDateStyleB(time);
                viewHolder.thrid_title.setText(timeLabel);
            } else {
                viewHolder.thrid_title.setText("-");
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated row.
     */
    public static class ViewHolder {
        TextView title;

        SimpleDraweeView image;

        TextView sub_title;

        TextView thrid_title;

        TextView button;
    }
}
