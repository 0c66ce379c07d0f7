/*
 * Keeps the app process's foreground state in the static isForeground flag, shared by every
 * instance: ON_START sets it true and ON_STOP sets it false once the observer is registered with
 * ProcessLifecycleOwner.
 */
package com.weltetro;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class ForegroundBackgroundListener implements LifecycleObserver {

    static boolean isForeground = false;


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start()
    {
        Log.d("ServisLog", "start");

        isForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop()
    {
        Log.d("ServisLog", "stop");

        isForeground = false;
    }
}
