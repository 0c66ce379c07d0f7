// Stand-in for the ads SDK's internal piece lh0: one ad group (time, ad count, durations, resume offset, played flag).
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class lh0 {
    public final long a;
    public final int b;
    public final long[] e;
    public final long f;
    public final boolean g;

    public lh0(long timeUs, int count, long[] durationsUs, long resumeOffsetUs, boolean played)
    {
        this.a = timeUs;
        this.b = count;
        this.e = durationsUs;
        this.f = resumeOffsetUs;
        this.g = played;
    }

    /** Returns the next ad index to play; never past the count when the count is known. */
    public final int a(int lastPlayedAdIndex)
    {
        int next = lastPlayedAdIndex + 1;
        return b == -1 ? next : Math.min(next, b);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof lh0)) {
            return false;
        }
        lh0 o = (lh0) other;
        return a == o.a && b == o.b && Arrays.equals(e, o.e) && f == o.f && g == o.g;
    }

    @Override
    public final int hashCode()
    {
        return (((Long.hashCode(a) * 31 + b) * 31 + Arrays.hashCode(e)) * 31 + Long.hashCode(f)) * 31 + (g ? 1 : 0);
    }
}
