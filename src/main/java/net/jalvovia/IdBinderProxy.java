package net.jalvovia;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of the OEM id service: its first transaction answers the device id. */
public class IdBinderProxy {

    private final IBinder remote;

    public IdBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(remote.getInterfaceDescriptor());
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
