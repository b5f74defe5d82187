package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the GraphView 3 API: the points of one series and its style. */
public class GraphViewSeries
{
    final GraphViewSeriesStyle style;
    private final List<GraphViewData> values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewData[] values)
    {
        this.style = style;
        this.values = new ArrayList<GraphViewData>(Arrays.asList(values));
    }

    public GraphViewData[] getValues()
    {
        return values.toArray(new GraphViewData[values.size()]);
    }

    /** Adds a point and drops the oldest beyond maxDataCount; the view always spans what is held. */
    public void appendData(GraphViewData value, boolean scrollToEnd, int maxDataCount)
    {
        values.add(value);
        while (values.size() > maxDataCount) values.remove(0);
    }

    public static class GraphViewSeriesStyle
    {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness)
        {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
