/*
 * Shows the first-run analysis screen with two graph views, one of them driven by a sine wave
 * whose slowness is chosen at random. The first graph reports progress and completion through a
 * callback, and each progress call moves the bar forward by one. On completion a continue button
 * fades in and a random intensity is saved to the "ControlX" preferences. Clicking continue hands
 * control to the hosting activity, which must implement OnContinueListener.
 */
package be.galtavel.controllx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.galtavel.controllx.app.ControllXApplication;
import be.galtavel.controllx.view.RandomGraphView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Random;

import rx.functions.Func1;

public class AnalyzerFragment extends DashFragment {

    @InjectView(R.id.layoutGraph)
    RandomGraphView layoutGraph;
    @InjectView(R.id.layoutGraph2)
    RandomGraphView layoutGraph2;
    @InjectView(R.id.pbProgress)
    ProgressBar pbProgress;
    @InjectView(R.id.btnContinue)
    Button btnContinue;
    @InjectView(R.id.txtAnalyzing)
    TextView txtAnalyzing;

    /**
     * Hosting activity, set in onAttach; the continue button calls onContinue on it.
     */
    private OnContinueListener mCallback;
    /**
     * Opened in onCreateView, so it is null until then; the completion callback writes the
     * "intensity" key to it.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ControllXApplication)getActivity().getApplication()).inject(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes a host without the interface fail as soon as the fragment attaches,
        // with a message naming the activity, rather than on the first button click.
        try {
            mCallback = (OnContinueListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnContinueListener");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_controllx_dashboard, container, false);
        // Fields must be bound before the listeners below use them.
        ButterKnife.inject(this, rootView);

        prefs = getActivity().getSharedPreferences("ControlX", Context.MODE_PRIVATE);

        Random rand = new Random();
        // The divisor is 1 to 10 inclusive, so never zero. For example, 4 makes the second graph
        // sin(x/4), a slower wave than sin(x).
        final int divisor = rand.nextInt(10) + 1;

        layoutGraph2.setRandomFunc(new Func1<Double, Double>() {
            @Override
            public Double call(Double x) {

                return Math.sin(x / divisor);
            }
        });



        layoutGraph.setCallback(new RandomGraphView.GraphCallback() {
            @Override
            public void addProgress() {
                // Adds one to the current value on each call, so how far the bar gets depends on
                // how often the graph calls back.
                pbProgress.setProgress(pbProgress.getProgress()+1 );
            }

            @Override
            public void complete() {
                // The button is made visible first and then fades in from alpha 0 to 1 over 500
                // ms.
                btnContinue.setVisibility(View.VISIBLE);
                AnimationSet animationSet =new AnimationSet(true);
                Animation appearance = new AlphaAnimation(0, 1);
                appearance.setDuration(500);

                animationSet.addAnimation(appearance);
                btnContinue.startAnimation(animationSet);
                SharedPreferences.Editor prefsEdit = prefs.edit();
                Random rand = new Random();
                // nextInt(50) yields 0 to 49, so intensity is 20 to 69; for example, a draw of 0
                // stores 20 and a draw of 49 stores 69. commit writes synchronously, and its
                // success flag is ignored here.
                int intensity = rand.nextInt(50) + 20;

                prefsEdit.putInt("intensity", intensity);
                prefsEdit.commit();
            }
        });

        // Fades the label in over one second and back out, forever, because REVERSE plays every
        // second repeat backwards.
        Animation blink = new AlphaAnimation(0, 1);
        blink.setDuration(1000);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        txtAnalyzing.setAnimation(blink);


        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the click first, then lets the activity decide what comes next.
                track("analyzer", "button-clicked", "", 0);
                mCallback.onContinue();
            }
        });



        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Implemented by the activity hosting this fragment; onAttach enforces it.
     */
    public interface OnContinueListener {
        void onContinue();
    }
}
