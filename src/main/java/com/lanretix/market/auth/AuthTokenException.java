/*
 * Carries the reason an AccountManager token request failed. Each constructor fixes one of the
 * ERROR_ types and fills only the fields that fit it, leaving the rest at their defaults: code 0,
 * and null message, intent and exception. Callers branch on getErrorType and then read the
 * matching getter.
 */
package com.lanretix.market.auth;

import android.content.Intent;

import com.lanretix.market.exception.RuntimePermissionException;

/**
 * AccountManager による認証実行時の例外をカプセル化する
 */
public class AuthTokenException extends Exception {

private static final long serialVersionUID = 6315056122512902282L;
	/** Authenticator がインストールされていない */
	public static final int ERROR_NO_AUTHENTICATOR = 1;
	/** Account が1つもない */
	public static final int ERROR_NO_ACCOUNT = 2;
	/** token がとれない */
	public static final int ERROR_CAN_NOT_GET_TOKEN = 3;
	/** Intent が返された */
	public static final int ERROR_INTENT = 4;
	/** token の取得時に外部的な例外が発生した */
	public static final int ERROR_OTHER_EXCEPTION = 5;
	/** Permission が許可されていない */
	public static final int ERROR_NOT_GRANT_PERMISSION = 6;

	/** 種類を表す error コード */
	private final int mErrorType;
	/** エラーコードと文言 */
	private int mErrorCode = 0;
	private String mErrorMessage = null;
	private Intent mIntent = null;
	private Exception mException = null;

	/**
	 * 代表的な一般エラー用を定義
	 * @param type ERROR_XXX
	 */
	public AuthTokenException(int type, int errorCode, String errorMessage) {
		// The general constructor is the only one that sets an error code. Every other constructor
		// leaves getErrorCode at 0.
		mErrorType = type;
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	/**
	 * Intent がラップされて帰ってきた場合
	 * @param intent
	 */
	public AuthTokenException(Intent intent) {
		// For this type getIntent is the only non-null payload, and the message stays null.
		mErrorType = ERROR_INTENT;
		mIntent = intent;
	}

	/**
	 * 例外をラップする
	 */
	public AuthTokenException(Exception e) {
		mErrorType = ERROR_OTHER_EXCEPTION;
		mException = e;
	}
	
	/**
	 * Only the message text is kept; BravoVelTokenAccessor passes the permission name here. The
	 * RuntimePermissionException itself is not stored, so getException returns null for this type.
	 */
	public AuthTokenException(RuntimePermissionException e, String errorMessage) {
		mErrorType = ERROR_NOT_GRANT_PERMISSION;
		mErrorMessage = errorMessage;
	}

	/**
	 * 例外の種類をとる
	 * @return
	 */
	public int getErrorType() {
		return mErrorType;
	}

	/**
	 * Token やアカウントの取得時にエラーコードが含まれる場合にエラー番号を取得
	 * @return
	 */
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * Token やアカウントの取得時にエラーメッセージが含まれる場合にメッセージを取得
	 * @return
	 */
	public String getErrorMessage() {
		return mErrorMessage;
	}

	/**
	 * Intentがある場合はすぐに取得できるようにする。
	 * @return
	 */
	public Intent getIntent() {
		return mIntent;
	}

	/**
	 * 元になった例外を取得する
	 * @return
	 */
	public Exception getException() {
		return mException;
	}
}
