/*
 * TelegramException subtype for an unreachable network. Each constructor passes its id or cause up
 * to TelegramException and then calls printLog.
 */
package com.lanretix.market.exception;

public class NetworkUnreachableException extends TelegramException {
	public NetworkUnreachableException() {
		printLog(this);
	}

	private void printLog(Throwable e)
	{
	}

    public NetworkUnreachableException(Throwable t) {
        super(t);
 		printLog(this);
    }

    public NetworkUnreachableException(int MessageId) {
    	super(MessageId);
		printLog(this);
    }

	public NetworkUnreachableException(int MessageId, Throwable t) {
		super(MessageId, t);
		printLog(this);
	}
}
