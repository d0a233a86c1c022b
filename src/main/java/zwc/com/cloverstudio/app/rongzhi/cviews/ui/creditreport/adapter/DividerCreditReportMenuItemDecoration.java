/*
 * Adds a gap of space pixels below each grid row except the last, and paints a bar dividerHeight
 * tall centered in that gap across the parent's width inside its padding. getItemOffsets reserves
 * the gap for each item and onDraw paints one bar per row from the row's first item. Both use
 * isLastRow, so the bottom row gets neither a gap nor a bar. Rows come from adapter position
 * divided by span count, which assumes each item takes one span; layout managers other than
 * GridLayoutManager count as one column.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 信用报告菜单(网格)的行间分隔：行与行之间留出space的间距，间距中间画一条dividerHeight高的横线
 */
public class DividerCreditReportMenuItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    public DividerCreditReportMenuItemDecoration(int space, int dividerHeight, int color) {
        this.space = space;
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isLastRow(parent, parent.getChildAdapterPosition(view))) {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            //每行的第一个画整行的线
            if (position % spanCount != 0 || isLastRow(parent, position)) {
                continue;
            }
            // Centers the bar in the gap: with space 20 and dividerHeight 2, the bar runs from
            // bottom+9 to bottom+11.
            int top = child.getBottom() + (space - dividerHeight) / 2;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as a single column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(RecyclerView parent, int position) {
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With span 3 and 7 items, the last row index is 6/3 = 2, so position 6 is last and
        // position 5 (row 1) is not. With 0 items, (−1)/3 truncates to 0.
        return position / spanCount >= (itemCount - 1) / spanCount;
    }
}
