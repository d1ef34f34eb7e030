/*
 * Queues an UPDATE_MARKET_AUTH task on a LogicManager and reports its result to one listener, held
 * in a field that each request replaces. When the task ends, a non-empty KEY_MARKET and its
 * KEY_UPDATE_INTERVAL go to onSuccess. An empty or missing market becomes error 533, and a
 * cancelled task forwards its result code.
 */
package com.lanretix.market.device;

import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.util.KLog;

public class MarketAuthUpdater implements LogicCallback
{
	public interface MarketAuthUpdaterListener
	{
		void onSuccess(String market, long interval);

		void onError(LogicType logicType, int responseCode, LogicParameter dataMap);
	}

	private static final String TAG = "MarketAuthUpdater";

	private MarketAuthUpdaterListener listener = null;

	public MarketAuthUpdater()
	{
	}

	public void requestGetLatestMarketAuth(LogicManager logicManager, MarketAuthUpdaterListener listener)
	{
		this.listener = listener;
        LogicParameter dataMap = new LogicParameter();
        // The refresh is always silent, whatever mode the caller's own fetch used.
        dataMap.isSilentMode = true;
		logicManager.setQueue(LogicType.UPDATE_MARKET_AUTH, MarketAuthUpdater.this, dataMap);
		logicManager.startQueue();
	}

	@Override
	public void taskCancelCallback(LogicType logicType, LogicParameter dataMap)
	{
		KLog.funcIn(TAG, "taskCancelCallback", "type", logicType);
		// The result code is read before the type check. The listener is called here without a
		// null check, so a request must have set it first.
		int resultCode = dataMap.getResultCode();
		if (LogicType.UPDATE_MARKET_AUTH == logicType)
		{
			listener.onError(logicType, resultCode, dataMap);
		}
		KLog.funcOut(TAG, "taskCancelCallback");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskEndCallback(LogicType logicType, LogicParameter dataMap)
	{
		KLog.funcIn(TAG, "taskEndCallback", "type", logicType);
		if (LogicType.UPDATE_MARKET_AUTH == logicType)
		{
			String market = (String) dataMap.get("KEY_MARKET");
			if (market != null && market.length() > 0)
			{
				// Whenever the market is non-empty, KEY_UPDATE_INTERVAL must be present, because
				// unboxing a null throws here.
				long interval = (long) dataMap.get("KEY_UPDATE_INTERVAL");
				if(listener != null)
				{
					listener.onSuccess(market, interval);
				}
			}
			else
			{
				if(listener != null)
				{
					listener.onError(logicType, 533, dataMap);
				}
			}
		}
		KLog.funcOut(TAG, "taskEndCallback");
	}
}
