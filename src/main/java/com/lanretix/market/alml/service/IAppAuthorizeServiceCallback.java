/*
 * This file is auto-generated (aidl) from:
 *   package com.lanretix.market.alml.service;
 *   
 *   oneway interface IAppAuthorizeServiceCallback {
 *       void onAuthorizeLicenseResult(int resultCode, String receipt, String signature, in Map result);
 *       void onGetBravoVelTokenResult(int resultCode, String authToken, String remainingTime, in Map authResult);
 *       void onConfirmReceiptResult(int resultCode, String receipt, String signature, in Map result);
 *       void onIssueReceiptResult(int resultCode, String receipt, String signature, in Map result);
 *       void onSetItemValidityResult(int resultCode, in Map result);
 *       void onUpdateReceiptResult(int resultCode, String oldReceipt, String newReceipt, in Map result);
 *       void onJoinMonthlyAccountResult(int resultCode, in Map result);
 *       void onResignMonthlyAccountResult(int resultCode, in Map result);
 *       void onGetEZNumberResult(int resultCode, String userId, in Map authResult);
 *   }
 */
package com.lanretix.market.alml.service;
/**
 * Defines a oneway binder callback with nine result notifications, each carrying an int result
 * code, zero to two strings and a map. A caller holding a binder wraps it with Stub.asInterface,
 * which returns the local object when there is one and otherwise a Proxy. Each Proxy method writes
 * its arguments into a Parcel in a fixed order and sends them with FLAG_ONEWAY. The receiving
 * Stub.onTransact reads them back in the same order and calls the matching method on the concrete
 * subclass. The TRANSACTION_ codes tie the two sides together, and a shared static fallback set
 * through setDefaultImpl is called only when a transaction is not handled.
 */
