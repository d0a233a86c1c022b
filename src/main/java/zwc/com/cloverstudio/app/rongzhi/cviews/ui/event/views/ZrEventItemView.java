/*
 * Binds one EventBasic record to a fixed item layout with an image, title, start date, address and
 * an overlay. Every constructor funnels into the three-argument one, which calls init once to
 * inflate the layout and cache the child views. setData can then be called any number of times to
 * rebind the same view to another event.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.event.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class ZrEventItemView extends ConstraintLayout {

    Context context;

    ConstraintLayout cl_over;

    SimpleDraweeView
            iv_image;

    TextView
            tv_title,
            tv_date,
            tv_address;


    public ZrEventItemView(Context context) {
        this(context, null);
    }

    public ZrEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrEventItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Passing true attaches the inflated children to this view itself, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.zr_views_event_itemview, this, true);

        cl_over = this.findViewById(R.id.cl_over);
        iv_image = this.findViewById(R.id.iv_image);
        tv_title = this.findViewById(R.id.tv_title);
        tv_date = this.findViewById(R.id.tv_date);
        tv_address = this.findViewById(R.id.tv_address);

    }

    /**
     * A null event returns early, so the views keep whatever the previous bind left in them.
     */
    public void setData(EventBasic eventBasic,String imagePath){
        if (eventBasic==null){
            return;
        }
        // The image URI is imagePath with the image name appended, e.g. "base/" + "a.png" gives
        // "base/a.png". If either part is empty, the image is cleared instead, so a reused view
        // does not keep the old picture.
        if (!TextUtils.isEmpty(eventBasic.getActivityImage())&&!TextUtils.isEmpty(imagePath)){
            iv_image.setImageURI(imagePath+eventBasic.getActivityImage());
        } else {
            // The cast picks the String overload of setImageURI; a bare null would be ambiguous
            // with the Uri overload.
            iv_image.setImageURI((String) null);
        }
        tv_title.setText(Optional.ofNullable(eventBasic.getActivityName()).orElse(""));
        tv_date.setText(DateTimeTools.changeLongToDateString(eventBasic.getActivityStarttime()));
        tv_address.setText(eventBasic.getActivityAddress());
        // The overlay is visible while the event is not ended and removed from layout once isIsEnd
        // is true.
        cl_over.setVisibility(eventBasic.isIsEnd()? GONE:VISIBLE);
    }

}
