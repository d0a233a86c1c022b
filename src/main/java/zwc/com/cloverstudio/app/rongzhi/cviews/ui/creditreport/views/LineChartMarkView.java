/*
 * Marker popup for a line chart. It shows the highlighted entry's x value, turned into text by the
 * formatter passed in, and places itself above the touched point.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("ViewConstructor")
public class LineChartMarkView extends MarkerView {

    private ValueFormatter xAxisValueFormatter;
    private TextView tv_date;
    private TextView tv_text_0;
    private TextView tv_text_1;
    private TextView tv_text_2;

    public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter) {

        super(context, R.layout.zr_layout_credit_level_markview);

        this.xAxisValueFormatter = xAxisValueFormatter;

        tv_date = findViewById(R.id.tv_date);
        tv_text_0 = findViewById(R.id.tv_text_0);
        tv_text_1 = findViewById(R.id.tv_text_1);
        tv_text_2 = findViewById(R.id.tv_text_2);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The formatter gets null as its axis argument. The date text is set before
        // super.refreshContent, which measures and lays out the marker, so its size fits the new
        // text.
        tv_date.setText(xAxisValueFormatter.getFormattedValue(e.getX(),null));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally over the point and lifts it by its full height. For
        // example, width 200 and height 80 give an offset of (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
