// Stand-in for the ads SDK's internal piece q13: null-safe equality helper.
package com.google.android.gms.internal.ads;

public final class q13 {
    private q13()
    {
    }

    public static boolean d(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
