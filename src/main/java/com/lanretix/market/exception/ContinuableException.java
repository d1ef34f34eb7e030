/*
 * A TelegramException that writes a warning block to the log as soon as it is constructed. The
 * block names the file, class, method and line of the top stack frame.
 */
package com.lanretix.market.exception;

import com.lanretix.market.util.KLog;

public class ContinuableException extends TelegramException {
	private static final String TAG = "ContinuableException";

	public ContinuableException() {
		printLog(this);
	}

	/**
	 * Reads the stack trace that was recorded at construction and reports only its top frame, so
	 * it needs at least one frame to be present.
	 */
	private void printLog(Throwable e)
	{
		StackTraceElement trace[] = e.getStackTrace();
		String fileName = trace[0].getFileName();
		KLog.w(TAG, "========= ========= WARNING ========= =========");
		KLog.w(TAG, "Warning File   : " + trace[0].getFileName());
		KLog.w(TAG, "Warning Class  : " + trace[0].getClassName());
		KLog.w(TAG, "Warning Method : " + trace[0].getMethodName());
		KLog.w(TAG, "Warning Line   : " + trace[0].getLineNumber());
		// getMessage comes from Throwable; the constructors that take only an id give no message
		// here, and the id itself is not printed.
		KLog.w(TAG, "Warning Detail : " + e.getMessage());
		KLog.w(TAG, "========= ========= WARNING ========= =========");
	}

    public ContinuableException(Throwable t) {
        super(t);
		printLog(this);
    }

    public ContinuableException(int MessageId) {
    	super(MessageId);
		printLog(this);
    }


	public ContinuableException(int MessageId, Throwable t) {
		super(MessageId, t);
		printLog(this);
	}
}
