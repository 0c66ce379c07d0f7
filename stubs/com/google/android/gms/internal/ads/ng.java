// Stand-in for the ads SDK's internal piece ng: an opaque value returned by oo0.s().
package com.google.android.gms.internal.ads;

public class ng {
}
