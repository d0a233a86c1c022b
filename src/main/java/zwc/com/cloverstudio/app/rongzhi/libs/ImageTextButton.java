/*
 * Badge-capable text button built on BGABadgeTextView that adds a short hide call and a badge-text
 * reader.
 */
package zwc.com.cloverstudio.app.rongzhi.libs;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

/**
 * 图文按钮：图片（drawableTop）和文字，右上角可显示数字角标
 */
public class ImageTextButton extends BGABadgeTextView {

    /**
     * The two-argument constructor is the one that layout inflation calls for a view declared in
     * XML.
     */
    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideBadge() {
        hiddenBadge();
    }

    /**
     * 当前显示的角标文字，未显示角标时为空串
     */
    public String getBadgeText() {
        return isShowBadge() ? getBadgeViewHelper().getBadgeText() : "";
    }
}
