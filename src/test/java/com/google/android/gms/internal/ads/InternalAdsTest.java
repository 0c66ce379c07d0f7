/*
 * Exercises classes of the bundled ads library directly. Each test builds its inputs by hand, then
 * asserts on return values, on equality and hash codes, on what a listener receives, or on the
 * transactions a Binder gets. Robolectric runs it, so Binder and Parcel behave as the platform's
 * own code.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InternalAdsTest {

    @Test
    public void textSplitsIntoWordsWithEachCjkCharacterAWordOfItsOwn() {
        // Both calls get the same text and differ only in the flag. The expected arrays differ
        // only in whether "it's" stays one word.
        assertArrayEquals(new String[]{"it's", "日", "本"}, ll.b("it's 日本", true));
        assertArrayEquals(new String[]{"it", "s", "日", "本"}, ll.b("it's 日本", false));
        // The expected words keep the combining accent with its letter and drop the comma and the
        // space. The Hangul syllable comes out as a word separate from x2.
        assertArrayEquals(new String[]{"cafe\u0301", "x2", "가"}, ll.b("cafe\u0301, x2가", false));
        assertNull(ll.b(null, true));
    }

    @Test
    public void equalTextHashesEquallyAndOtherTextDifferently() {
        // new String makes a distinct object with equal contents, so an equal result here rests on
        // contents, not on identity.
        assertEquals(ll.a("hello"), ll.a(new String("hello")));
        assertNotEquals(ll.a("hello"), ll.a("hellp"));
    }

    @Test
    public void aPeriodAnswersItsAdGroupLookupsAndComparesByItsState() {
        lh0 first = new lh0(0L, 2, new long[]{5L, 6L}, 7L, false);
        lh0 live = new lh0(100L, -1, new long[0], 0L, true);
        l11 period = new l11().l("id", "uid", 0, 1000L, 0L, new r81(1000L, 0, first, live), false);
        assertEquals(2, period.a(0));
        assertEquals(0, period.e(0));
        assertEquals(1, period.f(0, 0));
        assertEquals(6L, period.h(0, 1));
        // The second group was built with an empty long array, so for index 0 the test expects
        // this fixed value instead of an element.
        assertEquals(-9223372036854775807L, period.h(1, 0));

        // Differs from period only in the fifth argument, 5L instead of 0L, yet it is expected to
        // be equal and to have an equal hash.
        l11 same = new l11().l("id", "uid", 0, 1000L, 5L, new r81(1000L, 0, first, live), false);
        assertEquals(period, same);
        assertEquals(period.hashCode(), same.hashCode());
        // Changing the third argument from 0 to 1, or dropping the second group, must break
        // equality.
        assertNotEquals(period, new l11().l("id", "uid", 1, 1000L, 0L, new r81(1000L, 0, first, live), false));
        assertNotEquals(period, new l11().l("id", "uid", 0, 1000L, 0L, new r81(1000L, 0, first), false));
    }

    @Test
    public void theVideoMediaViewNameReachesTheOwnersListener() {
        List<String> names = new ArrayList<>();
        new ll1(new ml1(names::add), "ignored").zzc();
        assertEquals(Arrays.asList("_videoMediaView"), names);
        // With a null listener the call is still expected to return without throwing.
        new ll1(new ml1(null), "ignored").zzc();
    }

    @Test
    public void theProxyTransactsEachCallOnTheBinder() {
        List<String> calls = new ArrayList<>();
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface reads the interface token that the proxy wrote first, so the
                // readString after it gets the call's own argument.
                data.enforceInterface("com.google.android.gms.ads.internal.h5.client.IH5AdsManager");
                calls.add(code == 1 ? code + " " + data.readString() : "" + code);
                reply.writeNoException();
                return true;
            }
        };
        o00 proxy = new o00(binder);
        proxy.f("hello");
        proxy.zze();
        // The expected list fixes both the order of the two transactions and their codes.
        assertEquals(Arrays.asList("1 hello", "2"), calls);
    }
}
