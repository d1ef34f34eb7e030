/*
 * Queues a market-auth fetch on a LogicManager and turns the task's end or cancel callback into
 * one onSuccess or onError call on a listener. requestGetMarketAuth stores the listener and
 * manager, then starts the queue. The LogicManager later calls taskEndCallback or
 * taskCancelCallback, and both read their result from the LogicParameter the task filled in. Only
 * one listener is held, so a second request replaces the listener of the first.
 */
package com.lanretix.market.device;

import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.util.KLog;

public class MarketAuthGetter implements LogicCallback
{

	public interface MarketAuthGetterListener
	{
		void onSuccess(LogicParameter dataMap);

		void onError(LogicType logicType, int responseCode, LogicParameter dataMap);

	}

	private static final String TAG = "MarketAuthGetter";

	private LogicManager logicManager = null;

	private MarketAuthGetterListener mListener = null;

	private boolean mIsSilentMode = true;

	private boolean mIsProgress = false;

	public MarketAuthGetter()
	{
	}

	public void requestGetMarketAuth(MarketAuthGetterListener listener,
									LogicManager logicManager, LogicParameter dataMap,
									boolean isSilentMode, boolean isProgress)
	{
		// With a null listener nothing is queued, so neither callback ever fires for this call.
		if (listener == null)
		{
			return;
		}
		this.mListener = listener;
		this.logicManager = logicManager;
		this.mIsSilentMode = isSilentMode;
		this.mIsProgress = isProgress;

		// isProgress only picks the logic type. The callbacks treat GET_MARKET_AUTH and
		// GET_MARKET_AUTH_ON_DISP the same way.
		if (mIsProgress)
		{
			logicManager.setQueue(LogicType.GET_MARKET_AUTH_ON_DISP, MarketAuthGetter.this, dataMap);
		}
		else
		{
			logicManager.setQueue(LogicType.GET_MARKET_AUTH, MarketAuthGetter.this, dataMap);
		}
		logicManager.startQueue();
	}

	@Override
	public void taskCancelCallback(LogicType logicType, LogicParameter dataMap)
	{
		KLog.funcIn(TAG, "taskCancelCallback", "type", logicType);
        // A continuable telegram exception is reported as code 3 for any logic type. This check
        // runs before the result code is read.
        Boolean isFlag = (Boolean) dataMap.get("KEY_TELEGRAM_CONTINUABLE_EXCEPTION");
        if(isFlag != null && isFlag) {
            mListener.onError(logicType, 3, dataMap);
            return;
        }

		int resultCode = dataMap.getResultCode();

		// Codes 599 and 567 reach the listener whatever the logic type is. Any other code is
		// forwarded only for the two market-auth types and is dropped silently for the rest.
		if(599 == resultCode) {
            mListener.onError(logicType, resultCode, dataMap);
        }

		else if(567 == resultCode) {
            mListener.onError(logicType, resultCode, dataMap);
        }

		else
		{
			if (LogicType.GET_MARKET_AUTH == logicType || LogicType.GET_MARKET_AUTH_ON_DISP == logicType)
			{
				mListener.onError(logicType, resultCode, dataMap);
			}
		}
		KLog.funcOut(TAG, "taskCancelCallback");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskEndCallback(LogicType logicType, LogicParameter dataMap)
	{
		KLog.funcIn(TAG, "taskEndCallback", "type", logicType);
		if (LogicType.GET_MARKET_AUTH == logicType || LogicType.GET_MARKET_AUTH_ON_DISP == logicType)
		{
			String market = (String) dataMap.get("KEY_MARKET");
			// A task that finished without a non-empty KEY_MARKET counts as a failure. It is
			// reported with code 533, the same code the updater uses.
			if (market != null && market.length() > 0)
			{
				mListener.onSuccess(dataMap);
			}
			else
			{
				mListener.onError(logicType, 533, dataMap);
			}
		}
		KLog.funcOut(TAG, "taskEndCallback");
	}
}
