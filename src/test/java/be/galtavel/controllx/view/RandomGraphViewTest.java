package be.galtavel.controllx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import be.galtavel.controllx.ControllxDashboardTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.functions.Func1;

@RunWith(RobolectricTestRunner.class)
public class RandomGraphViewTest {

    @Test
    public void infiniteBarChartFromCodeKeepsAppendingInAWindowOf100() throws Exception {
        final RandomGraphView graph = new RandomGraphView(RuntimeEnvironment.getApplication(), false);
        final int[] steps = {0};
        final boolean[] completed = {false};
        graph.setInfinite(true);
        graph.setRandomFunc(new Func1<Double, Double>() {
            public Double call(Double x) {
                return 0.5;
            }
        });
        graph.setCallback(new RandomGraphView.GraphCallback() {
            public void complete() {
                completed[0] = true;
            }

            public void addProgress() {
                steps[0]++;
            }
        });
        graph.setSpeed(2);
        ControllxDashboardTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return steps[0] > 150;
            }
        });
        assertFalse(completed[0]);
        assertEquals(100, graph.seriesRnd.getValues().length);
        assertEquals(0.5, graph.seriesRnd.getValues()[99].y, 0);
    }
}
