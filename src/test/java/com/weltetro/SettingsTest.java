/*
 * Opens WallpaperSettings in one of two states: after MainActivity has run and its ads have
 * answered, or before the main looper has run any ad answer. It checks the entry and back ads, the
 * background dialog with its locked rows, the unlock broadcast, and the more-apps and privacy
 * rows. PartSelectableList's rows are zero-based, so child, radio button and lock icon index n
 * stand for background bg(n+1). Each test asserts only after Host.idle has run what the ads and
 * dialogs post.
 */
package com.weltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.VirginMaryLiveWallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** The settings as the wallpaper picker opens them after the app has run: ads loaded. */
    private static WallpaperSettings openAfterTheApp() {
        // Running MainActivity for a second lets the shared AdManager load the ads, which the
        // settings then find ready.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(1000);
        return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    /** Opened and resumed, before the main looper has run the ads' answers. */
    private static WallpaperSettings openBeforeTheAdsAnswer() {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).create().start().resume().get();
        // The list binds on the main looper ahead of the ads' answers.
        while (settings.getListView().getAdapter() == null) shadowOf(Looper.getMainLooper()).runOneTask();
        return settings;
    }

    @Test
    public void settingsListTheirRowsAndShowTheEntryAdThenTheBackAdBeforeFinishing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(1000);
        Host.Listener listener = new Host.Listener();
        // The listener is set on the shared singleton before the settings exist, so it hears the
        // entry ad that their creation triggers.
        AdManager.getInstance(main).setListener(listener);
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).create().get();
        Host.idle(100);
        assertEquals(Arrays.asList("shown UlazSettings", "closed UlazSettings"), listener.heard);
        assertTrue(Host.rowKeys(settings).containsAll(Arrays.asList(
                "optionBackground", "optionTwo", "moreAppsPreference", "privacyPolicyPreference")));

        // With the settings as listener, closing the back ad is what lets them finish.
        AdManager.getInstance(settings).setListener(settings);
        settings.onBackPressed();
        assertFalse("the back ad shows first", settings.isFinishing());
        Host.idle(100);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWhenNoAdIsLoaded() {
        // Nothing has answered yet, so no back ad is ready and back finishes without waiting.
        WallpaperSettings settings = openBeforeTheAdsAnswer();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void selectingAnOpenBackgroundStoresItAndCloses() {
        PartSelectableList backgrounds = Host.openBackgrounds(openAfterTheApp());
        assertTrue(backgrounds.isDialogShowing());
        // Child 2 is bg3. idle(0) runs the posted selection before the stored value is read.
        backgrounds.selectionContainer.getChildAt(2).performClick();
        Host.idle(0);
        assertEquals("bg3", Host.prefs().getString("optionBackground", null));
        assertFalse(backgrounds.isDialogShowing());
        assertTrue(backgrounds.radioButtons[2].isChecked());
    }

    @Test
    public void aLockedBackgroundWithoutAReadyVideoOnlySaysItIsLocked() {
        WallpaperSettings settings = openBeforeTheAdsAnswer();
        PartSelectableList backgrounds = Host.openBackgrounds(settings);
        // Index 6 is bg7, one of the backgrounds locked on first run.
        assertEquals(View.VISIBLE, backgrounds.lockIcons[6].getVisibility());
        backgrounds.selectionContainer.getChildAt(6).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.alert_background_locked_message),
                shadowOf(dialog).getMessage().toString());
        // The background stays locked, since no video is ready to unlock it.
        assertTrue(Host.prefs().getBoolean("backgrounds_bg7", false));
    }

    @Test
    public void aReadyVideoUnlocksAndSelectsTheLockedBackground() {
        WallpaperSettings settings = openAfterTheApp();
        PartSelectableList backgrounds = Host.openBackgrounds(settings);
        backgrounds.selectionContainer.getChildAt(6).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.alert_watch_video_to_unlock_message),
                shadowOf(offer).getMessage().toString());
        // After the offer is accepted and 100 ms of looper time pass, bg7 is expected to be
        // unlocked, selected, checked and announced by a toast.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertFalse(Host.prefs().getBoolean("backgrounds_bg7", true));
        assertEquals("bg7", Host.prefs().getString("optionBackground", null));
        assertEquals(View.INVISIBLE, backgrounds.lockIcons[6].getVisibility());
        assertTrue(backgrounds.radioButtons[6].isChecked());
        assertEquals(settings.getString(R.string.background_unlocked_by_watching_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnlockBroadcastWithoutABackgroundNumberIsIgnored() {
        WallpaperSettings settings = openBeforeTheAdsAnswer();
        PartSelectableList backgrounds = Host.openBackgrounds(settings);
        // The first broadcast has no bd_unlock_index extra and the second gives bgX, which has no
        // number. After both, bg6 at index 5 must stay locked.
        String action = settings.getPackageName() + "custom_intent_action";
        settings.sendBroadcast(new Intent(action));
        settings.sendBroadcast(new Intent(action).putExtra("bd_unlock_index", "bgX"));
        Host.idle(0);
        assertEquals(View.VISIBLE, backgrounds.lockIcons[5].getVisibility());
    }

    @Test
    public void aNewListGetsItsOwnMoreAppsRowAndTheShownOneStays() {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        View shown = settings.moreAppsPref.rootLayout;
        ListView list = new ListView(settings);
        // Binding the screen to a second list and laying that list out makes it build its own
        // rows.
        settings.getPreferenceScreen().bind(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // The row already shown stays in the settings' own list, while moreAppsPref.rootLayout now
        // belongs to the row made for the new list.
        assertEquals(settings.getListView(), shown.getParent());
        assertEquals(list, settings.moreAppsPref.rootLayout.getParent());
    }

    @Test
    public void moreAppsOpensTheStoreOrElseTheWebSearchAndReducesADeveloperLink() {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        settings.moreAppsPref.titleText.performClick();
        assertEquals("market://search?q=pub:Weltetro", shadowOf(settings).getNextStartedActivity().getDataString());

        // A developer page link given as moreAppsNalog is expected to become a store search for
        // its id value.
        settings.moreAppsPref.openMoreApps(Host.withValue(settings, R.string.moreAppsNalog,
                "https://play.google.com/store/apps/developer?id=Some+Maker"));
        assertEquals("market://search?q=pub:Some+Maker", shadowOf(settings).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/search?q=pub:Weltetro";
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web URL is given a resolver, so the store link fails and the web search is started
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        settings.moreAppsPref.titleText.performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyOpensItsUrl() {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        settings.privacyPref.rootLayout.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(settings.getString(R.string.privacyPolicyUrl), intent.getDataString());
    }
}
