/*
 * A general list row for the "me" screen that inflates zr_views_me_listitem and caches its arrow,
 * icon, title, subtitle and badge. It exposes setters and show/hide calls for these, plus an
 * optional profile photo and switch. The switch works in two steps: showSwitchBtn reveals it and
 * attaches a listener that forwards each checked change to the delegate from setDelegate, while
 * setSwitchBtn sets its state and description. The delegate is read only when a change happens, so
 * it can be set before or after showSwitchBtn. The photo and switch children are looked up on each
 * call rather than cached.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.badgeview.BGABadgeView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrMeNormalItemView extends ConstraintLayout {

    /**
     * Callback for switch changes; isOn is the new checked state, whether the user or code changed
     * it.
     */
    public interface ZrMeListitemViewDelegate {

        /**
         * @param view switch button.
         * @param isOn true: on
         *             false: off
         */
        void switchBtnOnClick(ZrMeNormalItemView view, boolean isOn);
    }

    private Context context;
    private ImageView right_arrow, ic_img;
    private TextView title, sub_title;
    private BGABadgeView bgaBadgeView;
    private ZrMeListitemViewDelegate delegate;

    public ZrMeNormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setDelegate(ZrMeListitemViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrMeNormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrMeNormalItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_views_me_listitem, this, true);
        right_arrow = findViewById(R.id.right_arrow);
        ic_img = findViewById(R.id.ic_img);
        title = findViewById(R.id.title);
        sub_title = findViewById(R.id.sub_title);
        bgaBadgeView = findViewById(R.id.badgeView);

    }

    public String getMainTitle() {
        return title.getText().toString();
    }

    public String getSubTitle() {

        return sub_title.getText().toString();
    }

    public void setTitle(String s) {
        String text = Optional.ofNullable(s).orElse("");
        title.setText(text);
    }

    public void setSubTitle(String s) {
        String text = Optional.ofNullable(s).orElse("");
        sub_title.setText(text);
    }

    public void setImage(int resourceID) {
        ic_img.setImageDrawable(getResources().getDrawable(resourceID, null));
    }

    /**
     * 设置头像
     *
     * @param uri 头像地址
     */
    public void updateProfilePhoto(Uri uri) {
        // Sets the photo through Fresco but leaves its visibility alone; showProfile makes it
        // visible.
        SimpleDraweeView profilePhoto = findViewById(R.id.profile_photo);
        profilePhoto.setImageURI(uri);
    }

    /**
     * hide left image view.
     */
    public void hideLeftImg() {
        ic_img.setVisibility(GONE);
    }

    /**
     * hide right arrow.
     */
    public void hideRightArrow() {
        // INVISIBLE keeps the arrow's space, so the row does not shift; hideLeftImg uses GONE and
        // frees the icon's space instead.
        right_arrow.setVisibility(INVISIBLE);
    }

    /**
     * show gift view.
     */
    public void showGiftView() {
        findViewById(R.id.img_gift).setVisibility(VISIBLE);
    }

    /**
     * show number view.
     *
     * @param message message
     */
    public void showTextBadge(String message) {
        bgaBadgeView.showTextBadge(message);
    }

    /**
     * show profile photo
     */
    public void showProfile() {
        findViewById(R.id.profile_photo).setVisibility(VISIBLE);
    }
    public void hideSubTitle(){
        sub_title.setVisibility(GONE);
    }

    public void showSwitchBtn() {
        Switch switchBtn = findViewById(R.id.switch_btn);
        switchBtn.setVisibility(VISIBLE);
        // Each call replaces the previous listener, so calling this twice still gives one delegate
        // call per change.
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With no delegate set, changes are dropped.
            if (delegate != null) delegate.switchBtnOnClick(this, isChecked);
        });
    }

    /**
     * 设置 switch btn 状态
     * @param isOpen true : checked.
     *               false : unchecked.
     * @param desp 描述内容
     */
    public void setSwitchBtn(boolean isOpen,String desp){
        // setChecked notifies the listener only when the state actually changes. Called after
        // showSwitchBtn, setSwitchBtn(true, ...) on an unchecked switch reports true to the
        // delegate. Called before showSwitchBtn, no listener exists yet, so nothing is reported.
        Switch switchBtn = findViewById(R.id.switch_btn);
        switchBtn.setChecked(isOpen);

        setSwitchBtnDesp(desp);
    }

    public void setSwitchBtnDesp(String desp){
        // Null and empty both hide the description, and any other text is shown. For example,
        // setSwitchBtn(true, null) checks the switch and hides the text.
        desp = Optional.ofNullable(desp).orElse("");
        if (!TextUtils.isEmpty(desp)){
            TextView txt = findViewById(R.id.switch_btn_desp);
            txt.setText(desp);
            txt.setVisibility(VISIBLE);
        }else{
            findViewById(R.id.switch_btn_desp).setVisibility(GONE);
        }
    }

    /**
     * hide number view.
     */
    public void hiddenBadge() {
        bgaBadgeView.hiddenBadge();
    }
}
