package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;

/** Stand-in for the GraphView 3 API: one bar a point, from the point down to the bottom. */
public class BarGraphView extends GraphView
{
    public BarGraphView(Context context, String title)
    {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, float[] xs, float[] ys)
    {
        float width = (float) getWidth() / xs.length;
        for (int k = 0; k < xs.length; k++)
        {
            canvas.drawRect(k * width, ys[k], (k + 1) * width - 1, getHeight(), paint);
        }
    }
}
