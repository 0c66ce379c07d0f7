package com.weltetro;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The host's part that Android does and Robolectric does not: the startup provider and the wallpaper picker. */
final class Host {
    private Host() {
    }

    /** Runs the manifest's androidx.startup provider, as the platform does at process start. */
    static void start() {
        Context context = RuntimeEnvironment.getApplication();
        if (AppInitializer.getInstance(context).isEagerlyInitialized(ProcessLifecycleInitializer.class)) {
            new ProcessLifecycleInitializer().create(context);
        } else {
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
    }

    /** The wallpaper service as the system runs it; it keeps the engine that the attach creates. */
    static class Wallpaper extends WallpaperActivity {
        WallpaperEngine engine;

        @Override
        public Engine onCreateEngine() {
            engine = (WallpaperEngine) super.onCreateEngine();
            return engine;
        }
    }

    static class Connection extends IWallpaperConnection.Stub {
        IWallpaperEngine engine;
        @Override public void attachEngine(IWallpaperEngine e, int displayId) { engine = e; }
        @Override public void engineShown(IWallpaperEngine e) {}
        @Override public ParcelFileDescriptor setWallpaper(String name) { return null; }
        @Override public void onWallpaperColorsChanged(WallpaperColors c, int displayId) {}
        @Override public void onLocalWallpaperColorsChanged(RectF a, WallpaperColors c, int d) {}
    }

    /** Attaches an engine as the wallpaper picker does: a preview, made visible. */
    static Wallpaper attachPreview() throws Exception {
        Wallpaper service = Robolectric.setupService(Wallpaper.class);
        IWallpaperService binder = IWallpaperService.Stub.asInterface(
                service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        Connection connection = new Connection();
        binder.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, true,
                480, 800, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        ShadowLooper.idleMainLooper();
        connection.engine.setVisibility(true);
        ShadowLooper.idleMainLooper();
        return service;
    }
}
