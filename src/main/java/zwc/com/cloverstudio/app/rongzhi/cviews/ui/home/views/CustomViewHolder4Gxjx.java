/*
 * Builds each banner page by inflating the same static layout, whatever the position or data item.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ms.banner.holder.BannerViewHolder;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.CustomData;

public class CustomViewHolder4Gxjx implements BannerViewHolder<CustomData> {

    @Override
    public View createView(Context context, int position, CustomData data) {
        View view = LayoutInflater.from(context).inflate(R.layout.zr_banner_custom_item_gxjx, null);
        return view;
    }
}
