/*
 * Carries the answer of a login request across a Binder: the requester implements Stub, whose
 * onTransact unpacks each incoming call and passes it to onSuccess or onError, while asInterface
 * hands a caller either that same object, when it lives in the same process, or a Proxy that packs
 * the call into a Parcel and sends it. Proxy.transact and onTransact must write and read the same
 * layout: interface token, request string, the result code for onError only, then a flag int and,
 * when the flag is not 0, the Bundle.
 */
package com.lanretix.android.ast;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The answer channel of a login request (the Binder interface an AIDL file would define): the login
 * screen calls onSuccess or onError on the requester's Stub, across processes when needed.
 */
public interface ILoginResponse extends IInterface {

    void onSuccess(String loginRequest, Bundle result) throws RemoteException;

    void onError(String loginRequest, int resultCode, Bundle detail) throws RemoteException;

    abstract class Stub extends Binder implements ILoginResponse {
        private static final String DESCRIPTOR = "com.lanretix.android.ast.ILoginResponse";
        /**
         * Both Proxy and onTransact pick the method by these codes, so renumbering them on one
         * side only would route calls to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so calls within one process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static ILoginResponse asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null local interface means the binder belongs to this process and is called
            // directly; otherwise every call goes through a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILoginResponse) {
                return (ILoginResponse) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Lets a remote side ask which interface this binder serves; the answer is
                    // DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR, which is the token
                    // Proxy.transact writes first.
                    data.enforceInterface(DESCRIPTOR);
                    String request = data.readString();
                    // The int is the presence flag Proxy writes: 1 followed by the Bundle, or 0
                    // and no Bundle, which gives null here.
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onSuccess(request, result);
                    // Marks the call as completed without error, so readException on the calling
                    // side returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String request = data.readString();
                    // The result code sits before the Bundle flag, the same order in which Proxy
                    // writes it when resultCode is not null.
                    int resultCode = data.readInt();
                    Bundle detail = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onError(request, resultCode, detail);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILoginResponse {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(String loginRequest, Bundle result) throws RemoteException {
                transact(TRANSACTION_onSuccess, loginRequest, null, result);
            }

            @Override
            public void onError(String loginRequest, int resultCode, Bundle detail) throws RemoteException {
                transact(TRANSACTION_onError, loginRequest, resultCode, detail);
            }

            /**
             * resultCode is boxed so that onSuccess can pass null and leave the int out of the
             * parcel entirely.
             */
            private void transact(int code, String request, Integer resultCode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(request);
                    if (resultCode != null) {
                        data.writeInt(resultCode);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call: it blocks until the other side's
                    // onTransact has returned and filled reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows here any exception the other side wrote into reply instead of
                    // writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
