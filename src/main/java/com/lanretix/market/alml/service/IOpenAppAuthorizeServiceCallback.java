/*
 * This file is auto-generated (aidl) from:
 *   package com.lanretix.market.alml.service;
 *   
 *   oneway interface IOpenAppAuthorizeServiceCallback {
 *       void onAuthorizeLicenseResult(int resultCode, String receipt, String signature, in Map result);
 *       void onGetEZNumberResult(int resultCode, String userId, in Map authResult);
 *   }
 */
package com.lanretix.market.alml.service;
/**
 * Defines the oneway callback that IOpenAppAuthorizeService receives, with two result
 * notifications. One carries a result code, two strings and a map; the other carries a result
 * code, one string and a map. The service wraps the received binder with Stub.asInterface, and
 * each Proxy call writes its arguments into a parcel and sends it with FLAG_ONEWAY, returning
 * without waiting. In the process that created the Stub, onTransact reads the fields back in the
 * same order and calls the subclass's method. A shared fallback set with setDefaultImpl is called
 * only when a transaction is not handled.
 */
public interface IOpenAppAuthorizeServiceCallback extends android.os.IInterface
{
  /** Default implementation for IOpenAppAuthorizeServiceCallback. */
  public static class Default implements com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback
  {
    /**
     * Both methods have empty bodies, so a Default callback accepts either result and ignores it.
     */
    @Override public void onAuthorizeLicenseResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onGetEZNumberResult(int resultCode, java.lang.String userId, java.util.Map authResult) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // There is no binder here. Handing a Default to IOpenAppAuthorizeService's Proxy writes a
      // null binder, which the service reads back as a null callback.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR lets a service in the same process get this very object back
      // from asInterface. Its methods then run directly on the calling thread instead of through a
      // parcel.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback interface,
     * generating a proxy if needed.
     */
    public static com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback))) {
        return ((com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback)iin);
      }
      return new com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Neither case writes to reply, because the oneway Proxy sends none. Each case must read
     * fields in the same order its Proxy method writes them.
     */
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
        case TRANSACTION_onAuthorizeLicenseResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.util.Map _arg3;
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          // Values in the map are resolved with this class's class loader. When the call arrives
          // through a Proxy, the map is a new HashMap built from the parcel, not the sender's
          // object.
          _arg3 = data.readHashMap(cl);
          this.onAuthorizeLicenseResult(_arg0, _arg1, _arg2, _arg3);
          return true;
        }
        case TRANSACTION_onGetEZNumberResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.util.Map _arg2;
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          _arg2 = data.readHashMap(cl);
          this.onGetEZNumberResult(_arg0, _arg1, _arg2);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback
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
      @Override public void onAuthorizeLicenseResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(receipt);
          _data.writeString(signature);
          _data.writeMap(result);
          // FLAG_ONEWAY with a null reply queues the call and returns at once. The boolean is
          // false only when the remote side did not handle the code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAuthorizeLicenseResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAuthorizeLicenseResult(resultCode, receipt, signature, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetEZNumberResult(int resultCode, java.lang.String userId, java.util.Map authResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(userId);
          _data.writeMap(authResult);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetEZNumberResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          // As in the other method, the fallback runs only on a false transact result, and only if
          // setDefaultImpl stored one.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGetEZNumberResult(resultCode, userId, authResult);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      public static com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback sDefaultImpl;
    }
    /**
     * With FIRST_CALL_TRANSACTION equal to 1, these codes are 1 and 2. They overlap
     * IAppAuthorizeServiceCallback's codes, but the differing DESCRIPTOR checked by
     * enforceInterface keeps the two interfaces apart.
     */
    static final int TRANSACTION_onAuthorizeLicenseResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onGetEZNumberResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Keeps the first non-null implementation only. Later calls, or calls with null, return false
     * and leave the stored fallback unchanged.
     */
    public static boolean setDefaultImpl(com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onAuthorizeLicenseResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException;
  public void onGetEZNumberResult(int resultCode, java.lang.String userId, java.util.Map authResult) throws android.os.RemoteException;
}
