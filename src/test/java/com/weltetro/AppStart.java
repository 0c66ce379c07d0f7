/*
 * Builds the main activity, then the settings activity, then a preview wallpaper engine, in that
 * order. Each gets one second of main-looper time to settle before it is drawn into an ARGB bitmap
 * and saved as a PNG. Nothing is asserted; the three image files are the result.
 */
package com.weltetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: runs the app under Robolectric as a device would and writes what it shows to target/start/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.start();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor advances the looper clock and runs every task falling due within that second, so
        // posted and delayed work has run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save("main", draw(main.getWindow().getDecorView()));

        Activity settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save("settings", draw(settings.getWindow().getDecorView()));

        Host.Wallpaper wallpaper = Host.attachPreview();
        // NATIVE graphics make no surface for the engine: the start gives it the display's size.
        DisplayMetrics display = wallpaper.getResources().getDisplayMetrics();
        wallpaper.engine.onSurfaceChanged(wallpaper.engine.getSurfaceHolder(), PixelFormat.RGBA_8888,
                display.widthPixels, display.heightPixels);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bitmap is sized from the wallpaper's screenWidth and screenHeight, read only after
        // the surface change above has been handled.
        Bitmap frame = Bitmap.createBitmap(wallpaper.screenWidth, wallpaper.screenHeight, Bitmap.Config.ARGB_8888);
        wallpaper.engine.drawScene(new Canvas(frame));
        save("wallpaper", frame);
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(String name, Bitmap bitmap) throws Exception {
        File file = new File("target/start/" + name + ".png");
        // mkdirs creates target/start on the first run. Its result is not checked, so a failure
        // only shows when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
