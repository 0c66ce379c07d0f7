/*
 * Runs a 17-second progress bar on an overlay that swallows clicks, then hides the overlay.
 * Starting a timer clears AdManager.appOpenSuppressed and finishing it sets it, so an app-open ad
 * that loads after the progress has completed is not shown. completeProgress ends the progress at
 * once and is also called by the timer's onFinish.
 */
package com.weltetro;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class AdProgressTimer {
    RelativeLayout container;
    public ProgressBar progressBar;
    int progress = 0;
    /**
     * The bar's max is set to this value, so progress is counted in milliseconds.
     */
    int maxTime = 17000; // u milisekundama, deljivo sa 20
    int tickMs = 20;

    CountDownTimer timer;

    public AdProgressTimer(RelativeLayout layout, ProgressBar progressBar) {
        // Reset suppression kad se progress UI pokrene
        AdManager.setAppOpenSuppressed(false);
        this.container = layout;
        this.progressBar = progressBar;
        // Without both views, no timer or click capture is set up, but completeProgress still
        // works.
        if (this.progressBar != null && this.container != null) {
            this.progressBar.setMax(maxTime);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hvata klik da ne prodje do pogleda ispod
                }
            });

            timer = new CountDownTimer(maxTime, tickMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Progress counts ticks rather than reading millisUntilFinished. The upper
                    // bound keeps the bar within its max, and completeProgress fills it at the end
                    // in any case.
                    progress = progress + tickMs;
                    if (progress <= maxTime) {
                        if (AdProgressTimer.this.progressBar != null) AdProgressTimer.this.progressBar.setProgress(progress);
                    }
                }

                @Override
                public void onFinish() {
                    // Signaliziraj kraj timer-a
                    completeProgress();
                }
            }.start();
        }
    }

    private void hideContainer() {
        if (container != null) {
            // Removing the listener lets clicks reach the views below again.
            container.setOnClickListener(null);
            container.setVisibility(View.GONE);
        }
    }

    public void completeProgress() {
        // Cancelling stops onFinish from calling this a second time after an early call.
        if (timer != null) timer.cancel();

        AdManager.setAppOpenSuppressed(true);

        // Uradi finish
        if (progressBar != null) progressBar.setProgress(maxTime);
        Handler handler = new Handler(Looper.getMainLooper());
        // The 200 ms delay keeps the full bar visible briefly before the overlay is hidden.
        handler.postDelayed(this::hideContainer, 200);
    }
}
