/*
 * A bottom sheet dialog that adds nothing to QMUIBottomSheet beyond a constructor that passes the
 * context through.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.sheet;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/**
 * 从底部弹出的框，内容由addContentView放入
 */
public class MBottomSheet extends QMUIBottomSheet {

    public MBottomSheet(Context context) {
        super(context);
    }
}
