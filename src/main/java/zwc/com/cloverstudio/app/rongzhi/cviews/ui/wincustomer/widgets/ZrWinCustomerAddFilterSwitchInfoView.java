/*
 * Shows a collapsible filter row with a title, a content text and an on/off switch, and exchanges
 * the switch state as the strings "1" and "0". Once a delegate is set, every change of the switch
 * reaches it as onItemClick, whether the user flips it or setData or setCheckState changes it. The
 * close icon folds or unfolds the content area.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.views.ZrWinCustomerAddFilterInfoItemView;

public class ZrWinCustomerAddFilterSwitchInfoView extends FrameLayout implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_close;
    private Switch sw_switch;
    private LinearLayout ll_content;
    private ViewDelegate delegate;
    Context context;

    public void setDelegate(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrWinCustomerAddFilterSwitchInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrWinCustomerAddFilterSwitchInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrWinCustomerAddFilterSwitchInfoView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_win_customer_add_filter_switch_info, this, true);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        iv_close = findViewById(R.id.iv_close);
        sw_switch = findViewById(R.id.sw_switch);
        ll_content = findViewById(R.id.ll_content);

        // CompoundButton calls this only when the checked state actually changes, so setting the
        // current value again sends no callback.
        sw_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (delegate != null) {
                    delegate.onItemClick();
                }
            }
        });
        iv_close.setOnClickListener(this::onClick);
    }

    /**
     * Null texts show as empty. setChecked goes through the listener above, so a value that
     * differs from the current state notifies the delegate.
     */
    public void setData(String title, String content, boolean check) {
        tv_title.setText(Optional.ofNullable(title).orElse(""));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        sw_switch.setChecked(check);
    }

    /**
     * Returns "1" when the switch is checked and "0" otherwise.
     */
    public String getCheckState() {
        return sw_switch.isChecked() ? "1" : "0";
    }

    /**
     * Only the exact string "1" checks the switch; null, "0", "true" or any other value unchecks
     * it. If the state changes, the delegate is notified.
     */
    public void setCheckState(String s) {
        sw_switch.setChecked(TextUtils.equals("1", s) ? true : false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                showHideContent();
            }
            break;
        }
    }

    /**
     * Any state other than VISIBLE counts as hidden, so an INVISIBLE area is shown on the next
     * click.
     */
    private void showHideContent() {
        if (ll_content.getVisibility() == View.VISIBLE) {
            ll_content.setVisibility(View.GONE);
            iv_close.setImageResource(R.mipmap.icon_win_customer_off);
        } else {
            ll_content.setVisibility(View.VISIBLE);
            iv_close.setImageResource(R.mipmap.icon_win_customer_on);
        }
    }

    /**
     * Passes onItemClick through to this view's delegate when one is set, and drops it otherwise.
     */
    public ZrWinCustomerAddFilterInfoItemView.ZrWinCustomerAddFilterInfoItemViewDelegate delegate4ItemView = new ZrWinCustomerAddFilterInfoItemView.ZrWinCustomerAddFilterInfoItemViewDelegate() {
        @Override
        public void onItemClick() {
            if (delegate != null) {
                delegate.onItemClick();
            }
        }
    };

    /**
     * Called on every switch change. It carries no arguments, so a receiver reads the new value
     * through getCheckState.
     */
    public interface ViewDelegate {
        void onItemClick();
    }
}
