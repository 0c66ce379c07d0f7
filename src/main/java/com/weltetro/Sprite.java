package com.weltetro;

import android.graphics.Bitmap;

/**
 * Holds a bitmap with its screen position, scale, rotation and alpha. It starts in the growing,
 * brightening phase.
 */
public class Sprite {
    Bitmap bitmap;

    int  rotation;
    int  alpha;
    boolean fading, shrinking;

    int    x;
    int    y;
    float  scale;

    public Sprite(Bitmap bitmap, int x, int y, float scale, int rotation, int alpha)
    {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotation = rotation;
        this.alpha = alpha;
        fading = false;
        shrinking = false;
    }

}
