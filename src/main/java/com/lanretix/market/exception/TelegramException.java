/*
 * AppException subtype that adds public fields for a code, a server result and a class name,
 * alongside the inherited id, text or cause.
 */
package com.lanretix.market.exception;

public class TelegramException extends AppException {

	/**
	 * None of the constructors set these fields, so they stay null, 0 and null until a caller
	 * assigns them.
	 */
	public String cocoaCode = null;
	public int serverResultCode;
	public String telegramClassName = null;
	
	public TelegramException() {
	}

	public TelegramException(Throwable t) {
		super(t);
	}
	
	public TelegramException(int messageId) {
		super(messageId);
	}
	
	public TelegramException(String messageStr) {
		super(messageStr);
	}

	public TelegramException(int messageId, Throwable t) {
		super(messageId, t);
	}

}
