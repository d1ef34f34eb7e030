/*
 * AppException subtype for a cancelled process that logs a warning block with the file, class,
 * method and line of its top stack frame each time it is constructed.
 */
package com.lanretix.market.exception;

import com.lanretix.market.util.KLog;

public class ProcessCanceledException  extends AppException {
	private static final String TAG = "ProcessCanceledException";

	public ProcessCanceledException() {
		printLog(this);
	}

	/**
	 * Needs a non-empty stack trace, because it reads index 0 without checking.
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
		// getMessage comes from Throwable, so the id-only constructor prints no message text here.
		KLog.w(TAG, "Warning Detail : " + e.getMessage());
		KLog.w(TAG, "========= ========= WARNING ========= =========");
	}

    public ProcessCanceledException(Throwable t) {
        super(t);
 		printLog(this);
    }

    public ProcessCanceledException(int messageId) {
    	super(messageId);
		printLog(this);
    }


	public ProcessCanceledException(int messageId, Throwable t) {
		super(messageId, t);
		printLog(this);
	}
}
