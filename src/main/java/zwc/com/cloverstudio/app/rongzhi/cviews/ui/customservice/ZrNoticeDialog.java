/*
 * Full-screen notice dialog that shows scrollable text and cannot be closed by the back key or an
 * outside tap. The layout is inflated in the constructor, so setContent works right after
 * construction.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrNoticeDialog extends Dialog {

    private TextView tv_content;

    private Context mContext;

    public ZrNoticeDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
        setContentView(R.layout.zr_dialog_notice);

        Window window = this.getWindow();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window is stretched to the full display width and height.
        params.width = defaultDisplay.getWidth();
        params.height = defaultDisplay.getHeight();
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);
        // Nothing in this class calls dismiss, so closing is left to the caller.
        setCancelable(false);

        tv_content = findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    public void setContent(String content) {
        // A null content is shown as an empty string.
        tv_content.setText(Optional.ofNullable(content).orElse(""));
    }


}
