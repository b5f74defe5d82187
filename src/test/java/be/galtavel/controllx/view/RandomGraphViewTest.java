/*
 * Tests RandomGraphView, whose Rx timer runs in real time. The graph reports each step through
 * addProgress and reports its end through complete. Steps counts those calls, and
 * ControllxDashboardTest.waitFor drains the main looper until a condition holds. The cases cover
 * an infinite series that keeps a 100-point window, a finite run that completes, and ticking that
 * stops on detach and resumes on reattach.
 */
package be.galtavel.controllx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import be.galtavel.controllx.ControllxDashboardTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.functions.Func1;

@RunWith(RobolectricTestRunner.class)
public class RandomGraphViewTest {

    /** Counts the graph's steps and notes the count at completion (-1 while not completed). */
    private static class Steps implements RandomGraphView.GraphCallback {
        /**
         * count is the number of addProgress calls so far. atComplete stays -1 until complete()
         * fires.
         */
        int count = 0;
        int atComplete = -1;

        public void complete() {
            atComplete = count;
        }

        public void addProgress() {
            count++;
        }

        /**
         * Waits until count is strictly greater than the argument. The parameter hides the field,
         * so the field is read as Steps.this.count.
         */
        void waitForMoreThan(final int count) throws Exception {
            ControllxDashboardTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return Steps.this.count > count;
                }
            });
        }
    }

    @Test
    public void infiniteBarChartFromCodeKeepsAppendingInAWindowOf100() throws Exception {
        RandomGraphView graph = new RandomGraphView(RuntimeEnvironment.getApplication(), false);
        Steps steps = new Steps();
        graph.setInfinite(true);
        // A constant 0.5 makes the y of the newest point predictable.
        graph.setRandomFunc(new Func1<Double, Double>() {
            public Double call(Double x) {
                return 0.5;
            }
        });
        graph.setCallback(steps);
        graph.setSpeed(2);
        // Waiting past 150 steps proves that the infinite graph never completes. It also proves
        // that the series holds only the latest 100 points, because the stub's appendData drops
        // the oldest points beyond maxDataCount.
        steps.waitForMoreThan(150);
        assertEquals(-1, steps.atComplete);
        assertEquals(100, graph.seriesRnd.getValues().length);
        assertEquals(0.5, graph.seriesRnd.getValues()[99].y, 0);
    }

    @Test
    public void finiteChartFromCodeRunsTheDefault100Steps() throws Exception {
        // Without setInfinite, the graph completes on its own.
        final RandomGraphView graph = new RandomGraphView(RuntimeEnvironment.getApplication(), true);
        final Steps steps = new Steps();
        graph.setCallback(steps);
        graph.setSpeed(2);
        ControllxDashboardTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return steps.atComplete >= 0;
            }
        });
        // Completion comes after at least 100 steps.
        assertTrue(steps.atComplete >= 100);
    }

    @Test
    public void chartFromCodeHoldsOneGraphAndTicksOnlyWhileAttached() throws Exception {
        // The graph is added to a real activity's content view, so attach and detach events reach
        // it.
        ViewGroup window = (ViewGroup) Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        RandomGraphView graph = new RandomGraphView(window.getContext(), true);
        Steps steps = new Steps();
        graph.setInfinite(true);
        graph.setCallback(steps);
        window.addView(graph);
        // The graph holds exactly one child graph, and reattaching it at 423 does not add a second
        // one.
        assertEquals(1, graph.getChildCount());
        steps.waitForMoreThan(0);

        // The first sleep and idle drain steps that were already queued. The count taken after
        // them must not grow during the next 200 ms while the graph is detached.
        window.removeView(graph);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        int stopped = steps.count;
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, steps.count);

        window.addView(graph);
        assertEquals(1, graph.getChildCount());
        // Reattaching resumes ticking past the stopped count.
        steps.waitForMoreThan(stopped);
    }
}
