/*
 * Binds EventNewsBasic news items into rows of zr_adapter_classroom_activitynews for the
 * pull-to-load base adapter. Each row shows a cover loaded from imageUrl joined with the item's
 * image path, the title, the outline and a publish-time line, and a tap sends the item's id to the
 * listener set with setOnItemClickListener. Holders built for view types 999 and 998 leave every
 * view field null, so only item rows can be bound.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventNewsBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * 活动动态列表
 */
public class ZrClassroomActivityNewsAdapter extends BasePullLoadListAdapter<EventNewsBasic, ZrClassroomActivityNewsAdapter.ViewHolder> {

    public ZrClassroomActivityNewsAdapter(Context context) {
        super(context);
    }

    private OnItemClickListener mClickListener;
    /**
     * Host part of each cover address; while it is empty no cover is loaded.
     */
    private String imageUrl = "";

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new EventNewsBasic();
        noMoreBean = new EventNewsBasic();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_classroom_activitynews;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, int position) {
        EventNewsBasic item = getItem(position);

        // The URI is set only when both prefix and path are non-empty; otherwise null is set,
        // which clears any picture a recycled row was still showing from its previous item.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(item.getInfo_image())) {
            holder.classroom_an_image.setImageURI(imageUrl + item.getInfo_image());
        } else {
            holder.classroom_an_image.setImageURI((String) null);
        }

        // A null title or outline shows as empty text.
        holder.classroom_an_title.setText(Optional.ofNullable(item.getInfo_name()).orElse(""));
        holder.classroom_an_desp.setText(Optional.ofNullable(item.getInfo_outline()).orElse(""));
        holder.classroom_an_fbsj.setText("发布时间：" + DateTimeTools.changeLongToDateString(item.getInfo_createtime()));
        holder.rootView.setOnClickListener(view -> {
            if (mClickListener != null) {
                // Uses the holder's position at click time, so the id matches the item the row
                // shows now even if the list shifted after binding.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getId());
            }
        });
    }


    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        SimpleDraweeView classroom_an_image;
        TextView classroom_an_title;
        TextView classroom_an_desp;
        TextView classroom_an_fbsj;
        View rootView;

        public ViewHolder(View view, int viewType) {
            super(view, viewType);
            // 999 / 998 are the footer and empty-tip rows, which have no item views
            if (viewType != 999 && viewType != 998) {
                rootView = view;
                classroom_an_image = view.findViewById(R.id.classroom_an_image);
                classroom_an_title = view.findViewById(R.id.classroom_an_title);
                classroom_an_desp = view.findViewById(R.id.classroom_an_desp);
                classroom_an_fbsj = view.findViewById(R.id.classroom_an_fbsj);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }
}
