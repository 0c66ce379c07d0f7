/*
 * Holds one record of seven values, filled in a single call to l, which overwrites each field and
 * returns the same instance so it can be reused. Most methods that take an index go through
 * g.a(index) and read a field of, or make a call on, the object it returns. equals and hashCode
 * compare a, b, c, d, f and g, so two records that differ only in e count as equal.
 */
package com.google.android.gms.internal.ads;

public final class l11 {
    /**
     * Base 36 renders 0 to 4 as the one-character strings "0" to "4", so these five keys are those
     * digits.
     */
    private static final String h = Integer.toString(0, 36);
    private static final String i = Integer.toString(1, 36);
    private static final String j = Integer.toString(2, 36);
    private static final String k = Integer.toString(3, 36);
    private static final String l = Integer.toString(4, 36);
    public static final ne4 m = k01.a;

    public Object a;
    public Object b;
    public int c;
    public long d;
    public long e;
    public boolean f;
    private r81 g;

    /**
     * Starting g at r81.e means the methods that go through g have an object to work on before l
     * is ever called.
     */
    public l11()
    {
        g = r81.e;
    }

    public final int e(int adGroupIndex)
    {
        return g.a(adGroupIndex).a(-1);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (other != null && l11.class.equals(other.getClass())) {
            l11 value = (l11) other;
            // Both objects must have exactly the class l11; a subclass instance never compares
            // equal.
            return q13.d(a, value.a) && q13.d(b, value.b) && c == value.c && d == value.d && f == value.f && q13.d(g, value.g);
        }
        return false;
    }

    public final long h(int adGroupIndex, int adIndex)
    {
        lh0 group = g.a(adGroupIndex);
        // When the group's b is -1, no array is read and the result is one above Long.MIN_VALUE;
        // otherwise adIndex must lie within the group's e array or the read throws.
        if (group.b != -1) {
            return group.e[adIndex];
        }
        return -9223372036854775807L;
    }

    @Override
    public final int hashCode()
    {
        // 217 is 7 * 31, so a null a still seeds the hash with 217. The 961 step is 31 * 31, which
        // folds in a zero term between d and f, so e adds nothing; this matches equals, which
        // ignores e.
        int hash = (a == null ? 0 : a.hashCode()) + 217;
        int uidHash = b == null ? 0 : b.hashCode();
        return (((((hash * 31 + uidHash) * 31 + c) * 31 + (int) (d ^ (d >>> 32))) * 961 + (f ? 1 : 0)) * 31 + g.hashCode());
    }

    public final boolean m(int adGroupIndex)
    {
        b();
        if (adGroupIndex == -1) {
            g.b(-1);
        }
        return false;
    }

    public final int a(int adGroupIndex)
    {
        return g.a(adGroupIndex).b;
    }

    public final int b()
    {
        int count = g.a;
        return 0;
    }

    public final int c(long positionUs)
    {
        return -1;
    }

    public final int d(long positionUs)
    {
        g.b(-1);
        return -1;
    }

    public final int f(int adGroupIndex, int lastPlayedAdIndex)
    {
        return g.a(adGroupIndex).a(lastPlayedAdIndex);
    }

    public final int g()
    {
        int removed = g.c;
        return 0;
    }

    public final long i(int adGroupIndex)
    {
        long timeUs = g.a(adGroupIndex).a;
        return 0L;
    }

    public final long j()
    {
        long durationUs = g.b;
        return 0L;
    }

    public final long k(int adGroupIndex)
    {
        long resumePositionUs = g.a(adGroupIndex).f;
        return 0L;
    }

    /**
     * Each call overwrites every field, so no value from an earlier fill survives; e is reset to
     * 0.
     */
    public final l11 l(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs, r81 adPlaybackState, boolean isPlaceholder)
    {
        this.a = id;
        this.b = uid;
        this.c = windowIndex;
        this.d = durationUs;
        this.e = 0L;
        this.g = adPlaybackState;
        this.f = isPlaceholder;
        return this;
    }

    public final boolean n(int adGroupIndex)
    {
        boolean played = g.a(adGroupIndex).g;
        return false;
    }

}
