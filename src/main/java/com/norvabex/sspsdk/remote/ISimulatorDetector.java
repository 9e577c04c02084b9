package com.norvabex.sspsdk.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The simulator check the detect service answers across processes (AIDL-style).
 */
public interface ISimulatorDetector extends IInterface {
    String DESCRIPTOR = "com.norvabex.sspsdk.remote.ISimulatorDetector";
    int TRANSACTION_IS_SIMULATOR = IBinder.FIRST_CALL_TRANSACTION;

    boolean isSimulator() throws RemoteException;

    /** The service side. */
    abstract class Stub extends Binder implements ISimulatorDetector {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_IS_SIMULATOR) {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isSimulator();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** The caller side. */
    class Proxy2 implements ISimulatorDetector {
        private final IBinder remote;

        Proxy2(IBinder remote) {
            this.remote = remote;
        }

        public static ISimulatorDetector asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISimulatorDetector) {
                return (ISimulatorDetector) local;
            }
            return new Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isSimulator() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_IS_SIMULATOR, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
