package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GraphView 3 API, which is not served. A view that draws its series itself:
 * x across the points each series holds now, y between the manual bounds. Labels, legend,
 * scaling and grid are never drawn, so their setters only exist.
 */
public abstract class GraphView extends View
{
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    private double minY = 0;
    private double maxY = 1;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context, String title)
    {
        super(context);
    }

    public void addSeries(GraphViewSeries s)
    {
        series.add(s);
        invalidate();
    }

    public void setShowHorizontalLabels(boolean show) {}

    public void setShowVerticalLabels(boolean show) {}

    public void setShowLegend(boolean show) {}

    public void setScalable(boolean scalable) {}

    public void setManualYMaxBound(double max)
    {
        maxY = max;
    }

    public void setManualYMinBound(double min)
    {
        minY = min;
    }

    public GraphViewStyle getGraphViewStyle()
    {
        return graphViewStyle;
    }

    public void redrawAll()
    {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        for (GraphViewSeries s : series)
        {
            GraphViewData[] values = s.getValues();
            if (values.length == 0) continue;
            double minX = values[0].x;
            double rangeX = Math.max(values[values.length - 1].x - minX, 1);
            float[] xs = new float[values.length];
            float[] ys = new float[values.length];
            for (int k = 0; k < values.length; k++)
            {
                xs[k] = (float) ((values[k].x - minX) / rangeX * getWidth());
                ys[k] = (float) ((maxY - values[k].y) / (maxY - minY) * getHeight());
            }
            paint.setColor(s.style.color);
            paint.setStrokeWidth(s.style.thickness);
            drawSeries(canvas, xs, ys);
        }
    }

    /** Draws one series, its points already in view coordinates. */
    protected abstract void drawSeries(Canvas canvas, float[] xs, float[] ys);

    public static class GraphViewData
    {
        public final double x;
        public final double y;

        public GraphViewData(double x, double y)
        {
            this.x = x;
            this.y = y;
        }
    }
}
