/*
 * Custom ConstraintLayout for a credit-estimate row that animates its progress bar upward from 0
 * when its window becomes visible. onWindowVisibilityChanged starts setProgressTask, which sets
 * the bar and reposts itself on the bar every 50 ms. The counter lives in the view and is never
 * reset, so once it reaches maxProgress, later visibility changes do not start the animation
 * again.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("NonConstantResourceId")
public class ZrEnterpriseCreditEstimateAdvantageItemView extends ConstraintLayout {

    Context context;

    TextView tv_value;
    TextView tv_title;
    TextView tv_level;
    ProgressBar pb_progress;

    private int progress = 0;
    private int maxProgress = 80;

    public ZrEnterpriseCreditEstimateAdvantageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrEnterpriseCreditEstimateAdvantageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrEnterpriseCreditEstimateAdvantageItemView(Context context) {
        this(context, null);
    }

    private void init(Context cxt, AttributeSet attrs) {

        this.context = cxt;

        LayoutInflater.from(context).inflate(R.layout.zr_views_enterprise_credit_estimate_advantage_itemview, this, true);

        tv_value = findViewById(R.id.tv_value);
        tv_title = findViewById(R.id.tv_title);
        tv_level = findViewById(R.id.tv_level);
        pb_progress = findViewById(R.id.pb_progress);

    }

    @SuppressLint("SetTextI18n")
    public void setData() {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only a visible window starts the run; GONE or INVISIBLE leaves progress where it is.
        if (visibility == View.VISIBLE) {
            if (progress < maxProgress) {
                setProgressTask();
            }
        }

    }

    private void setProgressTask() {

        // Sets the current value and then increments it, so the first call shows 0 and the last
        // shows 79. With maxProgress at 80, that is 80 steps, about 4 seconds at 50 ms each.
        pb_progress.setProgress(progress++);

        if (progress < maxProgress) {
            pb_progress.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setProgressTask();
                }
            }, 50);
        }

    }

}
