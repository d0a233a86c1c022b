/*
 * Renders one monitored company's summary row: a one-character avatar and the name, the rating,
 * the undealt and dealt counts, the join date and a risk icon. init inflates the layout and caches
 * its views, and setData maps a MonitorBasic onto them, normalising the rating, the date format
 * and the severity code along the way. A null MonitorBasic leaves the row unchanged.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class ZrMonitorItemView extends ConstraintLayout {

    Context context;

    QMUIRoundButton rbtn_image;
    TextView tv_name;
    TextView tv_level;
    TextView tv_undo;
    TextView tv_do;
    TextView tv_date;
    ImageView small_label_icon;


    public ZrMonitorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ZrMonitorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrMonitorItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with attachToRoot true puts the views under this layout, so they must exist
        // before the lookups that follow.
        LayoutInflater.from(context).inflate(R.layout.zr_views_monitor_itemview, this, true);

        rbtn_image = findViewById(R.id.rbtn_image);
        tv_name = findViewById(R.id.tv_name);
        tv_level = findViewById(R.id.tv_level);
        tv_undo = findViewById(R.id.tv_undo);
        tv_do = findViewById(R.id.tv_do);
        tv_date = findViewById(R.id.tv_date);
        small_label_icon = findViewById(R.id.small_label_icon);

    }


    public void setData(MonitorBasic monitorBasic) {
        if (monitorBasic != null) {
            // A null or empty name clears both the name and the avatar. Otherwise the avatar shows
            // the first UTF-16 char, so "Acme Ltd" gives "A".
            String text = monitorBasic.getCompanyName();
            if (!TextUtils.isEmpty(text)) {
                tv_name.setText(text);
                int length = text.length();
                if (length > 0) {
                    rbtn_image.setText(text.substring(0, 1));
                } else {
                    rbtn_image.setText("");
                }
            } else {
                rbtn_image.setText("");
                tv_name.setText("");
            }


            // The rating is normalised for display. Null or empty shows the placeholder; a
            // digits-only value gets an "R" prefix ("5" becomes "R5"); values like "R5" or "AA"
            // are shown unchanged.
            String level = monitorBasic.getRating();
            if (level == null || level.isEmpty()) {
                level = "暂无";
            } else if (!level.contains("R") && level.matches("[0-9]+")) {
                level = "R" + level;
            }

            tv_level.setText(level);
            tv_undo.setText(String.valueOf(monitorBasic.getUndeal()));
            tv_do.setText(String.valueOf(monitorBasic.getDeal()));

            // A digits-only start date is treated as epoch milliseconds and formatted by
            // DateTimeTools; any other text is shown raw after the same label.
            if (monitorBasic.getStartDate().matches("[0-9]+")) {
                tv_date.setText("加入时间：" + DateTimeTools.changeMillisecondToDateStyleA(Long.parseLong(monitorBasic.getStartDate())));
            } else {
                tv_date.setText("加入时间：" + monitorBasic.getStartDate());
            }


            // The severity string is parsed as an int. A non-numeric or null value throws, the
            // exception is swallowed and i stays 0, which clears the icon below.
            int i = 0;
            try {
                i = Integer.parseInt(monitorBasic.getAlertSeverity());
            } catch (Exception e) {

            }

            // Codes 1 to 4 map to the low, middle, high and severe icons, so "2" shows
            // ic_middle_risk. Any other number clears the image, so a recycled row drops its old
            // icon.
            if (i == 3) { //高
                small_label_icon.setImageResource(R.mipmap.ic_high_risk);
            } else if (i == 2) { //中
                small_label_icon.setImageResource(R.mipmap.ic_middle_risk);
            } else if (i == 1) { //低
                small_label_icon.setImageResource(R.mipmap.ic_low_risk);
            } else if (i == 4) {
                small_label_icon.setImageResource(R.mipmap.ic_severe_risk);
            } else {
                small_label_icon.setImageBitmap(null);
            }
        }
    }

}
