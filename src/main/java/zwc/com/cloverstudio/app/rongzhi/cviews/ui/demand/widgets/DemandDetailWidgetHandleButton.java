/*
 * Shows up to four action buttons (gray, orange, blue and red), each tied to a numeric type code,
 * and reports taps back through a delegate. setData hides all four buttons and then reveals those
 * whose code appears in the list, filling in the name and an optional hint line. Taps on the four
 * containers go through the private onClick, which turns the tapped view's id back into the same
 * code before calling onHandleBtnClick. The mapping is 0 gray, 1 red, 2 blue and 3 orange in both
 * directions, so setData and onClick must change together.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailHandleBtnItem;

public class DemandDetailWidgetHandleButton extends LinearLayout {

    Context context;

    ConstraintLayout cl_button_gray;
    ConstraintLayout cl_button_orange;
    ConstraintLayout cl_button_blue;
    ConstraintLayout cl_button_red;

    TextView tv_gray_name;
    TextView tv_gray_hint;

    TextView tv_orange_name;
    TextView tv_orange_hint;

    TextView tv_blue_name;
    TextView tv_blue_hint;

    TextView tv_red_name;
    TextView tv_red_hint;

    /**
     * Receives the type code of a tapped button. While it is null, taps are ignored.
     */
    private DemandDetailWidgetHandleButtonDelegate delegate;


    public DemandDetailWidgetHandleButton(Context context) {
        this(context, null);
    }

    public DemandDetailWidgetHandleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandDetailWidgetHandleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_demand_widget_handle_button, this, true);


        cl_button_gray = findViewById(R.id.cl_button_gray);
        cl_button_orange = findViewById(R.id.cl_button_orange);
        cl_button_blue = findViewById(R.id.cl_button_blue);
        cl_button_red = findViewById(R.id.cl_button_red);

        tv_gray_name = findViewById(R.id.tv_gray_name);
        tv_gray_hint = findViewById(R.id.tv_gray_hint);

        tv_orange_name = findViewById(R.id.tv_orange_name);
        tv_orange_hint = findViewById(R.id.tv_orange_hint);

        tv_red_name = findViewById(R.id.tv_red_name);
        tv_red_hint = findViewById(R.id.tv_red_hint);

        tv_blue_name = findViewById(R.id.tv_blue_name);
        tv_blue_hint = findViewById(R.id.tv_blue_hint);

        // Each lambda forwards to the private onClick, which tells the four containers apart by
        // view id.
        cl_button_gray.setOnClickListener(view -> {
            onClick(view);
        });
        cl_button_orange.setOnClickListener(view -> {
            onClick(view);
        });
        cl_button_blue.setOnClickListener(view -> {
            onClick(view);
        });
        cl_button_red.setOnClickListener(view -> {
            onClick(view);
        });

    }

    /**
     * Every button is hidden first so that codes missing from the new list do not stay visible
     * from an earlier call. With a null or empty list, all four stay hidden.
     */
    public void setData(List<DemandDetailHandleBtnItem> list) {

        cl_button_gray.setVisibility(GONE);
        cl_button_orange.setVisibility(GONE);
        cl_button_blue.setVisibility(GONE);
        cl_button_red.setVisibility(GONE);

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                DemandDetailHandleBtnItem item = list.get(i);
                // Type codes other than 0 to 3 match no branch and are skipped. If two items share
                // a code, the later item's name and hint overwrite the earlier one's on the same
                // button.
                if (item.getType() == 0) {
                    cl_button_gray.setVisibility(VISIBLE);

                    tv_gray_name.setText(Optional.ofNullable(item.getName()).orElse(""));

                    // An empty or null hint hides the hint line instead of leaving a blank space.
                    // The same rule applies to each colour below.
                    if (TextUtils.isEmpty(item.getHint()))
                        tv_gray_hint.setVisibility(GONE);
                    else {
                        tv_gray_hint.setVisibility(VISIBLE);
                        tv_gray_hint.setText(item.getHint());
                    }

                } else if (3 == item.getType()) {
                    cl_button_orange.setVisibility(VISIBLE);
                    tv_orange_name.setText(Optional.ofNullable(item.getName()).orElse(""));

                    if (TextUtils.isEmpty(item.getHint()))
                        tv_orange_hint.setVisibility(GONE);
                    else {
                        tv_orange_hint.setVisibility(VISIBLE);
                        tv_orange_hint.setText(item.getHint());
                    }


                } else if (2 == item.getType()) {
                    cl_button_blue.setVisibility(VISIBLE);
                    tv_blue_name.setText(Optional.ofNullable(item.getName()).orElse(""));

                    if (TextUtils.isEmpty(item.getHint()))
                        tv_blue_hint.setVisibility(GONE);
                    else {
                        tv_blue_hint.setVisibility(VISIBLE);
                        tv_blue_hint.setText(item.getHint());
                    }

                } else if (1 == item.getType()) {
                    cl_button_red.setVisibility(VISIBLE);
                    tv_red_name.setText(Optional.ofNullable(item.getName()).orElse(""));

                    if (TextUtils.isEmpty(item.getHint()))
                        tv_red_hint.setVisibility(GONE);
                    else {
                        tv_red_hint.setVisibility(VISIBLE);
                        tv_red_hint.setText(item.getHint());
                    }
                }

            }

        }

    }

    /**
     * Reverses the mapping in setData; for example, a tap on the orange container reports 3.
     */
    private void onClick(View view) {
        if (delegate == null)
            return;
        if (view.getId() == R.id.cl_button_gray) {
            delegate.onHandleBtnClick(0);
        } else if (view.getId() == R.id.cl_button_orange) {
            delegate.onHandleBtnClick(3);
        } else if (view.getId() == R.id.cl_button_blue) {
            delegate.onHandleBtnClick(2);
        } else if (view.getId() == R.id.cl_button_red) {
            delegate.onHandleBtnClick(1);
        }

    }

    public void setDelegate(DemandDetailWidgetHandleButtonDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the caller registered through setDelegate. The type it receives is one of 0
     * to 3, as mapped in onClick.
     */
    public interface DemandDetailWidgetHandleButtonDelegate {
        void onHandleBtnClick(int type);
    }

}
