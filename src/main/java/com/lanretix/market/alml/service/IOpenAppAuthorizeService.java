/*
 * This file is auto-generated (aidl) from:
 *   package com.lanretix.market.alml.service;
 *   
 *   import com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback;
 *   
 *   interface IOpenAppAuthorizeService {
 *       void authorizeLicense(String packageName, IOpenAppAuthorizeServiceCallback callback, String seed);
 *       void getEZNumber(String packageName, IOpenAppAuthorizeServiceCallback callback);
 *   }
 */
package com.lanretix.market.alml.service;
/**
 * Defines a two-way binder service interface with two requests. Each request names a package and
 * passes a callback binder that the service can call with its result. Clients wrap the service
 * binder with Stub.asInterface and call the Proxy, which writes the arguments into a parcel, sends
 * a blocking transaction and rethrows any exception recorded in the reply. On the service side,
 * Stub.onTransact unpacks the arguments, turns the callback binder into an
 * IOpenAppAuthorizeServiceCallback, runs the concrete method and writes a no-exception marker.
 * Results can only come back through the callback, since neither method returns a value.
 */
public interface IOpenAppAuthorizeService extends android.os.IInterface
{
  /** Default implementation for IOpenAppAuthorizeService. */
  public static class Default implements com.lanretix.market.alml.service.IOpenAppAuthorizeService
  {
    /**
     * Both Default methods do nothing. If a Default is installed as the fallback, a request that
     * is not handled returns normally and its callback is never called.
     */
    @Override public void authorizeLicense(java.lang.String packageName, com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback callback, java.lang.String seed) throws android.os.RemoteException
    {
    }
    @Override public void getEZNumber(java.lang.String packageName, com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback callback) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lanretix.market.alml.service.IOpenAppAuthorizeService
  {
    private static final java.lang.String DESCRIPTOR = "com.lanretix.market.alml.service.IOpenAppAuthorizeService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lanretix.market.alml.service.IOpenAppAuthorizeService interface,
     * generating a proxy if needed.
     */
    public static com.lanretix.market.alml.service.IOpenAppAuthorizeService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.lanretix.market.alml.service.IOpenAppAuthorizeService))) {
        return ((com.lanretix.market.alml.service.IOpenAppAuthorizeService)iin);
      }
      return new com.lanretix.market.alml.service.IOpenAppAuthorizeService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_authorizeLicense:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback _arg1;
          // readStrongBinder returns the binder the client wrote, or null if no callback was
          // passed. asInterface then yields null, the caller's own Stub in the same process, or a
          // proxy, so the implementation may receive a null callback.
          _arg1 = com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback.Stub.asInterface(data.readStrongBinder());
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.authorizeLicense(_arg0, _arg1, _arg2);
          // Unlike the oneway callbacks, this call has a reply. writeNoException is written only
          // after the method returns and marks success, so the Proxy's readException completes
          // normally.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getEZNumber:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback _arg1;
          _arg1 = com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.getEZNumber(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.lanretix.market.alml.service.IOpenAppAuthorizeService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void authorizeLicense(java.lang.String packageName, com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback callback, java.lang.String seed) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        // A reply parcel is needed because these calls are two-way. Both parcels come from the
        // pool and are recycled in the finally block.
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          // The callback goes as a binder object, not as data: a local Stub sends itself, a Proxy
          // sends its remote binder, and a null callback sends a null binder.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          _data.writeString(seed);
          // Flags 0 makes this a blocking call. The calling thread waits until the service's
          // onTransact has run and filled _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_authorizeLicense, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().authorizeLicense(packageName, callback, seed);
            return;
          }
          // readException throws if the service side recorded an exception in the reply, and
          // otherwise consumes the no-exception marker. It is not reached on the fallback path,
          // where no reply was filled.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getEZNumber(java.lang.String packageName, com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getEZNumber, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getEZNumber(packageName, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * This fallback is shared by all service proxies. It is set once through setDefaultImpl and
       * is used only when transact returns false.
       */
      public static com.lanretix.market.alml.service.IOpenAppAuthorizeService sDefaultImpl;
    }
    /**
     * With FIRST_CALL_TRANSACTION equal to 1, these codes are 1 and 2. The client's and the
     * service's builds must agree on them.
     */
    static final int TRANSACTION_authorizeLicense = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getEZNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Keeps the first non-null implementation and returns true. Later calls, or calls with null,
     * return false.
     */
    public static boolean setDefaultImpl(com.lanretix.market.alml.service.IOpenAppAuthorizeService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.lanretix.market.alml.service.IOpenAppAuthorizeService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void authorizeLicense(java.lang.String packageName, com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback callback, java.lang.String seed) throws android.os.RemoteException;
  public void getEZNumber(java.lang.String packageName, com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback callback) throws android.os.RemoteException;
}
