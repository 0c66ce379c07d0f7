// Stand-in for the ads SDK's internal piece ml1: holds a listener that is told asset names.
package com.google.android.gms.internal.ads;

public class ml1 {
    public interface L {
        void k(String name);
    }

    private final L a;

    public ml1(L listener)
    {
        this.a = listener;
    }

    public static L N2(ml1 owner)
    {
        return owner.a;
    }
}
