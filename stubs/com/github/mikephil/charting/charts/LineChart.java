// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart, which no Maven registry serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served by any
 * Maven registry): a plain view that keeps its data and draws each data set as a line over the
 * x axis and the left y axis ranges, with its fill drawable and, when asked, its values. The axes,
 * legend and description are kept as settings and not drawn; touch does nothing.
 */
public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean dragDecelerationEnabled = true;
    private boolean drawGridBackground;

    /**
     * Only this constructor exists here; the library's LineChart also has (Context) and (Context,
     * AttributeSet, int) ones.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * These touch flags are stored and read nowhere in this stub, unlike the library, where they
     * govern dragging, scaling and pinch zoom.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Takes the axis ranges from the data again.
     */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax());
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the stub draws nothing, whereas the library draws its no-data text.
        if (data == null) {
            return;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        // The content area is just the view less its padding, since axis labels, legend and grid
        // background are not drawn here.
        viewPortHandler.restrainViewPort(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        RectF content = viewPortHandler.getContentRect();
        float density = getResources().getDisplayMetrics().density;
        float xMin = xAxis.getAxisMinimum();
        float xRange = xAxis.getAxisMaximum() - xMin;
        float yMin = axisLeft.getAxisMinimum();
        float yRange = axisLeft.getAxisMaximum() - yMin;

        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path line = new Path();
            for (int j = 0; j < count; j++) {
                Entry entry = set.getEntryForIndex(j);
                xs[j] = content.left + (entry.getX() - xMin) / xRange * content.width();
                ys[j] = content.bottom - (entry.getY() - yMin) / yRange * content.height();
                if (j == 0) {
                    line.moveTo(xs[j], ys[j]);
                } else {
                    line.lineTo(xs[j], ys[j]);
                }
            }

            Drawable fillDrawable = set.getFillDrawable();
            if (set.isDrawFilledEnabled() && fillDrawable != null) {
                Path fill = new Path(line);
                fill.lineTo(xs[count - 1], content.bottom);
                fill.lineTo(xs[0], content.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                fillDrawable.setBounds((int) content.left, (int) content.top, (int) content.right,
                        (int) content.bottom);
                fillDrawable.draw(canvas);
                canvas.restore();
            }

            // No circle is drawn at each entry, unlike the library, whose line data sets draw
            // circles by default.
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, linePaint);

            if (set.isDrawValuesEnabled()) {
                IValueFormatter formatter = set.getValueFormatter();
                valuePaint.setColor(set.getValueTextColor());
                valuePaint.setTextSize(set.getValueTextSize() * density);
                for (int j = 0; j < count; j++) {
                    Entry entry = set.getEntryForIndex(j);
                    // With no formatter a value prints as String.valueOf, e.g. 12f as "12.0"; the
                    // library falls back to its default formatter instead.
                    String text = formatter != null
                            ? formatter.getFormattedValue(entry.getY(), entry, i, viewPortHandler)
                            : String.valueOf(entry.getY());
                    canvas.drawText(text, xs[j], ys[j] - 4 * density, valuePaint);
                }
            }
        }
    }
}
