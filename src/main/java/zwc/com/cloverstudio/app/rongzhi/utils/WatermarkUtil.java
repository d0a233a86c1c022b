/*
 * Draws a faint text watermark tiled at -30 degrees, either onto any Canvas or through a
 * transparent view added over a page's content. Settings are chained on a fresh instance from
 * getInstance. show then adds a WatermarkView whose every draw calls addWaterMarkToCanvas. Keep
 * the returned view to pass to removeWatermark. subWaterMark builds the text from up to three
 * parts.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面水印：文字按 -30° 斜向平铺
 */
public class WatermarkUtil {

    /**
     * Text size in pixels; it also sets the row spacing, which is six times this value.
     */
    private int textSize = 36;
    /**
     * Gap in pixels between one copy of the text and the next copy on the same row.
     */
    private int hSpaceWidth = 200;

    public static WatermarkUtil getInstance() {
        return new WatermarkUtil();
    }

    public WatermarkUtil setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public WatermarkUtil setHSpaceWidth(int hSpaceWidth) {
        this.hSpaceWidth = hSpaceWidth;
        return this;
    }

    /**
     * 机构名 姓名 手机号，空项不显示
     */
    public static String subWaterMark(String org, String name, String phone) {
        StringBuilder builder = new StringBuilder();
        // Empty or null parts are skipped and the rest are joined by single spaces, so ("A", null,
        // "C") gives "A C".
        for (String s : new String[]{org, name, phone}) {
            if (!TextUtils.isEmpty(s)) {
                if (builder.length() > 0) builder.append(" ");
                builder.append(s);
            }
        }
        return builder.toString();
    }

    public void show(Activity activity, String msg) {
        show(activity, (ViewGroup) activity.findViewById(android.R.id.content), msg);
    }

    public View show(Context context, ViewGroup rootView, String msg) {
        View view = new WatermarkView(context, msg);
        // MATCH_PARENT gives the overlay the root's size, and adding it last draws it above the
        // existing children.
        rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeWatermark(ViewGroup rootView, View watermarkView) {
        rootView.removeView(watermarkView);
    }

    public void addWaterMarkToCanvas(int w, int h, String msg, Canvas canvas) {
        if (TextUtils.isEmpty(msg)) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 0x1A (26 of 255), about 10% opaque.
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(msg);
        // With the defaults, a 300 px wide text repeats every 500 px across and every 216 px down.
        float stepX = textWidth + hSpaceWidth;
        float stepY = textSize * 6f;
        // Rotating moves the corners outside the unrotated grid. Covering -diagonal to +diagonal
        // on both axes fills the whole view: 1080x1920 gives 2202.
        int diagonal = (int) Math.sqrt(w * w + h * h);
        // Saving before the rotation and restoring after it keeps the rotation off anything drawn
        // later on this canvas.
        canvas.save();
        canvas.rotate(-30, w / 2f, h / 2f);
        for (float y = -diagonal; y < diagonal; y += stepY) {
            for (float x = -diagonal; x < diagonal; x += stepX) {
                canvas.drawText(msg, x, y, paint);
            }
        }
        canvas.restore();
    }

    private class WatermarkView extends View {
        private final String msg;

        WatermarkView(Context context, String msg) {
            super(context);
            this.msg = msg;
            // A non-clickable view does not consume touches, so taps reach the views underneath.
            setClickable(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Reads the current size on each draw, so the tiling follows layout changes.
            addWaterMarkToCanvas(getWidth(), getHeight(), msg, canvas);
        }
    }
}
