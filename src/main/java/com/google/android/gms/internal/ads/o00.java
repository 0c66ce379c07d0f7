package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

// Proxy
public final class o00 extends uj implements q00 {
    o00(IBinder binder)
    {
        // The descriptor string must match the remote interface, or transactions are rejected.
        super(binder, "com.google.android.gms.ads.internal.h5.client.IH5AdsManager");
    }

    @Override
    public final void f(String message)
    {
        Parcel parcel = w();
        parcel.writeString(message);
        // Transaction codes 1 and 2 must match the method order on the remote side.
        I(1, parcel);
    }

    @Override
    public final void zze()
    {
        Parcel parcel = w();
        I(2, parcel);
    }

}
