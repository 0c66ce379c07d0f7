/*
 * Gives each test a process start like a device's and drives the parts Robolectric leaves out.
 * start clears the AdManager singleton and the foreground flag. It then runs the androidx.startup
 * provider, or, when an earlier test in this JVM already ran it, resets ProcessLifecycleOwner
 * through reflection and creates it again. attachPreview and attach bind the wallpaper service,
 * attach an engine through IWallpaperService and make it visible, idling the main looper after
 * each step. The remaining helpers are shortcuts: advancing the main looper, reading the
 * wallpaper's preferences, reading and clicking the settings list, swapping resources, and
 * recording AdManager callbacks.
 */
package com.weltetro;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.preference.Preference;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The host's part that Android does and Robolectric does not: the startup provider and the wallpaper picker. */
final class Host {
    private Host() {
    }

    /**
     * Runs the manifest's androidx.startup provider, as the platform does at process start. A new
     * process also starts without the AdManager and the started activities of an earlier test in
     * this JVM.
     */
    static void start() throws Exception {
        set(AdManager.class, null, "ads", null);
        ForegroundBackgroundListener.isForeground = false;
        Context context = RuntimeEnvironment.getApplication();
        // AppInitializer keeps across tests in this JVM the fact that the initializer ran, so the
        // provider is not set up a second time. Instead the owner's counters go back to zero and
        // both flags to sent, the state of a process with no started activity, before create runs
        // again with this test's application.
        if (AppInitializer.getInstance(context).isEagerlyInitialized(ProcessLifecycleInitializer.class)) {
            Object owner = ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "stopSent", true);
            new ProcessLifecycleInitializer().create(context);
        } else {
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
    }

    /**
     * A null target sets a static field, as start does for AdManager's ads.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The wallpaper service as the system runs it; it keeps the engine that the attach creates. */
    static class Wallpaper extends WallpaperActivity {
        /**
         * Set on each onCreateEngine, so it holds the engine of the latest attach.
         */
        WallpaperEngine engine;

        @Override
        public Engine onCreateEngine() {
            engine = (WallpaperEngine) super.onCreateEngine();
            return engine;
        }
    }

    static class Connection extends IWallpaperConnection.Stub {
        IWallpaperEngine engine;
        /**
         * Only attachEngine keeps what it receives, because attach needs that engine to make it
         * visible. The other callbacks answer with nothing.
         */
        @Override public void attachEngine(IWallpaperEngine e, int displayId) { engine = e; }
        @Override public void engineShown(IWallpaperEngine e) {}
        @Override public ParcelFileDescriptor setWallpaper(String name) { return null; }
        @Override public void onWallpaperColorsChanged(WallpaperColors c, int displayId) {}
        @Override public void onLocalWallpaperColorsChanged(RectF a, WallpaperColors c, int d) {}
    }

    /** Attaches an engine as the wallpaper picker does: a preview, made visible. */
    static Wallpaper attachPreview() throws Exception {
        Wallpaper service = Robolectric.setupService(Wallpaper.class);
        attach(service, true);
        return service;
    }

    /** Attaches one more engine to the service, made visible: a preview, or else the home screen's. */
    static WallpaperActivity.WallpaperEngine attach(Wallpaper service, boolean preview) throws Exception {
        IWallpaperService binder = IWallpaperService.Stub.asInterface(
                service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        Connection connection = new Connection();
        binder.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview,
                480, 800, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The attach is completed by main-looper work, so the looper must run before
        // connection.engine is read. Without it, that field would still be null.
        ShadowLooper.idleMainLooper();
        connection.engine.setVisibility(true);
        ShadowLooper.idleMainLooper();
        // Returns the engine the service created last, which is the one this attach made.
        return service.engine;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then. 0 runs only
        // what is already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(WallpaperActivity.prefsName, 0);
    }

    static List<String> rowKeys(WallpaperSettings settings) {
        List<String> keys = new ArrayList<>();
        ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add(((Preference) adapter.getItem(i)).getKey());
        }
        return keys;
    }

    static PartSelectableList openBackgrounds(WallpaperSettings settings) {
        ListView list = settings.getListView();
        int position = rowKeys(settings).indexOf("optionBackground");
        // performItemClick goes through the list's own click handling with a freshly made row
        // view, as a tap would, so the preference opens its dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return (PartSelectableList) settings.findPreference("optionBackground");
    }

    /** A context whose resources answer one string or string array with another value. */
    static Context withValue(Context base, int id, Object value) {
        Resources real = base.getResources();
        // Shares the real assets, metrics and configuration, so every other id answers as before.
        Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int resId) {
                // Context.getString goes through getResources, so it also sees the swapped value.
                // A value of the wrong type for the call throws ClassCastException.
                return resId == id ? (String) value : super.getString(resId);
            }

            @Override
            public String[] getStringArray(int resId) {
                return resId == id ? (String[]) value : super.getStringArray(resId);
            }
        };
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** Hears what AdManager tells its listener, in order. */
    static class Listener implements AdManager.AdListener {
        /**
         * Each callback appends one entry, so the list shows both order and repeats.
         */
        final List<String> heard = new ArrayList<>();
        @Override public void onAdClosed(String actionName) { heard.add("closed " + actionName); }
        @Override public void onAdShown(String actionName) { heard.add("shown " + actionName); }
        @Override public void onRewardGranted() { heard.add("reward"); }
        @Override public void onAppStartReady() { heard.add("appStartReady"); }
    }
}
