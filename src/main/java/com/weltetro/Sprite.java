package com.weltetro;

import android.graphics.Bitmap;

/**
 * Holds an animated bitmap with its size, scale, frame count and frame delay. It starts hidden and
 * unselected.
 */
public class Sprite {
    Bitmap bitmap;

    int  frameCount;
    int  frameDelay;
    boolean visible, selected;

    int    width;
    int    height;
    float  scale;

    public Sprite(Bitmap bitmap, int width, int height, float scale, int frameCount, int frameDelay)
    {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.frameCount = frameCount;
        this.frameDelay = frameDelay;
        visible = false;
        selected = false;
    }

}
