/*
 * Runs an animated live wallpaper: each engine draws a stretched background image and fifteen
 * sprites that pulse in size and opacity, redrawing every 40 ms while running. The service holds
 * the settings shared by its engines (background resource and growth speed), read from the
 * "wallpaper_settings" preferences and reloaded whenever those preferences change. Each engine's
 * refresh locks the surface canvas, draws the scene, applies any pending touch spawn, then
 * advances the sprites with updateSprites and reposts itself through the shared handler.
 * Visibility, offset and touch callbacks restart a stopped loop, while hiding or destroying the
 * surface removes the pending frame.
 */
package com.weltetro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.VirginMaryLiveWallpaper.R;

import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends WallpaperService
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * One handler created with the service serves every engine, and each engine posts and removes
     * only its own drawRunnable.
     */
    private final Handler handler = new Handler();
    Bitmap background;
    Random random;
    /**
     * Amount added to or taken from every sprite's scale per frame; it defaults to 0.02 when the
     * preference is absent.
     */
    float speed;
    public static String prefsName = "wallpaper_settings";
    private SharedPreferences prefs;
    public float density;
    /**
     * Set in onSurfaceChanged and used by updateSprites as the exclusive bound for respawn
     * coordinates, so both must be positive before a sprite shrinks out, because Random.nextInt
     * rejects zero.
     */
    int screenWidth;
    int screenHeight;
    double baseScale = 0;
    BitmapFactory.Options decodeOptions;
    @Override
    public void onCreate() {
        super.onCreate();
        // Scale factor that turns the sprite positions written in the engine constructor into
        // pixels.
        density = getResources().getDisplayMetrics().density;

        random = new Random();

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
    }
    /**
     * Ignores the key and reloads both settings on any change, so the next drawScene uses the
     * newly chosen background and updateSprites the new speed.
     */
    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences prefs, String key) {
        String backgroundImg = prefs.getString("optionBackground", getString(R.string.firstPicture));
        speed = Float.valueOf(this.prefs.getString("optionTwo", "0.02"));
        // getIdentifier maps the stored drawable name to a resource id and yields 0 when no
        // drawable has that name.
        int resId = getResources().getIdentifier(backgroundImg, "drawable", getPackageName());
        background = BitmapFactory.decodeResource(getResources(),
                resId);
    }
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * Holds one surface's sprites and draw loop; refresh is the single entry point that draws a
     * frame and schedules the next.
     */
    class WallpaperEngine extends Engine {
        private final Paint paint = new Paint();
        private final Paint bitmapPaint = new Paint();
        /**
         * A value of -1 means no finger is down; spawnSprite acts only when both coordinates are
         * non-negative.
         */
        private float touchX = -1;
        private float touchY = -1;
        // Each engine has its own loop, so hiding the preview leaves the home screen's running.
        private boolean running;
        /**
         * Limits one press to moving a single sprite; only a non-down touch event clears it.
         */
        boolean spawned = false;
        ArrayList<Sprite> sprites = new ArrayList<>();
        /**
         * Posted by refresh after each frame; removing this exact instance stops this engine's
         * loop without touching other engines.
         */
        private final Runnable drawRunnable = new Runnable() {
            public void run() {
                refresh();
            }
        };
        Matrix matrix = new Matrix();
        WallpaperEngine() {
            super();
            paint.setTextSize(72);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setDither(true);

            // Registers the service itself as listener, so setting changes update the service
            // fields shared by every engine.
            prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(WallpaperActivity.this);
            // A null key is accepted because the handler reads both settings whatever the key.
            onSharedPreferenceChanged(prefs, null);

            String backgroundImg = prefs.getString("optionBackground", getString(R.string.firstPicture));
            speed = Float.valueOf(prefs.getString("optionTwo", "0.02"));
            int resId = getResources().getIdentifier(backgroundImg, "drawable", getPackageName());
            background = BitmapFactory.decodeResource(getResources(),
                    resId);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.e1);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.e2);
            Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
            Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
            Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
            Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
            Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
            Bitmap bitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
            Bitmap bitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
            // Each sprite gets its own bitmap instance, since every one is recycled separately
            Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.e1);
            Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.e2);
            Bitmap bitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
            Bitmap bitmap13 = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
            Bitmap bitmap14 = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
            Bitmap bitmap15 = BitmapFactory.decodeResource(getResources(), R.drawable.e4);

            // Positions are rounded to whole pixels: at density 3, 20.3333 * 3 + 0.5 gives about
            // 61.5, which the int cast truncates to 61.
            Sprite sprite = new Sprite(bitmap,  (int) (20.3333*density+0.5),  (int) (533.3333*density+0.5), 0.8f, 1 , 50);
            Sprite sprite2 = new Sprite(bitmap2, (int) (100*density+0.5f), (int) (450.3333*density+0.5), 0.9f, 57, 120);
            Sprite sprite3 = new Sprite(bitmap3, (int) (120*density+0.5f), (int) (500.3333*density+0.5), 0.5f, 27, 180);
            Sprite sprite4 = new Sprite(bitmap4, (int) (200*density+0.5f), (int) (255.3333*density+0.5), 0.7f, 95, 220);
            Sprite sprite5 = new Sprite(bitmap5, (int) (240*density+0.5f), (int) (150.3333*density+0.5), 0.4f, 25, 20);
            Sprite sprite6 = new Sprite( bitmap6,(int) (280*density+0.5f), (int) (350.3333*density+0.5), 0.2f, 95, 255);
            Sprite sprite7 = new Sprite(bitmap7, (int) (35*density+0.5f), (int) (400.3333*density+0.5), 0.5f, 120, 25);
            Sprite sprite8 = new Sprite(bitmap8, (int) (175*density+0.5f), (int) (100.3333*density+0.5), 0.9f, 2, 200);
            Sprite sprite9 = new Sprite(bitmap9, (int) (280*density+0.5f), (int) (300.3333*density+0.5), 0.7f, 25, 200);

            Sprite sprite10 = new Sprite(bitmap10, (int) (50.3333*density+0.5), (int) (533.3333*density+0.5), 0.5f, 250 , 155);
            Sprite sprite11 = new Sprite(bitmap11,(int) (150.3333*density+0.5), (int) (500.3333*density+0.5), 0.72f, 200, 24);
            Sprite sprite12 = new Sprite(bitmap12, (int) (300*density+0.5f), (int) (533.3333*density+0.5), 0.3f, 2, 255);
            Sprite sprite13 = new Sprite(bitmap13, (int) (20*density+0.5f), (int) (250.3333*density+0.5), 0.1f, 25, 200);
            Sprite sprite14 = new Sprite(bitmap14, (int) (180*density+0.5f), (int) (124.3333*density+0.5), 0.4f, 85, 200);
            Sprite sprite15 = new Sprite(bitmap15, (int) (280*density+0.5f), (int) (200.3333*density+0.5),  0.9f, 35, 200);

            // List order is draw order, so later sprites are painted over earlier ones.
            sprites.add(sprite);
            sprites.add(sprite2);
            sprites.add(sprite3);
            sprites.add(sprite4);
            sprites.add(sprite5);
            sprites.add(sprite6);
            sprites.add(sprite7);
            sprites.add(sprite8);
            sprites.add(sprite9);
            sprites.add(sprite10);
            sprites.add(sprite11);
            sprites.add(sprite12);
            sprites.add(sprite13);
            sprites.add(sprite14);
            sprites.add(sprite15);
            // With running still false this first refresh draws at most one frame and posts
            // nothing; the loop starts from a visibility, offset or touch callback.
            refresh();
        }
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent is never called and touch spawning never happens.
            setTouchEventsEnabled(true);
        }
        private float offsetX;
        private float offsetY;
        @Override
        public void onDestroy() {
            super.onDestroy();

            // Removing the pending frame first keeps the loop from drawing sprites whose bitmaps
            // are recycled just below.
            handler.removeCallbacks(drawRunnable);
            for(int i = 0; i < sprites.size(); i++) {
                if(sprites.get(i).bitmap != null) {
                    sprites.get(i).bitmap.recycle();
                    sprites.get(i).bitmap = null;
                }
            }
        }
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            // The offset values are ignored; the callback only restarts a stopped loop.
            if (!running) {
                running = true;
                refresh();
            }
        }
        SurfaceHolder surfaceHolder;
        Canvas canvas;
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // drawScene translates the whole scene by these offsets, so resetting them keeps the
            // background aligned with the new surface.
            offsetX = 0;
            offsetY = 0;

            screenHeight = height;
            screenWidth = width;

            this.getSurfaceHolder();

            canvas = null;
        }
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing running stops a refresh that is already executing from posting another
            // frame.
            running = false;
            handler.removeCallbacks(drawRunnable);
        }
        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            // Only a press records a point; the spawn happens on the next refresh, provided no
            // other event has cleared the point before it runs.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                if (!running) {
                    running = true;
                    refresh();
                }

            }
            else {
                // Move, up and cancel all land here, so holding and dragging does not spawn again
                // and the next press can.
                spawned = false;
                touchX = -1;
                touchY = -1;
            }
            super.onTouchEvent(motionEvent);
        }
        @Override
        public void onVisibilityChanged(boolean visible) {
            // The loop runs exactly while the engine is visible.
            running = visible;
            if (visible) {
                refresh();
                UIApplication.enabled = true;
            } else {
                handler.removeCallbacks(drawRunnable);
                UIApplication.enabled = false;
            }
            // After these steps enabled stays true only when a visible engine is a preview.
            if(!this.isPreview()) {
                UIApplication.enabled = false;
            }
        }
        void drawScene(Canvas canvas) {
            canvas.save();
            canvas.translate(offsetX, offsetY);

            // The solid fill is painted first and the background bitmap is drawn over it.
            canvas.drawColor(Color.parseColor("#F772A7"));

            // The whole background bitmap is stretched to the full canvas, ignoring its aspect
            // ratio.
            canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()),
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight())
                    , bitmapPaint);
            for(int i = 0; i < sprites.size(); i++) {
                Matrix matrix = new Matrix();
                // Scale and rotation apply about the bitmap's top-left corner. The translate then
                // moves it to the sprite's screen position.
                matrix.postScale(sprites.get(i).scale, sprites.get(i).scale);
                matrix.postRotate(sprites.get(i).rotation);
                matrix.postTranslate(sprites.get(i).x, sprites.get(i).y);

                // updateSprites keeps the alpha roughly between 50 and 255.
                paint.setAlpha(sprites.get(i).alpha);
                // The bitmap's top-left corner lands at the sprite's x and y after scaling and
                // rotation.
                canvas.drawBitmap(sprites.get(i).bitmap, matrix, paint);
            }
            canvas.restore();
        }
        void refresh() {
            // The holder is fetched again on each frame rather than relying on the one stored by
            // the previous call.
            surfaceHolder = this.getSurfaceHolder();
            canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    drawScene(canvas);
                    // Spawning after drawing means a moved sprite appears from the following
                    // frame.
                    spawnSprite(canvas);
                }

            } finally {
                try {
                    // The canvas is posted only if it was locked; an IllegalArgumentException from
                    // posting is printed and the loop continues.
                    if (canvas != null)
                        surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Removing before reposting keeps at most one frame pending per engine, even when
            // refresh is also called from callbacks.
            handler.removeCallbacks(drawRunnable);
            if (running) {
                // Sprites advance after the frame is posted, so each frame shows the state from
                // before this update.
                updateSprites(canvas);
                // A 40 ms delay gives about 25 frames per second.
                handler.postDelayed(drawRunnable, 40);
            }
        }
        // On a new touch, moves a random sprite to the touch point at full size and opacity
        void spawnSprite(Canvas canvas) {
            if(touchX >= 0 && touchY >= 0)
                if(!spawned) {
                    spawned = true;
                    // Yields an index from 0 to size-1.
                    int rand = random.nextInt(sprites.size());
                    if(rand < sprites.size()) {
                        // The touch point becomes the sprite's top-left corner, since drawScene
                        // translates the bitmap's origin there.
                        sprites.get(rand).x = (int) (touchX);
                        sprites.get(rand).y = (int) (touchY);
                        sprites.get(rand).alpha = 255;
                        sprites.get(rand).scale = 1;
                        sprites.get(rand).rotation = 0;
                        sprites.get(rand).fading = false;
                        sprites.get(rand).shrinking = false;
                    }
        }
    }
    // Pulses each sprite's scale and alpha; a sprite that shrinks away reappears at a random spot and angle
    public void updateSprites(Canvas canvas) {
        // With the default speed 0.02, a sprite at scale 0.8 grows to 0.96 in 8 frames, then takes
        // about 48 frames to shrink to 0.01, where it is moved and grows again.
        for(int i = 0; i < sprites.size(); i++) {
            if(sprites.get(i).shrinking == false) {
                sprites.get(i).scale += speed;
            }
            else {
                sprites.get(i).scale -= speed;
            }
            if(sprites.get(i).scale >= 0.96) {
                sprites.get(i).shrinking = true;
            }
            else if (sprites.get(i).scale <= 0.01) {
                // Respawned sprites get a whole-degree rotation from 0 to 349 and a random
                // top-left point inside the surface.
                sprites.get(i).rotation = random.nextInt(350);
                sprites.get(i).shrinking = false;
                sprites.get(i).x = random.nextInt(screenWidth);
                sprites.get(i).y = random.nextInt(screenHeight);
            }
            if(sprites.get(i).fading == false) {
                // Alpha steps by 1 per frame, so going from 50 to 250 takes 200 frames, about 8
                // seconds at 40 ms per frame.
                sprites.get(i).alpha++;
            }
            else {
                sprites.get(i).alpha--;
            }
            if(sprites.get(i).alpha >= 250) {
                sprites.get(i).fading = true;
            }
            else if (sprites.get(i).alpha <= 50) {
                sprites.get(i).fading = false;
            }
        }
    }
}

    /**
     * The service adds no cleanup of its own; each engine recycles its bitmaps in its own
     * onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
