// Stand-in for the ads SDK's internal piece k01: holds a shared ne4 instance.
package com.google.android.gms.internal.ads;

public final class k01 {
    public static final ne4 a = new ne4() {};

    private k01()
    {
    }
}
