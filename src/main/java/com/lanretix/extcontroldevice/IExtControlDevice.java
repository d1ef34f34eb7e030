package com.lanretix.extcontroldevice;

/**
 * Binder interface with two calls: setState(control, option) and getState(control).
 */
public interface IExtControlDevice extends android.os.IInterface
{
    abstract class Stub extends android.os.Binder implements IExtControlDevice
    {

        /**
         * Returns the local object when the binder lives in this process, otherwise a Proxy that
         * makes remote transact calls.
         */
        public static IExtControlDevice asInterface(android.os.IBinder paramIBinder)
        {
            if (paramIBinder == null) {
                return null;
            } else {
                IExtControlDevice iControlDevice = null;
                android.os.IInterface localIIf = paramIBinder.queryLocalInterface(DESCRIPTOR);
                if (localIIf != null && localIIf instanceof IExtControlDevice) {
                    iControlDevice = (IExtControlDevice) localIIf;
                } else {
                    iControlDevice = new Proxy(paramIBinder);
                }
                return iControlDevice;
            }
        }

        /**
         * Arguments must be read in the order Proxy writes them. enforceInterface rejects a parcel
         * whose token is not DESCRIPTOR.
         */
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags)
                throws android.os.RemoteException
        {

            int i = 0;
            int j = 0;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setState: {
                    data.enforceInterface(DESCRIPTOR);
                    i = data.readInt();
                    j = data.readInt();
                    setState(i, j);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    i = data.readInt();
                    j = getState(i);
                    reply.writeNoException();
                    reply.writeInt(j);
                    return true;
                }
            }
        }

        /**
         * Both ends must agree on the descriptor and transaction codes. Renumbering a code breaks
         * peers built against the old values.
         */
        private static final String DESCRIPTOR = "com.lanretix.extcontroldevice.IExtControlDevice";
        static final int TRANSACTION_setState = 1;
        static final int TRANSACTION_getState = 2;

        private static class Proxy implements IExtControlDevice {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void setState(int control, int option) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(control);
                    _data.writeInt(option);
                    // Synchronous call (flags 0). readException rethrows any exception the remote
                    // side wrote.
                    remote.transact(TRANSACTION_setState, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getState(int control) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(control);
                    remote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    // Parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }

    public void setState(int control, int option) throws android.os.RemoteException;

    public int getState(int control) throws android.os.RemoteException;

}
