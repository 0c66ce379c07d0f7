// Stand-in for the ads SDK's internal piece uj: base binder proxy that writes the descriptor and transacts parcels.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class uj implements IInterface {
    private final IBinder a;
    private final String b;

    protected uj(IBinder binder, String descriptor)
    {
        this.a = binder;
        this.b = descriptor;
    }

    @Override
    public IBinder asBinder()
    {
        return a;
    }

    protected final Parcel w()
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(b);
        return data;
    }

    protected final void I(int code, Parcel data)
    {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
