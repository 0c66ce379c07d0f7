// Stand-in for the ads SDK's internal piece p1: holds k_2, a seeded 32-bit MurmurHash3 of a byte range.
package com.google.android.gms.internal.ads;

import com.google.common.hash.Hashing;

public final class p1 {
    private p1()
    {
    }

    public static final class k_2 {
        private k_2()
        {
        }

        public static int a(byte[] bytes, int offset, int length, int seed)
        {
            return Hashing.murmur3_32_fixed(seed).hashBytes(bytes, offset, length).asInt();
        }
    }
}
