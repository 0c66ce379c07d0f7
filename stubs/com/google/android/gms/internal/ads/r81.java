// Stand-in for the ads SDK's internal piece r81: ad playback state holding the ad groups.
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class r81 {
    public static final r81 e = new r81(0L, 0);

    /** Group count, removed groups included. */
    public final int a;
    public final long b;
    public final int c;
    private final lh0[] d;

    public r81(long durationUs, int removedCount, lh0... groups)
    {
        this.b = durationUs;
        this.c = removedCount;
        this.d = groups;
        this.a = removedCount + groups.length;
    }

    public final lh0 a(int index)
    {
        return d[index - c];
    }

    /** Whether the index names a group that is held (not removed). */
    public final boolean b(int adGroupIndex)
    {
        return adGroupIndex >= c && adGroupIndex < a;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof r81)) {
            return false;
        }
        r81 o = (r81) other;
        return b == o.b && c == o.c && Arrays.equals(d, o.d);
    }

    @Override
    public final int hashCode()
    {
        return (Long.hashCode(b) * 31 + c) * 31 + Arrays.hashCode(d);
    }
}
