/*
 * Base checked exception that carries either a numeric message id or a message string, optionally
 * with a wrapped cause. Each constructor logs its entry and exit through KLog.
 */
package com.lanretix.market.exception;

import com.lanretix.market.util.KLog;

public class AppException extends Throwable {
	private static final String TAG = "AppException";
	/**
	 * -1 marks that no id was given, and the empty string marks that no text was given; the
	 * constructors set at most one of the two.
	 */
	public int messageId = -1;
	public String messageStr = "";

	public AppException() {
		KLog.funcIn(TAG, "AppException");
		KLog.funcOut(TAG, "AppException");
	}

	public AppException(Throwable t) {
		super(t);
		KLog.funcIn(TAG, "AppException", "Throwable", t);
		KLog.funcOut(TAG, "AppException");
	}

	public AppException(int MessageId) {
		KLog.funcIn(TAG, "AppException", "MessageId", MessageId);
		messageId = MessageId;
		KLog.funcOut(TAG, "AppException");
	}

	public AppException(String msg) {
		KLog.funcIn(TAG, "AppException", "MessageStr", msg);
		messageStr = msg;
		KLog.funcOut(TAG, "AppException");
	}

	/**
	 * Keeps both the cause and the id, and messageStr stays empty.
	 */
	public AppException(int MessageId, Throwable t) {
		super(t);

		KLog.funcIn(TAG, "AppException", "Message", MessageId, "Throwable", t);
		messageId = MessageId;
		KLog.funcOut(TAG, "AppException");
	}
}
