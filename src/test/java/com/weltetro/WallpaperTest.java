/*
 * Robolectric tests of the live wallpaper: the drawing order of background and sprites, the
 * sprites' pulse, fade and respawn, moving a sprite by touch, visibility handling when a preview
 * and a home-screen engine share one wallpaper, and preference changes reaching it. Before each
 * test, setUp starts Host and attaches a preview wallpaper, and each test then drives that
 * wallpaper's engine directly.
 */
package com.weltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.VirginMaryLiveWallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    Host.Wallpaper wallpaper;

    @Before
    public void setUp() throws Exception {
        Host.start();
        wallpaper = Host.attachPreview();
    }

    /**
     * Reads the drawable id that Robolectric's shadow recorded when the bitmap was created, so
     * tests compare resource ids rather than pixels.
     */
    private static int resourceOf(Bitmap bitmap) {
        return shadowOf(bitmap).getCreatedFromResId();
    }

    @Test
    public void engineDrawsTheChosenBackgroundStretchedAndThenEachSprite() {
        List<Object> drawn = new ArrayList<>();
        // Records calls instead of drawing. The Rect overload adds the bitmap's id and then its
        // destination rect, while the Matrix overload adds only the id.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(resourceOf(bitmap));
                drawn.add(dst);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn.add(resourceOf(bitmap));
            }
        };
        wallpaper.engine.drawScene(canvas);
        assertEquals(R.drawable.bg1, drawn.get(0));
        assertEquals(new Rect(0, 0, 320, 470), drawn.get(1));
        // Two entries for the background (id and rect) plus one id for each of 15 sprites gives
        // 17. Index 2 is therefore the first sprite and index 16 the last.
        assertEquals(2 + 15, drawn.size());
        assertEquals(R.drawable.e1, drawn.get(2));
        assertEquals(R.drawable.e4, drawn.get(16));
    }

    @Test
    public void spritesPulseAndRespawnOnScreenWhenTheyShrinkAway() {
        Sprite sprite = wallpaper.engine.sprites.get(0);
        float scale = sprite.scale;
        int alpha = sprite.alpha;
        wallpaper.engine.updateSprites(null);
        // One update grows the scale by exactly the wallpaper speed and raises alpha by one.
        assertEquals(scale + wallpaper.speed, sprite.scale, 1e-6);
        assertEquals(alpha + 1, sprite.alpha);

        // With the default speed of 0.02, one step takes the scale to 0.99, and the test expects
        // the sprite to be shrinking after it.
        sprite.scale = 0.97f;
        wallpaper.engine.updateSprites(null);
        assertTrue("turns to shrinking", sprite.shrinking);

        // A near-zero scale with x far off screen should trigger a respawn: growth starts again
        // and the position lands inside the screen.
        sprite.scale = 0.02f;
        sprite.x = 5000;
        wallpaper.engine.updateSprites(null);
        assertFalse(sprite.shrinking);
        assertTrue(sprite.x < wallpaper.screenWidth && sprite.y < wallpaper.screenHeight);

        // 249 plus one step gives 250, the alpha the message names as the start of fading.
        sprite.alpha = 249;
        wallpaper.engine.updateSprites(null);
        assertTrue("fades from 250 on", sprite.fading);
    }

    @Test
    public void aTouchMovesASpriteToTheTouchPointAtFullSize() {
        long now = SystemClock.uptimeMillis();
        wallpaper.engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        Host.idle(40);
        Sprite moved = null;
        for (Sprite sprite : wallpaper.engine.sprites) {
            if (sprite.x == 100 && sprite.y == 200) moved = sprite;
        }
        assertTrue("a sprite stands at the touch point", moved != null);
        // The touched sprite must stand exactly at the press coordinates at full scale and
        // opacity.
        assertTrue(moved.scale >= 1 && moved.alpha >= 255);

        wallpaper.engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100f, 200f, 0));
        // Releasing clears the spawned flag, so a later press picks a sprite again.
        assertFalse("the next press moves another", wallpaper.engine.spawned);
    }

    @Test
    public void hidingThePreviewLeavesTheHomeScreenEngineAnimating() throws Exception {
        WallpaperActivity.WallpaperEngine preview = wallpaper.engine;
        // Attaches a second engine to the same wallpaper; the false flag gives the home-screen
        // engine the test name describes.
        WallpaperActivity.WallpaperEngine home = Host.attach(wallpaper, false);
        preview.onVisibilityChanged(true);
        home.onVisibilityChanged(true);
        preview.onVisibilityChanged(false);
        Sprite sprite = home.sprites.get(0);
        float scale = sprite.scale;
        Host.idle(200);
        // The home sprite's scale must still change after the preview is hidden.
        assertNotEquals(scale, sprite.scale, 1e-6);
    }

    @Test
    public void aChangeOfBackgroundOrSpeedInThePreferencesReachesTheWallpaper() {
        assertEquals(0.02f, wallpaper.speed, 1e-6);
        // commit writes synchronously. The string values are expected to turn into the bg3
        // drawable and a speed of 0.04.
        Host.prefs().edit().putString("optionBackground", "bg3").putString("optionTwo", "0.04").commit();
        Host.idle(0);
        assertEquals(R.drawable.bg3, resourceOf(wallpaper.background));
        assertEquals(0.04f, wallpaper.speed, 1e-6);
    }
}
