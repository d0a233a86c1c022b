/*
 * Binds EventBasic activities into rows of zr_adapter_classroom_activitylist for the pull-to-load
 * base adapter. Each row shows a cover from imageUrl joined with the activity image path, the
 * name, the start time, the enrollment deadline and a status button whose look depends on
 * isIsEnd(). When isIsEnd() is false the row shows 已结束 on a disabled gray button with the over
 * layer visible; when true it shows 报名中 on an enabled white button and hides the layer. A tap
 * sends the id and the negated isIsEnd() value to the listener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * 活动列表
 */
public class ZrClassroomActivitylistAdapter extends BasePullLoadListAdapter<EventBasic, ZrClassroomActivitylistAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;
    /**
     * Host part of each cover address; while empty no cover is loaded and every row's image is
     * cleared.
     */
    private String imageUrl = "";

    public ZrClassroomActivitylistAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new EventBasic();
        noMoreBean = new EventBasic();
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
        return R.layout.zr_adapter_classroom_activitylist;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, int position) {
        EventBasic eventBasic = getItem(position);

        // Loads only when both parts are non-empty; setting null otherwise wipes the picture a
        // recycled row kept from its previous item.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(eventBasic.getActivity_image())) {
            holder.image.setImageURI(imageUrl + eventBasic.getActivity_image());
        } else {
            holder.image.setImageURI((String) null);
        }
        holder.classroom_al_title.setText(Optional.ofNullable(eventBasic.getActivity_name()).orElse(""));
        holder.classroom_al_sub_title.setText("开始时间：" + DateTimeTools.changeLongToDateString(eventBasic.getActivity_starttime()));
        holder.classroom_al_third_title.setText("报名截止时间：" + DateTimeTools.changeLongToDateString(eventBasic.getActivity_enroll_endtime()));
        // Both branches set the text, enabled state, color and overlay visibility, because a
        // recycled holder keeps whatever the previous item left; dropping a setter in one branch
        // would let another item's state show through.
        if (!eventBasic.isIsEnd()) {
            holder.classroom_al_btn_cy.setText("已结束");
            holder.classroom_al_btn_cy.setEnabled(false);
            // Context.getColor(int) needs API 23 or higher; mContext comes from the base class.
            holder.classroom_al_btn_cy.setTextColor(mContext.getColor(R.color.text_gray_666666));
            holder.classroom_rl_over.setVisibility(View.VISIBLE);
        } else {
            holder.classroom_al_btn_cy.setText("报名中");
            holder.classroom_al_btn_cy.setEnabled(true);
            holder.classroom_al_btn_cy.setTextColor(mContext.getColor(android.R.color.white));
            holder.classroom_rl_over.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(view -> {
            if (mClickListener != null) {
                // The flag is inverted before sending, so the listener's isend is true exactly
                // when the row shows 已结束, whereas EventListAdapter passes isIsEnd() unchanged.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getId(), !getItem(holder.getAdapterPosition()).isIsEnd());
            }
        });
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        SimpleDraweeView image;
        TextView classroom_al_title;
        TextView classroom_al_sub_title;
        TextView classroom_al_third_title;
        Button classroom_al_btn_cy;
        RelativeLayout classroom_rl_over;
        View rootView;

        public ViewHolder(View view, int viewType) {
            super(view, viewType);
            // 999 / 998 are the footer and empty-tip rows, which have no item views
            if (viewType != 999 && viewType != 998) {
                rootView = view;
                image = view.findViewById(R.id.classroom_al_image);
                classroom_al_title = view.findViewById(R.id.classroom_al_title);
                classroom_al_sub_title = view.findViewById(R.id.classroom_al_sub_title);
                classroom_al_third_title = view.findViewById(R.id.classroom_al_third_title);
                classroom_al_btn_cy = view.findViewById(R.id.classroom_al_btn_cy);
                classroom_rl_over = view.findViewById(R.id.classroom_rl_over);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id, boolean isend);
    }
}
