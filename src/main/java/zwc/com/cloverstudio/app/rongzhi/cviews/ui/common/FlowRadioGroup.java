/*
 * RadioGroup that places its RadioButtons left to right and wraps to a new row when the next child
 * would pass the right padding edge. onMeasure and onLayout run the same wrap rules over the
 * measured sizes, so the rows laid out match the size that was reported. Margins count toward each
 * child's footprint, and GONE children take no space. Exclusive checking is inherited from
 * RadioGroup.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 流式布局的RadioGroup：子RadioButton一行放不下时换行，同一时间只选中一个
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中的RadioButton的位置，未选中时为-1
     */
    public int getCheckedRadioButtonIndex() {
        // When nothing is checked, findViewById gets NO_ID and returns null, so indexOfChild gives
        // -1. A checked button that is not a direct child also gives -1.
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width left for children after the horizontal padding is removed.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // RadioGroup's own LayoutParams extend MarginLayoutParams, which the cast on the next
            // line relies on.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 guard means a child wider than the whole row goes on a row of its own
            // instead of leaving an empty row. For example, with maxWidth 300 and three children
            // 120 wide, the third would end at 360, so it wraps to x = 0 and y = the first row's
            // height. usedWidth stays 240.
            if (x > 0 && x + w > maxWidth) {
                //换行
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // resolveSize uses the exact size under EXACTLY and caps the content size under AT_MOST.
        // The height adds the last row, which never hits the wrap step.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the final bounds, not the measure spec. The two are normally equal,
        // which keeps the breaks the same as in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // The left margin offsets the child within its slot. x already includes the margins of
            // the children before it on the row.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
