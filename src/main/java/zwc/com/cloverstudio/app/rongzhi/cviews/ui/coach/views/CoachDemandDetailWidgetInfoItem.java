package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

// 预约需求详情信息Item
public class CoachDemandDetailWidgetInfoItem extends LinearLayout {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_APPRAISE = 2;

    TextView tv_title;
    TextView tv_value;
    ImageView iv_file;
    TextView tv_file;

    TextView cwa_appraise;

    Context context;

    private int type = TYPE_TEXT;

    private CoachDemandDetailWidgetInfoItemDelegate delegate;

    public CoachDemandDetailWidgetInfoItem(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetInfoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetInfoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context,attrs);
    }

    /**
     * 初始化文本
     */
    public CoachDemandDetailWidgetInfoItem(Context context, String title, String value, int type) {
        // Chaining to this(context, null) runs init first, so the views exist before the text is
        // set below.
        this(context, null);

        // The type is fixed here. The update and file methods below do nothing unless the type
        // matches.
        this.type = type;

        tv_title.setText(Optional.ofNullable(title).orElse(""));

        if (type == TYPE_TEXT) {
            tv_value.setVisibility(VISIBLE);
            tv_value.setText(Optional.ofNullable(value).orElse(""));
        } else if (TYPE_FILE == type) {
            iv_file.setVisibility(VISIBLE);
            tv_file.setVisibility(VISIBLE);
            tv_file.setText(Optional.ofNullable(value).orElse(""));
        } else if (TYPE_APPRAISE == type) {
            cwa_appraise.setVisibility(VISIBLE);
            // A null value counts as "0". A non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            int appraiseVal = Integer.valueOf(Optional.ofNullable(value).orElse("0"));

            // A lower number means a better rating. Values outside 1..3 set no text, but any
            // positive value still gets the blue color.
            if (appraiseVal == 3) {
                cwa_appraise.setText("不满意");
            } else if (appraiseVal == 2) {
                cwa_appraise.setText("基本满意");
            } else if (appraiseVal == 1) {
                cwa_appraise.setText("满意");
            }
            if (appraiseVal > 0) {
                cwa_appraise.setTextColor(Color.parseColor("#4C8BF5"));
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_info_item, this, true);
        tv_title = findViewById(R.id.tv_title);
        tv_value = findViewById(R.id.tv_value);
        iv_file = findViewById(R.id.iv_file);
        tv_file = findViewById(R.id.tv_file);
        cwa_appraise = findViewById(R.id.cwa_appraise);
    }

    // 更新文本值
    public void updateTextValue(String value) {
        if (type == TYPE_TEXT) {
            tv_value.setText(Optional.ofNullable(value).orElse(""));
        }
    }

    // 获取文件名
    public String getFileName() {
        // Non-file items return an empty string, not their displayed text.
        if(type != TYPE_FILE){
            return "";
        }
        return tv_file.getText().toString();
    }

    // 置空文件
    public void setNoFile(){
        if(type == TYPE_FILE){
            // INVISIBLE keeps the icon's space, so the row layout does not shift. The tag and
            // click listener from an earlier file are left in place.
            iv_file.setVisibility(INVISIBLE);
            tv_file.setText("无");
            tv_file.setTextColor(context.getColor(R.color.def_text_color));
        }
    }

    // 更新上传的文件
    public void updateFileInfo(String fileName, String filePath, View.OnClickListener viewListener) {
        if (type == TYPE_FILE) {
            // A null or empty name is shown as no file.
            if (TextUtils.isEmpty(fileName)) {
                setNoFile();
            } else {
                iv_file.setVisibility(VISIBLE);
                tv_file.setText(fileName);
                // The path is kept on the view so a click listener can read it back with getTag().
                tv_file.setTag(filePath);
                tv_file.setTextColor(context.getColor(R.color.coach_text_blue));
                // A null listener leaves any earlier listener attached.
                if (viewListener != null) {
                    tv_file.setOnClickListener(viewListener);
                }
            }
        }
    }

    public void setDelegate(CoachDemandDetailWidgetInfoItemDelegate delegate) {
        this.delegate = delegate;
    }

    public interface CoachDemandDetailWidgetInfoItemDelegate {

    }
}
