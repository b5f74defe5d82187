package com.jjoe64.graphview;

/** Stand-in for the GraphView 3 API: labels and grid are never drawn, so these only exist. */
public class GraphViewStyle
{
    public void setNumVerticalLabels(int numVerticalLabels) {}

    public void setGridStyle(GridStyle gridStyle) {}

    public enum GridStyle
    {
        NONE
    }
}
