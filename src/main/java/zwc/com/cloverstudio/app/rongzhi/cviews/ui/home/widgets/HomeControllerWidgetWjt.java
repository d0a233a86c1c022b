/*
 * Binds one event's details to a home-screen card and reports taps to an optional delegate.
 * setData fills the image, the name, two times formatted by DateTimeTools and the hit count. It
 * then installs click listeners that capture that event, so the latest setData call decides what a
 * tap reports. Tapping the more-button calls onShowMoreClick; tapping the card calls onItemClick
 * with the event id and whether the event has not ended.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class HomeControllerWidgetWjt extends LinearLayout {

    public interface HomeControllerWidgetWjtDelegate {
        void onShowMoreClick();
        void onItemClick(int id, boolean onLine);
    }

    private HomeControllerWidgetWjtDelegate delegate;
    Context context;

    QMUILinearLayout ll_item;

    TextView group_name;
    ImageView right_arrow;
    TextView group_btn_more;

    SimpleDraweeView image;
    TextView title;
    TextView sub_title;
    TextView thrid_title;

    TextView tv_cyr;
    ImageView img_cyr;
    TextView tv_lls;
    ImageView img_las;


    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_wjt, this, true);

        ll_item = findViewById(R.id.ll_item);

        group_name = findViewById(R.id.group_name);
        right_arrow = findViewById(R.id.right_arrow);
        group_btn_more = findViewById(R.id.group_btn_more);

        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        sub_title = findViewById(R.id.sub_title);
        thrid_title = findViewById(R.id.thrid_title);

        tv_cyr = findViewById(R.id.tv_cyr);
        img_cyr = findViewById(R.id.img_cyr);
        tv_lls = findViewById(R.id.tv_lls);
        img_las = findViewById(R.id.img_las);

    }

    public HomeControllerWidgetWjt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetWjt(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetWjt(@NonNull Context context) {
        this(context, null);
    }

    /**
     * eventBasic must not be null, since its getters are called without a check.
     */
    public void setData(EventBasic eventBasic) {
        // The image is replaced only when a non-empty address is given, so an event without one
        // keeps whatever image the view already showed.
        if (!TextUtils.isEmpty(eventBasic.getActivity_image())) {
            image.setImageURI(eventBasic.getActivity_image());
        }
        title.setText(Optional.ofNullable(eventBasic.getActivity_name()).orElse(""));
        // Both time lines put a fixed label in front of DateTimeTools.changeLongToDateString
        // applied to the event's raw value.
        thrid_title.setText("活动时间：" + DateTimeTools.changeLongToDateString(eventBasic.getActivity_starttime()));
        sub_title.setText("报名截止时间：" + DateTimeTools.changeLongToDateString(eventBasic.getActivity_enroll_endtime()));

        // A missing hit count is shown as 0, turned into text with String.valueOf.
        tv_lls.setText(String.valueOf(Optional.ofNullable(eventBasic.getActivity_hits()).orElse(0)));

        // Listeners are set here rather than in init because the item listener needs the event;
        // each call replaces the previous listeners.
        group_btn_more.setOnClickListener(view -> {
            if (delegate != null) {
                delegate.onShowMoreClick();
            }
        });

        ll_item.setOnClickListener(view -> {
            if (delegate != null) {
                // The second argument is the negation of isIsEnd, so an event that has ended
                // reports false.
                delegate.onItemClick(eventBasic.getId(), !eventBasic.isIsEnd());
            }
        });
    }

    public void setDelegate(HomeControllerWidgetWjtDelegate delegate) {
        this.delegate = delegate;
    }
}
