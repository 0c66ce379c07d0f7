/*
 * Drives the AdManager singleton through initAds, either with the real resources or with one
 * resource swapped by Host.withValue. It then checks the answers of showAction and isRewardReady
 * and the toasts shown. After each initAds the main looper runs for 100 ms, so loading has
 * finished before anything is asked.
 */
package com.weltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.VirginMaryLiveWallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    Activity activity;
    AdManager ads;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton first, so getInstance below builds a fresh manager for this test.
        Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdManager.getInstance(activity);
        // as the process lifecycle sets it while an activity of the app is started
        ForegroundBackgroundListener.isForeground = true;
    }

    @Test
    public void actionArraysThatDoNotPairLoadNoActionsAndUnknownNamesShowNoAd() {
        // Two values where the test expects pairing to fail. initAds must then toast the settings
        // error, and afterwards it knows no action at all.
        ads.initAds(Host.withValue(activity, R.array.actionFire, new String[]{"1", "1"}));
        assertEquals("Podesavanja za akcije nisu ispravna!", ShadowToast.getTextOfLatestToast());
        Host.idle(100);
        assertFalse(ads.showAction(activity, "UlazSettings"));
        assertEquals("Akcija ne postoji!", ShadowToast.getTextOfLatestToast());

        ads.initAds(activity);
        Host.idle(100);
        assertFalse(ads.showAction(activity, "Nepoznata"));
        assertTrue("names match ignoring case", ads.showAction(activity, "ulazsettings"));
    }

    @Test
    public void aFireThresholdOfZeroTurnsTheActionOff() {
        // A threshold of 0 keeps the action from ever showing, which is checked on two calls in a
        // row.
        ads.initAds(Host.withValue(activity, R.array.actionFire, new String[]{"0", "0", "0"}));
        Host.idle(100);
        assertFalse(ads.showAction(activity, "UlazSettings"));
        assertFalse(ads.showAction(activity, "UlazSettings"));
    }

    @Test
    public void aRewardedUnitOfZeroTurnsRewardedAdsOff() {
        android.content.Context off = Host.withValue(activity, R.string.admob_reward_ad, "0");
        ads.initAds(off);
        Host.idle(100);
        assertFalse("nothing was loaded", ads.isRewardReady(activity));

        ads.initAds(activity);
        Host.idle(100);
        assertTrue(ads.isRewardReady(activity));
        // After a real load, the same manager still answers false for the context whose unit id is
        // 0. The test therefore requires the check to read the context it is given.
        assertFalse(ads.isRewardReady(off));
    }
}
