/*
 * Makes a caller's ILoginResponse travel in an Intent. writeToParcel writes only the callback's
 * binder. The receiving side rebuilds it with Stub.asInterface, which gives the local object in
 * the same process or a proxy in another one. onSuccess and onError forward to that interface and
 * only log a RemoteException. A caller of these methods therefore cannot tell whether the answer
 * was delivered.
 */
package com.lanretix.android.ast.client.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.client.LogUtil;

/**
 * Carries a caller's ILoginResponse in an Intent, so the login screen can answer the caller, in
 * this process or another one.
 */
public class LoginResponse implements Parcelable {

    private final ILoginResponse mResponse;

    public LoginResponse(ILoginResponse response) {
        mResponse = response;
    }

    private LoginResponse(Parcel in) {
        // This must read exactly what writeToParcel wrote: a single strong binder.
        mResponse = ILoginResponse.Stub.asInterface(in.readStrongBinder());
    }

    public void onSuccess(String loginRequest, Bundle result) {
        try {
            mResponse.onSuccess(loginRequest, result);
        } catch (RemoteException e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void onError(String loginRequest, int resultCode, Bundle detail) {
        try {
            mResponse.onError(loginRequest, resultCode, detail);
        } catch (RemoteException e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mResponse.asBinder());
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances from an Intent.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
