/*
 * Marks a serious failure: every constructor logs an error block built from the top stack frame.
 * Static helpers build error ids of the form name-line, and in a build that is not debuggable the
 * class name is encoded one character at a time. The constructors never set errorId; callers store
 * it with setErrorId.
 */
package com.lanretix.market.exception;

import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KStaticInfoBase;

public class CriticalException extends AppException {
	private static final String TAG = "CriticalException";
	private String errorId = null;

	public CriticalException() {
		printLog(this);
	}

	// Maps a lowercase letter to one character: positions up to 15 as hex digits, later ones as 'G' onwards
	private static String encodeForChar(char charValue) {
		int base = 'a';
		int target = 0;
		if ((base <= charValue) && (charValue <= 'z')) {
			target = charValue - base;
		}

		if (target < 1) {
			target = 0;
		}

		// For example, 'q' gives 16, and 16 - 10 + 65 = 71, which is 'G'; 'z' gives 25, which
		// becomes 'P'. Characters outside a to z, and 'a' itself, all end up as "0".
		if (15 < target) {
			base = 10;
			target = target - base + 65;
			return Character.toString((char) target);
		}
		// For example, 'f' gives 5, which becomes "5", and 'k' gives 10, which becomes "A".
		return Integer.toHexString(target).toUpperCase();
	}

	/**
	 * Lowercasing first lets capital letters share the codes of small ones, and the output has one
	 * character for each input character, so "Foo" becomes "5EE".
	 */
	private static String makeClassNameCode(String className) {
		className = className.toLowerCase();
		int length = className.length();
		String encode = "";
		char charValue;

		for (int i = 0; i < length; i++) {
			charValue = className.charAt(i);
			encode += encodeForChar(charValue);
		}
		return encode;
	}

	public static String makeErrorId(StackTraceElement trace) {
		String fullyqualifiedClassName = trace.getClassName();
		int point = fullyqualifiedClassName.lastIndexOf('.');
		String className = fullyqualifiedClassName.substring(point + 1);
		String lineNumberStr = Integer.toString(trace.getLineNumber());
		return makeErrorId(className, lineNumberStr);
	}

	public static String makeErrorId(Object className, String lineNumberStr) {
		String originClName;
		if (className instanceof String) {
			originClName = (String) className;
		} else {
			// For any object that is not a String, the name used is the simple name of its runtime
			// class.
			originClName = className.getClass().getSimpleName();
		}

		// Debuggable builds keep the readable name, so the result is, for example, "Foo-42" there
		// and "5EE-42" otherwise.
		if(!KStaticInfoBase.isDebuggable()){
			originClName = makeClassNameCode(originClName);
		}

		return originClName + "-" + lineNumberStr;
	}

	/**
	 * Same layout as the warning block in the sibling exceptions, but written at error level.
	 */
	private void printLog(Throwable e)
	{
		StackTraceElement trace[] = e.getStackTrace();
		String fileName = trace[0].getFileName();

		KLog.e(TAG, "========= ========= ERROR ========= =========");
		KLog.e(TAG, "Error File   : " + trace[0].getFileName());
		KLog.e(TAG, "Error Class  : " + trace[0].getClassName());
		KLog.e(TAG, "Error Method : " + trace[0].getMethodName());
		KLog.e(TAG, "Error Line   : " + trace[0].getLineNumber());
		KLog.e(TAG, "Error Detail : " + e.getMessage());
		KLog.e(TAG, "========= ========= ERROR ========= =========");
	}

	/**
	 * Stays null until a caller calls setErrorId.
	 */
	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

     public CriticalException(Throwable t) {
        super(t);
 		printLog(this);
   }

     public CriticalException(int MessageId) {
    	super(MessageId);
		printLog(this);
    }

     public CriticalException(String msg) {
    	super(msg);
		printLog(this);
    }

	public CriticalException(int MessageId, Throwable t) {
		super(MessageId, t);

		printLog(this);
	}
}
