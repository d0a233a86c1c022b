/*
 * Tip dialog showing a header, a body text and an optional image, which are filled in through
 * setInfo. The views are bound in the constructor, so setInfo can be called before show.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrMemberImgTipsDialog extends Dialog {

    private ZrMemberImgTipsDialogDelegate delegate;

    private TextView tv_header;
    private TextView tv_content;
    private ImageView iv_image;

    public void setDelegate(ZrMemberImgTipsDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrMemberImgTipsDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_member_img_tips);

        tv_header = findViewById(R.id.tv_header);
        tv_content = findViewById(R.id.tv_content);
        iv_image = findViewById(R.id.iv_image);
    }

    /**
     * Null texts show as empty. The image is set only for a positive resource id, so passing 0
     * keeps whatever image the layout or an earlier call left there.
     */
    public void setInfo(String header, String content, int imageResource) {
        tv_header.setText(Optional.ofNullable(header).orElse(""));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        if (imageResource > 0) {
            iv_image.setImageResource(imageResource);
        }
    }

    public interface ZrMemberImgTipsDialogDelegate {

        void onCancelClick();

        void onSureClick();
    }
}
