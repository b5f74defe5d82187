/*
 * Shows a line or bar chart of values from a replaceable function, Math.random by default, and
 * keeps adding points on a timer. setup builds the chart with 100 starting points and calls
 * setSpeed, which subscribes this view to an Rx interval whose ticks are mapped through the
 * function. onNext appends each value on the main thread until analyzationTime points have been
 * added, unless infinite is set. The counter i, the series, the chart and the subscription are
 * shared by these steps, and a GraphCallback hears of each point and of the stop.
 */
package be.galtavel.controllx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import java.util.concurrent.TimeUnit;

import be.galtavel.controllx.R;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RandomGraphView extends LinearLayout implements Observer<Double>
{
    private int analyzationTime = 0;
    private boolean infinite = false;
    private boolean lineChart = false;
    private Func1<Double, Double> randomFunc = new Func1<Double, Double>()
    {
        @Override
        public Double call(Double aDouble)
        {
            return Math.random();
        }
    };
    int i = 0;
    GraphViewSeries seriesRnd;
    GraphView graphView;
    private GraphCallback graphCallback;
    private int graphColor;
    private int graphBgColor;


    /**
     * Inflated views only read their attributes here; the chart is built when the view is
     * attached, so edit-mode previews stay empty.
     */
    public RandomGraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RandomGraphView);
        lineChart = typedArray.getBoolean(R.styleable.RandomGraphView_lineChart, true);
        infinite = typedArray.getBoolean(R.styleable.RandomGraphView_infinite, false);
        graphColor = typedArray.getColor(R.styleable.RandomGraphView_graphColor, getResources().getColor(android.R.color.black));
        graphBgColor = typedArray.getColor(R.styleable.RandomGraphView_graphBgColor, getResources().getColor(android.R.color.transparent));
        analyzationTime = typedArray.getInt(R.styleable.RandomGraphView_analyzationTime, 100);
        typedArray.recycle();
    }

    /**
     * Builds the chart at once; graphBgColor and infinite keep their field defaults.
     */
    public RandomGraphView(Context context, boolean lineChart)
    {
        super(context);
        this.lineChart = lineChart;
        // The same defaults as an inflated view without these attributes.
        graphColor = getResources().getColor(android.R.color.black);
        analyzationTime = 100;
        setup();
    }

    /**
     * Takes effect for the next setup's starting points and for every later tick, since both call
     * through this field.
     */
    public void setRandomFunc(Func1<Double, Double> randomFunc)
    {
        this.randomFunc = randomFunc;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if(!isInEditMode())
        {
            setup();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The timer stops with the window; attaching again runs setup, which restarts it.
        if (mRandomDataSubscription != null)
        {
            mRandomDataSubscription.unsubscribe();
        }
    }

    public void setup()
    {
        // A repeated setup (a code-made view being attached, or a reattach) replaces the old graph.
        removeView(graphView);
        if (lineChart)
        {
            graphView = new LineGraphView(getContext(), "");
        }
        else
        {
            graphView = new BarGraphView(getContext(), "");
        }

        // Starting points sit at x 0 to 99, each one the function applied to its own index.
        GraphView.GraphViewData[] data = new GraphView.GraphViewData[100];
        for (int i = 0; i < 100; i++)
        {
            data[i] = new GraphView.GraphViewData(i,  randomFunc.call(new Double(i)));
        }

        seriesRnd = new GraphViewSeries("", new GraphViewSeries.GraphViewSeriesStyle(graphColor,
                getResources().getInteger(R.integer.graph_stroke)), data);

        graphView.addSeries(seriesRnd);
        graphView.setShowHorizontalLabels(false);
        graphView.setShowVerticalLabels(false);
        graphView.setShowLegend(false);
        graphView.setScalable(false);
        // The y range is fixed at -1 to 1 rather than following the data, so Math.random values
        // fill only the upper half.
        graphView.setManualYMaxBound(1);
        graphView.setManualYMinBound(-1);
        graphView.getGraphViewStyle().setNumVerticalLabels(100);
        graphView.getGraphViewStyle().setGridStyle(GraphViewStyle.GridStyle.NONE);

        if (lineChart)
        {
            graphView.setBackgroundColor(graphBgColor);
            ((LineGraphView) graphView).setDataPointsRadius(2f);
            ((LineGraphView) graphView).setDrawBackground(true);
        }
        else
        {
            graphView.setShowVerticalLabels(false);
        }

        addView(graphView);
        // Starting the 50 ms timer last means ticks arrive only after the series they append to
        // exists.
        setSpeed(50);
    }

    private Subscription mRandomDataSubscription;

    public void setSpeed(int intervalMs)
    {
        // Dropping the previous subscription keeps a second timer from feeding the same view.
        if (mRandomDataSubscription != null)
        {
            mRandomDataSubscription.unsubscribe();
        }

        Observable<Long> interval = Observable.interval(intervalMs, TimeUnit.MILLISECONDS);
        randomData = interval.map(new Func1<Long, Double>()
        {
            float v = 0;
            int freq = 1;

            @Override
            public Double call(Long aLong)
            {

                // The tick count, which starts at 0 for each new subscription, is the function's
                // input.
                return randomFunc.call(new Double(aLong));
            }
        });


        // Ticks are produced on a new thread but delivered to onNext on the main thread.
        mRandomDataSubscription = randomData.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())

                .subscribe(this);
    }

    private Observable<Double> randomData;

    @Override
    public void onCompleted()
    {

    }

    @Override
    public void onError(Throwable e)
    {

    }

    /**
     * Read on every tick, so a change affects the running timer.
     */
    public void setInfinite(boolean infinite)
    {
        this.infinite = infinite;
    }

    public void setCallback(GraphCallback cb)
    {
        this.graphCallback = cb;
    }

    /**
     * Read only by setup, so a change shows after the next setup.
     */
    public void setLineChart(boolean lineChart)
    {
        this.lineChart = lineChart;
    }

    @Override
    public void onNext(final Double value)
    {
        // stop after analyzationTime points unless running indefinitely
        if(!infinite && i >= analyzationTime)
        {
            mRandomDataSubscription.unsubscribe();
            if(graphCallback != null) graphCallback.complete();
        }
        else
        {
            // The Handler binds to the current thread's looper, which is the main thread here, so
            // the append runs in a later main-thread message.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Offsetting by 100 continues the x axis after the starting points, so i = 0
                    // becomes x = 100; the last argument caps the series at 100 points.
                    seriesRnd.appendData(new GraphView.GraphViewData(i++ + 100, value), false, 100);
                    graphView.redrawAll();
                    if (graphCallback != null) graphCallback.addProgress();
                }
            });
        }

    }

    /**
     * Both methods are called on the main thread: addProgress for each appended point, and
     * complete when the point limit stops the timer.
     */
    public interface GraphCallback
    {
        void complete();

        void addProgress();
    }
}
