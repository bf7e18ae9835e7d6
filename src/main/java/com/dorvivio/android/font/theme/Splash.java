/*
 * Shows a full-screen dialog that cannot be cancelled while an interstitial ad loads, then lets
 * the user continue with a button. The wait text gives way to the button when the ad loads, fails
 * or four seconds pass, whichever comes first. A button tap shows the ad if it is ready and
 * dismisses the dialog one second later. Closing the ad or leaving the app through it also
 * dismisses the dialog.
 */
package com.dorvivio.android.font.theme;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Dialog {

    protected static final String TAG = "Splash";
    protected Button button;
    protected TextView wait;
    /**
     * Static, so every Splash shares the most recently created handler.
     */
    private static Handler handler;
    private InterstitialAd interstitial;

    public Splash(Activity activity, String interstitial) {
        super(activity, R.style.AppTheme);
        setCancelable(false);
        this.interstitial = new InterstitialAd(activity);
        this.interstitial.setAdUnitId(interstitial);
        this.interstitial.setAdListener(new InterstitialAdListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_splash);
        setCancelable(false);
        interstitial.loadAd(new AdRequest.Builder().addTestDevice("61BEC5ED9BC89C36FB681C6BB1CCA2D0").build());

        handler = new Handler();
        // Fires after four seconds so the user can go on even if the ad never reports back; button
        // and wait are assigned further down, long before it runs.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                button.setVisibility(View.VISIBLE);
                wait.setVisibility(View.INVISIBLE);
            }
        };
        handler.postDelayed(r, 4 * 1000);

        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isEnabled()) {
                    // If the ad has not loaded, the tap skips it and only the delayed dismiss
                    // runs.
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    };
                    // The one-second delay gives the interstitial time to appear before the dialog
                    // is dismissed.
                    handler.postDelayed(r, 1 * 1000);
                }
            }
        });
        wait = findViewById(R.id.wait);
    }

    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            button.setVisibility(View.VISIBLE);
            wait.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            button.setVisibility(View.VISIBLE);
            wait.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            // Leaving the app through the ad ends the splash, the same as closing the ad.
            dismiss();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            dismiss();
        }
    }
}
