/*
 * Hosts the dashboard and chooses its first screen on a fresh start: the analyzer fragment when
 * the stored boot-up counter is 0, and the protector fragment otherwise. It also loads a banner ad
 * and an interstitial ad. When the analyzer reports continue, the interstitial is shown if it is
 * ready; otherwise the protector fragment replaces the analyzer. Closing the ad, or a later
 * failure of the interstitial load, restarts the activity. The banner is hidden when the "ads"
 * flag in the "ControlX" preferences is false.
 */
package be.galtavel.controllx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ControllxDashboard extends ActionBarActivity implements AnalyzerFragment.OnContinueListener {


    private boolean interstitialShown = false;
    private SharedPreferences prefs;



    /**
     * Loaded once per onCreate; onContinue checks whether it is ready and sets its listener.
     */
    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controllx_dashboard);

        prefs = getSharedPreferences("ControlX", Context.MODE_PRIVATE);
        // Skipped on recreation because the fragment manager restores the previous fragment
        // itself; adding another would stack a second fragment in the container.
        if (savedInstanceState == null) {
            int bootups = PreferenceManager.getDefaultSharedPreferences(this).getInt( getString(R.string.bootup_config),  0);
            // The counter is 0 on first launch by default and is bumped to 1, so the analyzer
            // appears once. ProtectorFragment's menu writes -1 or 0 to the same key, and writing 0
            // brings the analyzer back on the next fresh start.
            if(bootups == 0) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(getString(R.string.bootup_config), bootups+1).commit();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new AnalyzerFragment())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new ProtectorFragment())
                        .commit();
            }


        }



        // Banner request; the emulator and the listed devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("5BC5FEEBAA251CB09D25784EBC318062")
                .addTestDevice("AAAC7B9914FEAF8647DF3D6120FAC305")
                .addTestDevice("AA9235F81E5857ADDB61B1D085FB4833")
                .build();

        // Load interstitial ad
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.adunitid_interstitial));
        // The interstitial request is built separately, and its test list has no emulator entry.
        AdRequest adRequestInter = new AdRequest.Builder()
                .addTestDevice("5BC5FEEBAA251CB09D25784EBC318062")
                .addTestDevice("AAAC7B9914FEAF8647DF3D6120FAC305")
                .addTestDevice("AA9235F81E5857ADDB61B1D085FB4833")
                .build();
        interstitial.loadAd(adRequestInter);


        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The default of true keeps the banner. Only an explicit false, as written by the rate
        // dialog's positive answer in ProtectorFragment, hides it, and the ad has already been
        // requested by then.
        if(!prefs.getBoolean("ads", true))
            findViewById(R.id.adView).setVisibility(View.GONE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    public void displayInterstitial() {
        // Show the interstitial if it is loaded, otherwise go to the next page.
        if (interstitial.isLoaded()) {
            interstitial.show();


        } else {
            nextPage();
        }
    }
    @Override
    public void onContinue() {


        // show returns before the ad is closed, so a listener set afterwards still receives
        // onAdClosed. If the ad was not ready, the page has already changed, and a later load
        // failure still restarts the activity.
        displayInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                refresh();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                refresh();
            }
        });





    }

    public void refresh() {
        // Restarts with the same intent. The new instance gets a null savedInstanceState, so it
        // picks its fragment from the boot-up counter again, which is no longer 0 after the first
        // run unless the menu reset it.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void nextPage() {
        // Replace removes the analyzer, and with no back stack entry, Back does not return to it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.container, new ProtectorFragment())
                .commit();
    }
}