public interface IAppAuthorizeServiceCallback extends android.os.IInterface
{
  /** Default implementation for IAppAuthorizeServiceCallback. */
  public static class Default implements com.lanretix.market.alml.service.IAppAuthorizeServiceCallback
  {
    /**
     * Every method in Default has an empty body and returns normally, so an instance can serve
     * where a callback object is required but no reaction is wanted, for example as the fallback
     * given to Stub.setDefaultImpl.
     */
    @Override public void onAuthorizeLicenseResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onGetBravoVelTokenResult(int resultCode, java.lang.String authToken, java.lang.String remainingTime, java.util.Map authResult) throws android.os.RemoteException
    {
    }
    @Override public void onConfirmReceiptResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onIssueReceiptResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onSetItemValidityResult(int resultCode, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onUpdateReceiptResult(int resultCode, java.lang.String oldReceipt, java.lang.String newReceipt, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onJoinMonthlyAccountResult(int resultCode, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onResignMonthlyAccountResult(int resultCode, java.util.Map result) throws android.os.RemoteException
    {
    }
    @Override public void onGetEZNumberResult(int resultCode, java.lang.String userId, java.util.Map authResult) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returning null means a Default has no binder of its own, so it cannot be handed to another
      // process as a callback.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.lanretix.market.alml.service.IAppAuthorizeServiceCallback
  {
    /**
     * DESCRIPTOR is the interface token. Proxy writes it first in every parcel, onTransact checks
     * it with enforceInterface, and attachInterface registers it so queryLocalInterface can find
     * this object. Both processes must use the exact same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.lanretix.market.alml.service.IAppAuthorizeServiceCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets asInterface hand it back directly,
      // with no parcel at all, when caller and callback live in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.lanretix.market.alml.service.IAppAuthorizeServiceCallback interface,
     * generating a proxy if needed.
     */
    public static com.lanretix.market.alml.service.IAppAuthorizeServiceCallback asInterface(android.os.IBinder obj)
    {
      // A null binder maps to a null callback rather than to a Proxy, so callers get null back and
      // must check it before calling.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns the object attached under DESCRIPTOR only when obj is a local
      // Binder; for a binder from another process it returns null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.lanretix.market.alml.service.IAppAuthorizeServiceCallback))) {
        return ((com.lanretix.market.alml.service.IAppAuthorizeServiceCallback)iin);
      }
      // Each call to asInterface with a remote binder builds a new Proxy, so two calls with the
      // same binder give two Proxy objects that share one remote.
      return new com.lanretix.market.alml.service.IAppAuthorizeServiceCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Runs in the receiving process on a binder thread. The code selects the method, and each case
     * must read fields in exactly the order the matching Proxy method wrote them, because a Parcel
     * holds no field names.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered with
        // DESCRIPTOR in the reply and involves no token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        // None of the method cases write to reply, because a FLAG_ONEWAY caller passes no reply
        // parcel and does not wait for one.
        case TRANSACTION_onAuthorizeLicenseResult:
        {
          // enforceInterface reads the token written by writeInterfaceToken and throws
          // SecurityException if it differs from DESCRIPTOR. A parcel meant for another interface
          // is therefore rejected before any argument is read.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.util.Map _arg3;
          // The map is read with this class's class loader, which is used to resolve the classes
          // of any Parcelable or Serializable values stored in it.
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          _arg3 = data.readHashMap(cl);
          // The method is called directly, and there is no reply to carry a result or an exception
          // back to the sender.
          this.onAuthorizeLicenseResult(_arg0, _arg1, _arg2, _arg3);
          return true;
        }
        case TRANSACTION_onGetBravoVelTokenResult:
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
          _arg3 = data.readHashMap(cl);
          this.onGetBravoVelTokenResult(_arg0, _arg1, _arg2, _arg3);
          return true;
        }
        case TRANSACTION_onConfirmReceiptResult:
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
          _arg3 = data.readHashMap(cl);
          this.onConfirmReceiptResult(_arg0, _arg1, _arg2, _arg3);
          return true;
        }
        case TRANSACTION_onIssueReceiptResult:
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
          _arg3 = data.readHashMap(cl);
          this.onIssueReceiptResult(_arg0, _arg1, _arg2, _arg3);
          return true;
        }
        // This layout has only two fields, the result code and then the map. The Proxy writes no
        // strings for this method, so none are read here.
        case TRANSACTION_onSetItemValidityResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.Map _arg1;
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          _arg1 = data.readHashMap(cl);
          this.onSetItemValidityResult(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onUpdateReceiptResult:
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
          _arg3 = data.readHashMap(cl);
          this.onUpdateReceiptResult(_arg0, _arg1, _arg2, _arg3);
          return true;
        }
        case TRANSACTION_onJoinMonthlyAccountResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.Map _arg1;
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          _arg1 = data.readHashMap(cl);
          this.onJoinMonthlyAccountResult(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onResignMonthlyAccountResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.Map _arg1;
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          _arg1 = data.readHashMap(cl);
          this.onResignMonthlyAccountResult(_arg0, _arg1);
          return true;
        }
        // This layout has three fields, read as int, one string and then the map, matching the
        // write order of the Proxy's onGetEZNumberResult.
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
          // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
          // otherwise returns false. That false reaches the calling Proxy as the result of
          // transact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.lanretix.market.alml.service.IAppAuthorizeServiceCallback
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
        // Parcel.obtain takes a parcel from a shared pool. The finally block recycles it whether
        // transact returns or throws, so _data must not be touched after the method ends.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          // The write order here (token, int, two strings, map) is the read order in onTransact.
          // Changing one side alone shifts every later field.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(receipt);
          _data.writeString(signature);
          _data.writeMap(result);
          // FLAG_ONEWAY makes transact return once the parcel is queued, without waiting for the
          // callback to run, and the null reply means nothing comes back. The boolean is false
          // when the remote onTransact did not handle the code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAuthorizeLicenseResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          // Only on that false result is the shared fallback called with the same arguments. A
          // successful send never touches it, and with no fallback set the method simply returns.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAuthorizeLicenseResult(resultCode, receipt, signature, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onGetBravoVelTokenResult(int resultCode, java.lang.String authToken, java.lang.String remainingTime, java.util.Map authResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(authToken);
          _data.writeString(remainingTime);
          _data.writeMap(authResult);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetBravoVelTokenResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGetBravoVelTokenResult(resultCode, authToken, remainingTime, authResult);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onConfirmReceiptResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(receipt);
          _data.writeString(signature);
          _data.writeMap(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConfirmReceiptResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConfirmReceiptResult(resultCode, receipt, signature, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onIssueReceiptResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(receipt);
          _data.writeString(signature);
          _data.writeMap(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onIssueReceiptResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onIssueReceiptResult(resultCode, receipt, signature, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onSetItemValidityResult(int resultCode, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeMap(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetItemValidityResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetItemValidityResult(resultCode, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * Both receipts travel as plain strings, old before new, and the receiving Stub reads them
       * in that order into _arg1 and _arg2.
       */
      @Override public void onUpdateReceiptResult(int resultCode, java.lang.String oldReceipt, java.lang.String newReceipt, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeString(oldReceipt);
          _data.writeString(newReceipt);
          _data.writeMap(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUpdateReceiptResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onUpdateReceiptResult(resultCode, oldReceipt, newReceipt, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onJoinMonthlyAccountResult(int resultCode, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeMap(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onJoinMonthlyAccountResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onJoinMonthlyAccountResult(resultCode, result);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onResignMonthlyAccountResult(int resultCode, java.util.Map result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          _data.writeMap(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResignMonthlyAccountResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onResignMonthlyAccountResult(resultCode, result);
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
          // A RemoteException from transact, such as when the remote process has died, propagates
          // to the caller after the parcel is recycled, as in every method here.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetEZNumberResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGetEZNumberResult(resultCode, userId, authResult);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * This fallback is shared by all Proxy instances of this interface. It is set at most once
       * through Stub.setDefaultImpl and is read only after a failed transact.
       */
      public static com.lanretix.market.alml.service.IAppAuthorizeServiceCallback sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order. With FIRST_CALL_TRANSACTION
     * equal to 1, this one is 1 and onGetEZNumberResult is 1 + 8 = 9. Both processes must agree,
     * so inserting or reordering a method changes the code of every later one.
     */
    static final int TRANSACTION_onAuthorizeLicenseResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onGetBravoVelTokenResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onConfirmReceiptResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onIssueReceiptResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onSetItemValidityResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onUpdateReceiptResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onJoinMonthlyAccountResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onResignMonthlyAccountResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onGetEZNumberResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    /**
     * Accepts only the first non-null implementation. The first call with an object returns true;
     * every later call, or any call with null, returns false and leaves the stored fallback
     * unchanged.
     */
    public static boolean setDefaultImpl(com.lanretix.market.alml.service.IAppAuthorizeServiceCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * May return null when no fallback was set, which is why each Proxy checks for null before
     * using it.
     */
    public static com.lanretix.market.alml.service.IAppAuthorizeServiceCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onAuthorizeLicenseResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException;
  public void onGetBravoVelTokenResult(int resultCode, java.lang.String authToken, java.lang.String remainingTime, java.util.Map authResult) throws android.os.RemoteException;
  public void onConfirmReceiptResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException;
  public void onIssueReceiptResult(int resultCode, java.lang.String receipt, java.lang.String signature, java.util.Map result) throws android.os.RemoteException;
  public void onSetItemValidityResult(int resultCode, java.util.Map result) throws android.os.RemoteException;
  public void onUpdateReceiptResult(int resultCode, java.lang.String oldReceipt, java.lang.String newReceipt, java.util.Map result) throws android.os.RemoteException;
  public void onJoinMonthlyAccountResult(int resultCode, java.util.Map result) throws android.os.RemoteException;
  public void onResignMonthlyAccountResult(int resultCode, java.util.Map result) throws android.os.RemoteException;
  public void onGetEZNumberResult(int resultCode, java.lang.String userId, java.util.Map authResult) throws android.os.RemoteException;
}
