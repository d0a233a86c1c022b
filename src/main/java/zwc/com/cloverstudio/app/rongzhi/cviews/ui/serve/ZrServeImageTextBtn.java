/*
 * A LinearLayout that inflates one image view and one label to form a single icon-over-text
 * button. The image view is a Fresco SimpleDraweeView, which loads from a URI. setTitle and
 * getTitle go through the label itself, so the button keeps no title field of its own.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.serve;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrServeImageTextBtn extends LinearLayout {

    Context context;

    SimpleDraweeView serve_itb_btn_image;
    TextView serve_itb_btn_title;

    public ZrServeImageTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrServeImageTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrServeImageTextBtn(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_view_serve_imagetext_btn, this, true);
        serve_itb_btn_image = findViewById(R.id.serve_itb_btn_image);
        serve_itb_btn_title = findViewById(R.id.serve_itb_btn_title);
    }


    public void setTitle(String text) {
        // A null title becomes an empty label, so getTitle returns "" rather than null.
        String s = Optional.ofNullable(text).orElse("");
        serve_itb_btn_title.setText(s);
    }

    public String getTitle() {
        return serve_itb_btn_title.getText().toString();
    }

    public void setImage(String url) {
        // A null or empty URL leaves the current image in place instead of clearing it.
        if (!TextUtils.isEmpty(url)) {
            serve_itb_btn_image.setImageURI(Uri.parse(url));
        }
    }


}
