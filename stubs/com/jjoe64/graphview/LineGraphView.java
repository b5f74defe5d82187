package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Stand-in for the GraphView 3 API: a line through the points, each point a dot of the given
 * radius, and with drawBackground the area under the line in the background colour.
 */
public class LineGraphView extends GraphView
{
    private int backgroundColor;
    private float dataPointsRadius;
    private boolean drawBackground;

    public LineGraphView(Context context, String title)
    {
        super(context, title);
    }

    /** The colour of the area under the line, not of the whole view. */
    @Override
    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
        invalidate();
    }

    public void setDataPointsRadius(float radius)
    {
        dataPointsRadius = radius;
    }

    public void setDrawBackground(boolean drawBackground)
    {
        this.drawBackground = drawBackground;
    }

    @Override
    protected void drawSeries(Canvas canvas, float[] xs, float[] ys)
    {
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int k = 1; k < xs.length; k++) line.lineTo(xs[k], ys[k]);
        if (drawBackground)
        {
            Path area = new Path(line);
            area.lineTo(xs[xs.length - 1], getHeight());
            area.lineTo(xs[0], getHeight());
            area.close();
            Paint fill = new Paint(paint);
            fill.setStyle(Paint.Style.FILL);
            fill.setColor(backgroundColor);
            canvas.drawPath(area, fill);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < xs.length; k++) canvas.drawCircle(xs[k], ys[k], dataPointsRadius, paint);
    }
}
