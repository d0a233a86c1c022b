/*
 * A list row for the "me" screen built from the zr_views_me_jrjg_listitem layout. init inflates
 * the layout into this view and caches its arrow, icon, title, subtitle, badge and bottom line.
 * The public setters and show/hide methods then change those cached children directly. Every
 * constructor funnels into init, so all methods can be called as soon as the view exists. The hide
 * and show calls here have no matching call to undo them.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.badgeview.BGABadgeView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrMeJRJGNormalItemView extends ConstraintLayout {

    private Context context;

    private ImageView right_arrow, ic_img;
    private TextView title, sub_title;
    private BGABadgeView bgaBadgeView;
    private View bottom_line;

    public ZrMeJRJGNormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrMeJRJGNormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrMeJRJGNormalItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_views_me_jrjg_listitem, this, true);
        right_arrow = findViewById(R.id.right_arrow);
        ic_img = findViewById(R.id.ic_img);
        title = findViewById(R.id.title);
        sub_title = findViewById(R.id.sub_title);
        bgaBadgeView = findViewById(R.id.badgeView);
        bottom_line = findViewById(R.id.bottom_line);
    }

    public String getMainTitle() {
        return title.getText().toString();
    }

    public String getSubTitle() {

        return sub_title.getText().toString();
    }

    public void setTitle(String s) {
        // Null becomes an empty string, so the title is cleared rather than set from null, and
        // getMainTitle then returns "".
        String text = Optional.ofNullable(s).orElse("");
        title.setText(text);
    }

    public void setSubTitle(String s) {
        String text = Optional.ofNullable(s).orElse("");
        sub_title.setText(text);
    }

    public void setImage(int resourceID) {
        // Loads the drawable with no theme; the id must name a drawable resource or the lookup
        // throws.
        ic_img.setImageDrawable(getResources().getDrawable(resourceID, null));
    }

    public void setRightArrow(int resourceID) {
        right_arrow.setImageDrawable(getResources().getDrawable(resourceID, null));
    }

    /**
     * hide left image view.
     */
    public void hideLeftImg() {
        ic_img.setVisibility(GONE);
    }

    /**
     * show gift view.
     */
    public void showGiftView() {
        // The gift image is not cached in init, so it is looked up again on each call.
        findViewById(R.id.img_gift).setVisibility(VISIBLE);
    }

    /**
     * show number view.
     *
     * @param message message
     */
    public void showTextBadge(String message) {
        // Shows the given text on the badge until hiddenBadge is called.
        bgaBadgeView.showTextBadge(message);
    }

    /**
     * hide number view.
     *
     */
    public void hiddenBadge() {
        bgaBadgeView.hiddenBadge();
    }

    /**
     * hidden bottom line of View.
     *
     */
    public void hiddenBottomLine(){
        bottom_line.setVisibility(GONE);
    }
}
