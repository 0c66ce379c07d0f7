package com.weltetro;

import com.VirginMaryLiveWallpaper.R;

/**
 * One public field per background drawable; UIApplication counts and sorts them by name.
 */
public abstract class BackgroundIds {
    public static final int bg1 = R.drawable.bg1;
    public static final int bg2 = R.drawable.bg2;
    public static final int bg3 = R.drawable.bg3;
    public static final int bg4 = R.drawable.bg4;
    public static final int bg5 = R.drawable.bg5;
    public static final int bg6 = R.drawable.bg6;
    public static final int bg7 = R.drawable.bg7;
    public static final int bg8 = R.drawable.bg8;
    public static final int bg9 = R.drawable.bg9;
    public static final int bg10 = R.drawable.bg10;
}
