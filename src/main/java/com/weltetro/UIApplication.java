/*
 * Application class that, at startup, counts the public fields of BackgroundIds whose names begin
 * with "bg" and seeds a lock flag for each one. Names are ordered by number, so bg2 comes before
 * bg10. The first backgroundCount minus notificationCount names get "backgrounds_bgN" set to false
 * and the rest true, in the WallpaperActivity.prefsName file. getNextLockedBackground returns the
 * lowest-numbered name still flagged as locked, or null when none is.
 */
package com.weltetro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.VirginMaryLiveWallpaper.R;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public class UIApplication extends Application {
    public static boolean enabled = true;
    /**
     * These defaults are replaced in initBackgrounds and read by other classes.
     */
    public static int backgroundCount = 10;
    public static int notificationCount = 5;

    public static HashSet getBackgroundFieldNames() {
        HashSet backgroundFieldNamesSet = new HashSet();
        Field[] fields = BackgroundIds.class.getFields();
        for (Field field : fields) {
            try {
                if(field.getName().startsWith("bg")) {
                    backgroundFieldNamesSet.add(field.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backgroundFieldNamesSet;
    }

    public static TreeSet sortBackgrounds(HashSet fieldNames){
        TreeSet tree = new TreeSet(fieldNames);

        // Compares the number after "bg", so "bg2" sorts before "bg10". Names with equal numbers
        // count as duplicates and only one is kept.
        TreeSet<String> sorted = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String f1, String f2) {
                return  (Integer.parseInt(f1.substring(f1.indexOf("bg")+2))) - (Integer.parseInt(f2.substring(f2.indexOf("bg")+2)));
            }
        });
        sorted.addAll(tree);
        return sorted;
    }

    public static String getNextLockedBackground(Context context){
        HashSet backgrounds = getBackgroundFieldNames();
        TreeSet sorted = sortBackgrounds(backgrounds);

        Iterator<String> it = sorted.iterator();

        while(it.hasNext()){
            String current = it.next();
            SharedPreferences prefs = context.getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE);
            if(prefs.getBoolean("backgrounds_"+current, false)){
                return current;
            }
        }
        return null;
    }

    void initBackgrounds(){
        // The number_of_notifications string resource must parse as an integer.
        notificationCount = Integer.parseInt(getApplicationContext().getResources().getString(R.string.number_of_notifications));
        backgroundCount = getBackgroundFieldNames().size();

        HashSet backgroundFieldNamesSet = getBackgroundFieldNames();
        TreeSet sorted = sortBackgrounds(backgroundFieldNamesSet);
        Iterator<String> it = sorted.iterator();


        // Seeding runs only while "backgrounds_bg1" is absent, so later unlocks are not
        // overwritten. With 10 backgrounds and 5 notifications, bg1 to bg5 start unlocked and bg6
        // to bg10 start locked.
        if(!getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE).contains("backgrounds_bg1")){
            int number = 0;
            while(it.hasNext()){
                number++;
                String s = it.next();
                if(number <= backgroundCount-notificationCount){
                    getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_" + s, false).apply();
                }else{
                    getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_" + s, true).apply();
                }

            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initBackgrounds();
    }
}
