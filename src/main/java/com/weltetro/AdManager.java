/*
 * Manages the app's AdMob ads: a banner placed into a caller's layout, named interstitial actions
 * built from string arrays, one rewarded ad, and an app-open ad whose load is handled by
 * AppOpenLoadCallback. getInstance creates the one shared instance and sets up the SDK. initAds
 * must run next to build the actions and preload the rewarded ad, before showAction or
 * showRewardedAd can show anything. Each interstitial or rewarded ad is cleared and reloaded after
 * it is dismissed or fails to show, and results reach the app through the AdListener given to
 * setListener.
 */
package com.weltetro;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.Toast;

import com.VirginMaryLiveWallpaper.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class AdManager {

    /**
     * Callbacks from the ads to the app. onAdClosed receives the action name, "reward" or
     * "appOpen"; AppOpenLoadCallback also sends "appOpen" when no app-open ad will be shown, so
     * the app can go on without waiting.
     */
    public interface AdListener {
        void onAdClosed(String actionName);
        void onAdShown(String actionName);
        void onRewardGranted();
        void onAppStartReady();
    }

    // Action ad klasa
    public class ActionAd {
        /**
         * Matched against the caller's name by showAction, ignoring case.
         */
        String name;
        /**
         * A show happens on every fireThreshold-th counted call; 0 turns the action off.
         */
        int fireThreshold;
        int showCount = 0;
        String adUnitId;
        /**
         * The loaded ad, or null while loading, after a failed load, or after it has been shown or
         * failed to show.
         */
        InterstitialAd interstitial;

        /**
         * Loading starts at construction, so the ad can be ready by the first call that reaches
         * the threshold.
         */
        public ActionAd(String name, String key, int fire, Context context) {
            this.name = name;
            this.fireThreshold = fire;
            this.adUnitId = key;
            loadInterstitial(context);
        }

        private void loadInterstitial(Context context) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    interstitial = null;
                }
            });

        }

        /**
         * A threshold of 0 turns the action off and is not counted. Every other call increments
         * showCount, even when no ad is shown, and the ad shows only on every fireThreshold-th
         * call. True means show was called.
         */
        public boolean showInterstitial(Activity activity) {
            if (fireThreshold == 0) return false;
            showCount++;

            // With a threshold of 3, calls 1 and 2 return false and call 3 shows the ad. If call 3
            // comes while the app is in the background or no ad is loaded, the next chance is call
            // 6.
            if (showCount % fireThreshold == 0 && ForegroundBackgroundListener.isForeground && interstitial != null) {
                // The callback is set before show so that dismissal and show failures are
                // received.
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // An interstitial object can only be shown once, so it is dropped and a
                        // fresh one is loaded for the next threshold hit.
                        interstitial = null;
                        loadInterstitial(activity);
                        if (listener != null) listener.onAdClosed(name);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitial = null;
                        loadInterstitial(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (listener != null) listener.onAdShown(name);
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                });
                interstitial.show(activity);
                return true;
            }

            return false;
        }
    }


    /**
     * Guards the global layout listener, which fires on every layout pass, so each attachBanner
     * loads only one banner.
     */
    private boolean bannerLoaded = false;
    /**
     * The shared instance from getInstance; the static callbacks reach the listener through it.
     */
    private static AdManager ads;

    // Banner
    private AdView banerView;

    // Reward video
    private RewardedAd rewardedAd;


    // Action zahtevi
    private ArrayList<ActionAd> actions = new ArrayList<>();

    // App Start
    AppOpenAd appOpenAd = null;
    /**
     * Set by loadAppOpen and cleared when the ad is shown or by clearAppStartPending.
     * AppOpenLoadCallback shows the ad only while this is true, so clearing it before the load
     * finishes cancels the show.
     */
    boolean appStartPending = false;
    static boolean appOpenShowing = false;
    AdListener listener;
    /**
     * Set by AdProgressTimer when its progress completes and cleared when a new timer starts;
     * while it is true, a newly loaded app-open ad is not shown.
     */
    public static boolean appOpenSuppressed = false;

    private static void onAdsInitialized(InitializationStatus initializationStatus) {

    }

    public void clearAppStartPending() {
        appStartPending = false;
    }

    /**
     * Tells the listener that the app-open ad is about to show. It fires only when showAppStart is
     * "YES" and appOpenShowing is set, and it uses the shared instance's listener rather than this
     * object's.
     */
    final void notifyAppStart(Context activity) {
        if (activity.getString(R.string.showAppStart).equalsIgnoreCase("YES")) {
            if (ads != null) {
                if (appOpenShowing && ads.listener != null) {
                    ads.listener.onAppStartReady();
                }
            }
        }
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore the activity. An
     * admob_app_id of "0" skips SDK setup.
     */
    public static synchronized AdManager getInstance(Activity a) {
        if (ads == null) {
            ads = new AdManager();
            if (!a.getString(R.string.admob_app_id).equalsIgnoreCase("0")) {
                // The request configuration is applied before initialize, so every later request
                // carries it.
                RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
                builder.setTestDeviceIds(Arrays.asList("768AE160910648AC4DB62BBBB11FAF43"));
                RequestConfiguration requestConfiguration = builder.build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                MobileAds.initialize(a, AdManager::onAdsInitialized);
            }
        }
        return ads;
    }

    public AdManager() {
        super();
    }

    /**
     * Waits for a layout pass so the container has a real width for the adaptive size.
     */
    private void onBannerLayout(Activity activity, ViewGroup layout) {
        if (!bannerLoaded) {
            bannerLoaded = true;
            loadBannerAd(activity, layout);
        }
    }

    /**
     * Only acts when showBanner is "YES". It clears the layout, adds a fresh AdView and defers the
     * load to the next layout pass. The listener stays registered, but bannerLoaded stops further
     * passes from reloading.
     */
    private void attachBanner(Activity activity, ViewGroup layout) {
        if (layout != null) {
            if (activity.getString(R.string.showBanner).equalsIgnoreCase("YES")) {
                layout.removeAllViews();
                bannerLoaded = false;
                banerView = new AdView(activity);
                layout.addView(banerView);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(() -> AdManager.this.onBannerLayout(activity, layout));
            }
        }
    }

    /**
     * Static so it can be passed as the reward handler; it reaches the listener through the shared
     * instance.
     */
    private static void onRewardEarned(RewardItem rewardItem) {
        if (ads != null && ads.listener != null) ads.listener.onRewardGranted();
    }

    /**
     * The unit id and size must both be set on the AdView before loadAd.
     */
    private void loadBannerAd(Activity activity, ViewGroup layout) {
        banerView.setAdUnitId(activity.getString(R.string.banner_adMob));
        AdSize adSize = getBannerSize(activity, layout);
        banerView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        banerView.loadAd(adRequest);
    }

    /**
     * Returns at once while an ad is already held, so repeated initAds calls do not replace it. A
     * unit id of "0" turns rewarded ads off.
     */
    private void loadRewardedAd(Context activity) {
        if (rewardedAd != null) return;
        if (!activity.getString(R.string.admob_reward_ad).equalsIgnoreCase("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, activity.getString(R.string.admob_reward_ad), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    rewardedAd = null;
                }
            });
        }
    }

    /**
     * appStartPending is set before the load starts, so AppOpenLoadCallback knows a show is wanted
     * when the load completes.
     */
    public void loadAppOpen(Activity a) {
        if (a.getString(R.string.showAppStart).equalsIgnoreCase("YES")) {
            appStartPending = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    a, a.getString(R.string.appStart_admob), request,
                    new AppOpenLoadCallback(this, a));
        }
    }

    /**
     * Uses the first action whose name matches, ignoring case, and returns whether its ad was
     * shown. An unknown name shows a toast and returns false.
     */
    public boolean showAction(Activity activity, String actionName) {
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).name.equalsIgnoreCase(actionName)) {
                return actions.get(i).showInterstitial(activity);
            }
        }

        Toast.makeText(activity, "Akcija ne postoji!", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Returns true only when show was called, which needs the unit id enabled, the app in the
     * foreground and an ad loaded. The reward arrives through onRewardEarned.
     */
    public boolean showRewardedAd(Activity activity) {
        if (activity == null || activity.getString(R.string.admob_reward_ad).equalsIgnoreCase("0")) {
            return false;
        }

        if (!ForegroundBackgroundListener.isForeground) {
            return false;
        }

        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The field is cleared first because loadRewardedAd returns early while it is
                    // non-null.
                    rewardedAd = null;
                    loadRewardedAd(activity);
                    if (listener != null) listener.onAdClosed("reward");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                    loadRewardedAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdClicked() {

                }
            });

            rewardedAd.show(activity, AdManager::onRewardEarned);
            return true;
        } else {
            return false;
        }
    }

    public void showBanner(Activity activity, ViewGroup layout) {
        destroyBanner();
        attachBanner(activity, layout);
    }

    /**
     * Before the first layout the width is 0, so the screen width is used. For example, 1080 px at
     * density 2.75 gives 392 dp as the ad width.
     */
    public AdSize getBannerSize(Activity activity, ViewGroup layout) {
        //determine the screen width (less decorations) to use for the ad width
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = layout.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Makes the same checks as showRewardedAd except the foreground check.
     */
    public boolean isRewardReady(Context c) {
        if (c == null) return false;
        if (c.getString(R.string.admob_reward_ad).equalsIgnoreCase("0")) {
            return false;
        } else {
            if (rewardedAd != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void destroyBanner() {
        if (banerView != null) {
            banerView.destroy();
            banerView = null;
        }
    }

    /**
     * Actions are built only while the list is empty; later calls just request a rewarded ad
     * again. If the three arrays differ in length, a toast is shown and no actions are added. A
     * non-numeric actionFire entry makes Integer.parseInt throw.
     */
    public void initAds(Context c) {
        // Ucitaj Action zahteve
        if (actions.size() == 0) {
            String[] names;
            String[] keys;
            String[] freq;

            Resources res = c.getResources();
            names = res.getStringArray(R.array.actionNames);
            keys = res.getStringArray(R.array.actionAdMob);
            freq = res.getStringArray(R.array.actionFire);

            // Sve matrice treba da su iste duzine!!!
            if (names.length == keys.length && names.length == freq.length) {
                for (int i = 0; i < names.length; i++) {
                    actions.add(new ActionAd(names[i], keys[i], Integer.parseInt(freq[i]), c));
                }

            } else {
                Toast.makeText(c, "Podesavanja za akcije nisu ispravna!", Toast.LENGTH_LONG).show();
            }
        }

        loadRewardedAd(c);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
    /**
     * Static so AdProgressTimer can set it without an instance.
     */
    public static void setAppOpenSuppressed(boolean b) {
        appOpenSuppressed = b;
    }
}
