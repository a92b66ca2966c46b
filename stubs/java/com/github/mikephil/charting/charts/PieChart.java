// Stands in for MPAndroidChart's PieChart (no served package): draws each entry of its data as a
// slice sized by its share of the total, in the data set's colours, with a centre hole, and the
// percentages when the data set draws values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private float holeRadius = 50f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private CharSequence centerText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    /**
     * Ignored: onDraw always passes the formatter a percentage of the total, while MPAndroidChart
     * passes raw values unless this is on.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    /**
     * Has no effect here, like the rotation, friction, transparent circle and slice text setters,
     * unlike the library.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped and taps select nothing here, whereas MPAndroidChart reports the
     * tapped entry.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void highlightValues(Highlight[] highs) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        float size = Math.min(getWidth(), getHeight());
        if (total <= 0 || size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (set.isDrawValuesEnabled() && data.getValueFormatter() != null) {
                double middle = Math.toRadians(start + sweep / 2);
                float at = radius * (1 + holeRadius / 100f) / 2;
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(data.getValueFormatter().getFormattedValue(entries.get(i).getY() / total * 100f),
                        cx + (float) Math.cos(middle) * at, cy + (float) Math.sin(middle) * at, paint);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy, paint);
        }
    }
}
