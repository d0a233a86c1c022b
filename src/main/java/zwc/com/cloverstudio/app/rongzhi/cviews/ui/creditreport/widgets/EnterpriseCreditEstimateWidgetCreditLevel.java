/*
 * Shows a heading and a three-series line chart drawn with MPAndroidChart. init inflates the
 * layout and finds both views. It then styles the chart with initLineChart and fills it with
 * showLineChart, so axes, formatter, legend and marker are configured before any data arrives.
 * showLineChart builds three nine-point series, styles each through initLineDataSet and installs
 * them together as one LineData. setData changes only the heading; the chart keeps the series
 * built at construction unless showLineChart is called again.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.views.LineChartMarkView;

public class EnterpriseCreditEstimateWidgetCreditLevel extends ConstraintLayout {
    Context context;
    TextView tv_name;
    LineChart line_chart;

    public EnterpriseCreditEstimateWidgetCreditLevel(@NonNull Context context) {
        this(context, null);
    }

    public EnterpriseCreditEstimateWidgetCreditLevel(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public EnterpriseCreditEstimateWidgetCreditLevel(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        LayoutInflater.from(ctx)
                .inflate(R.layout.zr_enterprise_credit_estimate_widget_credit_level, this, true);
        tv_name = findViewById(R.id.tv_name);
        line_chart = findViewById(R.id.line_chart);

        // Styling runs before the data is set. showLineChart is public, so calling it again
        // replaces the chart data with a freshly built set of the same three series.
        initLineChart();
        showLineChart();

    }

    public void setData(String name) {
        tv_name.setText(Optional.ofNullable(name).orElse(""));
    }

    private void initLineChart() {
        line_chart.setBackgroundColor(Color.WHITE);
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(false);
        line_chart.setDragEnabled(false);
        line_chart.setTouchEnabled(true);
        // The Y values animate in over 2500 ms and the X sweep over 1500 ms.
        line_chart.animateY(2500);
        line_chart.animateX(1500);
        XAxis xAxis = line_chart.getXAxis();
        YAxis leftYAxis = line_chart.getAxisLeft();
        YAxis rightYAxis = line_chart.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X starts at 0 to match the first entry index. Granularity 1 keeps axis steps on whole
        // numbers, which the remainder test in the formatter below relies on.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(Color.parseColor("#F4F4F4"));
        xAxis.setTextColor(Color.parseColor("#999999"));
        // Both Y axes start at 0, so the lowest plotted value, 2 at x 0, sits above the baseline
        // rather than on it.
        leftYAxis.setAxisMinimum(0f);
        rightYAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        rightYAxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        // Left-axis grid lines are drawn dashed, with dash length 5, gap 5 and phase 0.
        leftYAxis.enableGridDashedLine(5f, 5f, 0f);
        leftYAxis.setGridColor(Color.parseColor("#D4D4D4"));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setZeroLineColor(Color.parseColor("#F4F4F4"));
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setTextColor(Color.parseColor("#999999"));
        // The right axis is hidden entirely, so only the left axis draws labels and grid lines.
        rightYAxis.setEnabled(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Only x values leaving remainder 2 when divided by 3 get a label. With entries at
                // x 0 to 8, those are 2, 5 and 8, and every other step gets an empty label. The
                // float value is appended to the prefix as text.
                if (value % 3 == 2) {
                    return "2020/0" + value;
                }
                return "";
            }
        });
        //获得图例
        Legend mLegend = line_chart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        // The legend uses small circles and is centred in a horizontal row above the chart,
        // outside the plot area.
        mLegend.setFormSize(5f);
        mLegend.setTextSize(10f);
        mLegend.setTextColor(Color.parseColor("#666666"));
        mLegend.setXEntrySpace(25f);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //是否绘制在图表里面
        mLegend.setDrawInside(false);

        // The marker view is given the same formatter object as the x axis, is bound to this
        // chart, and is then installed as its marker.
        LineChartMarkView chartMarkView = new LineChartMarkView(context, xAxis.getValueFormatter());
        chartMarkView.setChartView(line_chart);
        line_chart.setMarker(chartMarkView);

        Description description = new Description();
        // A disabled Description keeps the chart from drawing description text in its corner.
        description.setEnabled(false);
        line_chart.setDescription(description);
    }

    /**
     * @param mode        自定义折线是直线还是圆滑
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // The line and its point circles share one colour. Values and fill are turned off, so only
        // the lines and solid dots appear.
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(5f);
        // A null mode falls back to cubic Bezier smoothing. The three calls in showLineChart all
        // pass LINEAR, so they draw straight segments.
        if (mode == null) {
            //折线图的模式，有直线，三阶贝塞尔曲线和阶梯线三种方式可以选择
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    public void showLineChart() {
        // Each series has nine points at x 0 to 8, with y equal to a fixed offset plus x. The
        // offsets are 2, 3 and 4, so at x 8 the values are 10, 11 and 12, and the three lines run
        // parallel one unit apart.
        List<Entry> data1 = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            data1.add(new Entry(i, 2 + i));
        }
        // The label passed here is the text the legend shows next to this series' colour.
        LineDataSet lineDataSet1 = new LineDataSet(data1, "综合评级");
        initLineDataSet(lineDataSet1, Color.parseColor("#FACC14"), LineDataSet.Mode.LINEAR);

        List<Entry> data2 = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            data2.add(new Entry(i, 3 + i));
        }
        LineDataSet lineDataSet2 = new LineDataSet(data2, "财务评级");
        initLineDataSet(lineDataSet2, Color.parseColor("#1890FF"), LineDataSet.Mode.LINEAR);

        List<Entry> data3 = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            data3.add(new Entry(i, 4 + i));
        }
        LineDataSet lineDataSet3 = new LineDataSet(data3, "非财务评级");
        initLineDataSet(lineDataSet3, Color.parseColor("#37C461"), LineDataSet.Mode.LINEAR);

        // All three series go into one LineData, and setData replaces whatever data the chart held
        // before.
        LineData lineData = new LineData(lineDataSet1, lineDataSet2, lineDataSet3);
        line_chart.setData(lineData);
    }
}
