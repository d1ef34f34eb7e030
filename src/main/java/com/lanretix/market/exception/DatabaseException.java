/*
 * Standalone checked exception that sits outside the AppException hierarchy but has the same
 * shape. It holds an int message id (-1 if unset) or a message string (empty if unset), optionally
 * wraps a cause, and logs each constructor's entry and exit through KLog.
 */
package com.lanretix.market.exception;

import com.lanretix.market.util.KLog;

public class DatabaseException extends Throwable {
	private static final String TAG = "DatabaseException";
	public int messageId = -1;
	public String messageStr = "";

	public DatabaseException() {
		KLog.funcIn(TAG, "DatabaseException");
		KLog.funcOut(TAG, "DatabaseException");
	}

	public DatabaseException(Throwable t) {
		super(t);
		KLog.funcIn(TAG, "DatabaseException", "Throwable", t);
		KLog.funcOut(TAG, "DatabaseException");
	}

	public DatabaseException(int MessageId) {
		KLog.funcIn(TAG, "DatabaseException", "MessageId", MessageId);
		messageId = MessageId;
		KLog.funcOut(TAG, "DatabaseException");
	}

	public DatabaseException(String msg) {
		KLog.funcIn(TAG, "DatabaseException", "MessageStr", msg);
		messageStr = msg;
		KLog.funcOut(TAG, "DatabaseException");
	}

	/**
	 * Keeps both the cause and the id, and messageStr stays empty.
	 */
	public DatabaseException(int MessageId, Throwable t) {
		super(t);

		KLog.funcIn(TAG, "DatabaseException", "Message", MessageId, "Throwable", t);
		messageId = MessageId;
		KLog.funcOut(TAG, "DatabaseException");
	}
}
