/*
 * Shows the attachment files of an event news detail in a RecyclerView, one row per
 * FiActivityFileListBean held in mData. onBindViewHolder picks an icon from the file's extension
 * via getFileImageResouse, shows the name (or 无 when null) and the creation time, and a tap passes
 * imageUrl joined with the file address to the listener. setData replaces the whole list, while
 * add, remove, prepend and append edit it in place and fire the matching change notice.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventNewsDetailResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * 活动动态详情的附件列表
 */
public class EventNewsDetailFileListAdapter extends RecyclerView.Adapter<EventNewsDetailFileListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The adapter's own list; setData copies the caller's entries into it, so later changes to the
     * caller's list do not show here.
     */
    private List<EventNewsDetailResp.DataBasic.FiActivityFileListBean> mData = new ArrayList<>();

    private final Context mContext;
    private OnItemClickListener mClickListener;
    /**
     * Prefix joined to each file address on click; with the default empty string the listener gets
     * the bare address.
     */
    private String imageUrl = "";

    public EventNewsDetailFileListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setData(List<EventNewsDetailResp.DataBasic.FiActivityFileListBean> data) {
        mData.clear();

        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void remove(int location) {

        // location must lie in 0..size-1 or remove throws; notifyItemRemoved lets just that row
        // animate out instead of rebinding every row.
        mData.remove(location);
        notifyItemRemoved(location);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_event_news_detail_file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventNewsDetailResp.DataBasic.FiActivityFileListBean eventDetailFileBasic = getItem(position);
        holder.iv_image.setImageResource(getFileImageResouse(eventDetailFileBasic.getFileAddress()));
        holder.tv_name.setText(Optional.ofNullable(eventDetailFileBasic.getFileName()).orElse("无"));
        holder.tv_date.setText(DateTimeTools.changeLongToDateString(eventDetailFileBasic.getFileCreatetime()));

        holder.root_view.setOnClickListener((view) -> {
            if (mClickListener != null) {
                // Looks the item up at click time by the holder's current position, so rows
                // shifted by add or remove still send their own file.
                mClickListener.onItemClick(imageUrl + getItem(holder.getAdapterPosition()).getFileAddress());
            }
        });
    }

    /**
     * Maps the text after the last dot to an icon, matching case exactly: "plan.docx" gives the
     * word icon, "sheet.xls" the excel icon and "photo.PNG" the image icon, while "sheet.XLSX" or
     * a name with no dot such as "readme" falls to the default word icon.
     */
    private int getFileImageResouse(String url) {
        if (TextUtils.isEmpty(url))
            return R.mipmap.icon_event_detail_file_image;

        // split drops trailing empty parts, so an address of just "." yields an empty array and
        // takes the image icon in the else branch, while "a." yields ["a"] and the default word
        // icon.
        String[] parts = url.split("\\.");
        if (parts != null && parts.length > 0) {
            switch (parts[parts.length - 1]) {
                case "doc":
                case "docx":
                    return R.mipmap.icon_event_detail_file_word;
                case "xls":
                case "xlsx":
                    return R.mipmap.icon_event_detail_file_excel;
                case "jpg":
                case "JPG":
                case "png":
                case "PNG":
                case "pdf":
                case "PDF":
                    return R.mipmap.icon_event_detail_file_image;
                default:
                    return R.mipmap.icon_event_detail_file_word;
            }
        } else {
            return R.mipmap.icon_event_detail_file_image;
        }
    }

    public EventNewsDetailResp.DataBasic.FiActivityFileListBean getItem(int pos) {
        return mData.get(pos);
    }

    /**
     * Returns the live list, not a copy; edits made through it send no change notice, so the view
     * is not told about them.
     */
    public List<EventNewsDetailResp.DataBasic.FiActivityFileListBean> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //在指定位置插入单个选项:
    public void add(int position, EventNewsDetailResp.DataBasic.FiActivityFileListBean item) {
        // position may range from 0 to size inclusive; outside that range add throws.
        mData.add(position, item);
        notifyItemInserted(position);
    }

    //向前面插入一组数据:
    public void prepend(List<EventNewsDetailResp.DataBasic.FiActivityFileListBean> items) {
        // The list passed must be non-null, unlike append; notifyDataSetChanged rebinds every row
        // rather than animating the inserted ones.
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    //向后面插入一组数据:
    public void append(List<EventNewsDetailResp.DataBasic.FiActivityFileListBean> items) {
        // Null or empty input adds nothing but still triggers a full refresh.
        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_date;
        View root_view;

        public ViewHolder(View view) {
            super(view);
            root_view = view;
            iv_image = view.findViewById(R.id.iv_image);
            tv_name = view.findViewById(R.id.tv_name);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String url);
    }
}
