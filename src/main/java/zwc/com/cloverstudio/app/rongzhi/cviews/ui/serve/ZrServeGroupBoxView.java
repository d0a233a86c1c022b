/*
 * Shows a titled box of image-and-text buttons laid out four per row, and reports each tap to a
 * delegate along with the box title. The header text and the row container come from an inflated
 * layout. initBy sets the title and then appends the items. Each append call starts its own rows,
 * so a partly filled last row from an earlier call is not topped up. Taps go through one shared
 * listener, which does nothing while no delegate is set.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrServeGroupBoxView extends ConstraintLayout {
    Context context;

    TextView serve_gb_header_name;
    LinearLayout serve_gb_button_container;


    /**
     * Receives taps. It may stay null, in which case taps are ignored.
     */
    private ZrServeGroupBoxViewDelegate delegate;

    public void setDelegate(ZrServeGroupBoxViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrServeGroupBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrServeGroupBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrServeGroupBoxView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with attachToRoot true makes the layout's views children of this box, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.zr_view_serve_group_box, this, true);

        serve_gb_header_name = findViewById(R.id.serve_gb_header_name);
        serve_gb_button_container = findViewById(R.id.serve_gb_button_container);
    }


    public void initBy(String title, List<ServeBtnItem> items) {
        setTitle(title);
        append(items);
    }

    public void setTitle(String title) {
        // A null title is shown as an empty header rather than being passed to setText.
        String s = Optional.ofNullable(title).orElse("");
        serve_gb_header_name.setText(s);
    }

    public void append(List<ServeBtnItem> items) {
        // A null list adds nothing. An empty list also adds nothing, because the loop never runs.
        if (items == null) return;

        LinearLayout buttonRow = null;
        for (int i = 0; i < items.size(); i++) {
            // Every fourth index opens a new row. For six items, indexes 0–3 fill the first row
            // and 4–5 go in a second row. Index 0 always opens a row, so buttonRow is never null
            // when a button is added.
            if (i % 4 == 0) {
                buttonRow = new LinearLayout(getContext());
                buttonRow.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getResources().getDimensionPixelOffset(R.dimen.serve_imagetext_btn_height)
                        ));
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 1, combined with each button's zero width and 0.25 weight, gives
                // every button a quarter of the row. A row holding only two buttons therefore
                // leaves half its width empty.
                buttonRow.setWeightSum(1);

                serve_gb_button_container.addView(buttonRow);
            }

            ZrServeImageTextBtn btn = new ZrServeImageTextBtn(getContext());
            btn.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0.25f
            ));

            ServeBtnItem item = items.get(i);
            btn.setTitle(item.getTitle());
            btn.setImage(item.getIconUrl());

            // All buttons share one listener, which tells them apart only by the view passed to
            // onClick.
            btn.setOnClickListener(onClickListener);

            buttonRow.addView(btn);
        }
    }

    /**
     * The title is read from the header view at click time, so a later setTitle changes what is
     * reported. The cast holds because this listener is only attached to ZrServeImageTextBtn
     * instances in append.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ZrServeGroupBoxView.this.delegate != null) {
                ZrServeGroupBoxView.this.delegate.itemOnClick(ZrServeGroupBoxView.this.serve_gb_header_name.getText().toString(),
                        (ZrServeImageTextBtn) v
                );
            }
        }
    };


    /**
     * Plain holder for one button's icon URL and label, read once when append builds the button.
     */
    public static class ServeBtnItem {
        private String iconUrl;
        private String title;


        public ServeBtnItem(String iconUrl, String title) {
            this.iconUrl = iconUrl;
            this.title = title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public interface ZrServeGroupBoxViewDelegate {

        /**
         * 点击事件,参数1:box标题, 参数2:按钮
         */
        void itemOnClick(String boxTitle, ZrServeImageTextBtn btn);
    }

}
