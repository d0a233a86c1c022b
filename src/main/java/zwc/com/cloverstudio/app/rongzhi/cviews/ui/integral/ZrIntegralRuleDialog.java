/*
 * A dialog styled with CustomDialog that shows the integral rule layout with one of two rule
 * groups visible. The constructor sets the content and looks up both groups, so setType can be
 * called at any time after construction to choose between them.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.integral;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrIntegralRuleDialog extends Dialog {

    private Group group_jrjg;//金融机构规则group
    private Group group_qy;//企业规则

    public ZrIntegralRuleDialog(Context context) {
        super(context, R.style.CustomDialog);  //设置样式
        setContentView(R.layout.zr_dialog_integral_rule);
        // Outside touches are ignored, so the iv_close icon is the on-screen way to dismiss.
        setCanceledOnTouchOutside(false);

        group_jrjg = findViewById(R.id.group_jrjg);
        group_qy = findViewById(R.id.group_qy);

        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
    }

    /**
     * 设置 显示的内容
     *
     * @param userRole user role
     */
    public void setType(String userRole) {
        // Only the exact string "1" shows group_jrjg. Null, empty or any other value falls through
        // to group_qy, so exactly one group is visible after each call.
        if ("1".equals(userRole)) {//金融机构
            group_jrjg.setVisibility(View.VISIBLE);
            group_qy.setVisibility(View.GONE);
        } else {
            group_jrjg.setVisibility(View.GONE);
            group_qy.setVisibility(View.VISIBLE);
        }
    }

}
