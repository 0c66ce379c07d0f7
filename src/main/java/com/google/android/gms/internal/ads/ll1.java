/*
 * Implements tu for an ml1 owner: the touch callback and both JSON getters do nothing, and zzc
 * passes the fixed name "_videoMediaView" to the object that ml1.N2 returns for the owner, but
 * only when that object is not null.
 */
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;

import org.json.JSONObject;

final class ll1 implements tu
{
    final ml1 b;
    final String a;

    ll1(ml1 owner, String name)
    {
        this.b = owner;
        a = "_videoMediaView";
    }

    @Override
    public final void a(MotionEvent event)
    {
        // event is ignored
    }

    @Override
    public final JSONObject zza()
    {
        // always returns null
        return null;
    }

    @Override
    public final JSONObject zzb()
    {
        // always returns null
        return null;
    }

    @Override
    public final void zzc()
    {
        ml1 outer = this.b;
        if (ml1.N2(outer) == null) {
            return;
        }
        ml1.N2(outer).k(a);
    }

}
