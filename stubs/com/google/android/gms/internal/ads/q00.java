// Stand-in for the ads SDK's internal piece q00: the H5 ads manager interface.
package com.google.android.gms.internal.ads;

public interface q00 {
    void f(String message);

    void zze();
}
