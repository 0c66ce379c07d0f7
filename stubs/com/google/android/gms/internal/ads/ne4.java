// Stand-in for the ads SDK's internal piece ne4: an opaque marker type.
package com.google.android.gms.internal.ads;

public interface ne4 {
}
