// Stand-in for the ads SDK's internal piece tu: a native-ad click/impression callback.
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface tu {
    void a(MotionEvent event);

    JSONObject zza();

    JSONObject zzb();

    void zzc();
}
