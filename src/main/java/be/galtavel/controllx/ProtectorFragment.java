/*
 * Runs a side-by-side page load. Each reload blanks both web views, loads the next address into
 * one at once and into the other after a random delay of 1000 to 1499 ms, then animates the
 * progress bar to that delay. Addresses are taken in turn from a list that wraps around. Building
 * the view also wires the reload button and registers the rate prompt, whose positive answer turns
 * banner ads off. The options menu toggles the boot-up counter that the dashboard activity reads.
 */
package be.galtavel.controllx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import be.galtavel.controllx.app.ControllXApplication;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.ObjectAnimator;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.Random;

public class ProtectorFragment extends DashFragment {

    @InjectView(R.id.slow)
    WebView slow;
    @InjectView(R.id.fast)
    WebView fast;
    @InjectView(R.id.btnReload)
    Button btnReload;
    @InjectView(R.id.pbProgress)
    ProgressBar pbProgress;


    /**
     * Walked in turn by urlIndex; the index advances only when the delayed load runs.
     */
    String[] urls = {
            "https://www.googledrive.com/host/EXAMPLE_FILE_ID_1",
            "https://www.googledrive.com/host/EXAMPLE_FILE_ID_2",
            "https://www.googledrive.com/host/EXAMPLE_FILE_ID_3",
            "https://www.googledrive.com/host/EXAMPLE_FILE_ID_4",
            "https://www.googledrive.com/host/EXAMPLE_FILE_ID_5",
            "https://www.googledrive.com/host/EXAMPLE_FILE_ID_5"
    };


    /**
     * Bound to the looper of the thread that creates the fragment; the delayed load runs on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Shared by both loads of one reload: fast reads it at once, and slow reads it in the delayed
     * runnable before incrementing it.
     */
    int urlIndex = 0;


    private SharedPreferences prefs;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ControllXApplication)getActivity().getApplication()).inject(this);
        // Without this, onCreateOptionsMenu below is never called.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protector, container, false);
        ButterKnife.inject(this, view);
        prefs = getActivity().getSharedPreferences("ControlX", Context.MODE_PRIVATE);

        // updateUI sets the bar's max before reload animates the bar towards the delay.
        updateUI();
        pleaseRate();
        reload();
        return view;
    }







    public void reload() {
        // A plain WebViewClient keeps link navigation inside the views instead of handing it to a
        // browser.
        slow.setWebViewClient(new WebViewClient());
        fast.setWebViewClient(new WebViewClient());
        // Blanking both views first makes each reload start from an empty page.
        slow.loadUrl("about:blank");
        fast.loadUrl("about:blank");


        fast.loadUrl(urls[urlIndex]);
        Random rand = new Random();
        // nextInt(500) gives 0 to 499, so speedgain is 1000 to 1499 ms. Against the max of 1500, a
        // delay of 1200 fills the bar to 80%.
        final int speedgain = rand.nextInt(500) + 1000;
        // A reload before the last one's delay has passed replaces its pending load.
        handler.removeCallbacksAndMessages(null);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slow.loadUrl(urls[urlIndex]);
                    urlIndex++;
                    // Wraps after the last entry, so six loads bring the index back to the first
                    // address.
                    if(urlIndex == urls.length)
                        urlIndex = 0;
                    ObjectAnimator animation = ObjectAnimator.ofInt(pbProgress, "progress", speedgain);// animate the progress bar towards the speed gain
                    animation.setDuration(500); //in milliseconds
                    // Decelerate moves the bar quickly at first and slowly near the target.
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }
            }, speedgain);


    }

    private void pleaseRate() {
        // The library shows the rate dialog only once its install-day, launch-count and reminder
        // thresholds set here are met.
        AppRate.with(getActivity())
                .setInstallDays(0)
                .setLaunchTimes(5)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        // The positive answer hides the dashboard banner from the next time the
                        // dashboard is created.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            track("protector", "adquestion", "YES", 0);
                            SharedPreferences.Editor prefsEdit = prefs.edit();
                            prefsEdit.putBoolean("ads", false);
                            prefsEdit.commit();
                        }
                        else {
                            // Any other answer is only recorded, and ads stay on.
                            track("protector", "adquestion", "NO", 0);
                        }
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(getActivity());
    }

    private void updateUI() {


        // Matches the upper bound of speedgain, so the animated progress never exceeds the max.
        pbProgress.setMax(1500);





        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Starts a new comparison; reload itself cancels the previous one's pending delayed
               // load.
               reload();
            }
        });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem item;
        inflater.inflate(R.menu.settings, menu);
        // A counter of 0 or above shows the item checked; only a negative value, such as the -1
        // written below, shows it unchecked. The first item of the settings menu is taken as the
        // boot-up toggle.
        int bootups = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(getString(R.string.bootup_config), 0);
        if(bootups < 0) {
            item = menu.getItem(0);
            item.setChecked(false);
        }
        else {
            item = menu.getItem(0);
            item.setChecked(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chkBootup:
                // The check state is flipped by hand. Writing -1 makes the dashboard open the
                // protector screen on fresh starts, and 0 makes it show the analyzer once more.
                if (item.isChecked()) {
                    track("protector", "bootup", "OFF", 0);
                    item.setChecked(false);
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt(getString(R.string.bootup_config), -1).commit();
                } else {
                    track("protector", "bootup", "ON", 0);
                    item.setChecked(true);
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt( getString(R.string.bootup_config),  0).commit();
                }
                break;

            default:

               break;
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
