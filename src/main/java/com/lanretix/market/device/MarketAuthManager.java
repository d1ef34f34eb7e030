/*
 * Keeps the current market auth value in DataManager and in a MarketAuthDao table, together with
 * nextUpdate, the time after which it must be refreshed. initialize opens the DAO and restores the
 * saved value. loadMarketAuth fetches a fresh value through MarketAuthGetter. The two
 * updateMarketAuth methods refresh the value once nextUpdate has passed: one through
 * MarketAuthUpdater's queued task, the other by sending the telegram synchronously. Each result
 * from the getter, the updater or the synchronous telegram goes through the instance
 * saveMarketAuth, which either stores a value with its expiry or, on null, clears the value and
 * ids.
 */
package com.lanretix.market.device;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.MarketAuthData;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.database.MarketAuthDao;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.InsufficientStorageException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.logic.telegram.TelegramService;
import com.lanretix.market.logic.telegram.TelegramUpdateMarketAuth;
import com.lanretix.market.ui.BuContractStatusCallBack;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.xml.XAuth;
import com.lanretix.market.xml.XRoot;

import java.util.Date;

public class MarketAuthManager {

	public interface MarketAuthListener
	{
		void onSuccess();

		void onError(LogicType logicType, int responseCode, LogicParameter dataMap);
	}

	private static final String TAG = "MarketAuthManager";

	public static final boolean PROGRESS_MODE_ON = true;
	public static final boolean SILENT_MODE_ON = true;
	public static final boolean PROGRESS_MODE_OFF = false;
	public static final boolean SILENT_MODE_OFF = false;

	/**
	 * Reported by updateMarketAuth(listener, logicManager) when the protected data cannot be
	 * loaded or holds no id. The logic type passed with it is UPDATE_MARKET_AUTH.
	 */
	public static final int MARKET_AUTH_USER_INFO_NO_SETTING = 1;

	public static final int MARKET_AUTH_NOTHING = 2;

	public static final int MARKET_AUTH_CONNECT_ERROR = 3;

	/**
	 * Reported by loadMarketAuth with a null logic type when the device info cannot be loaded.
	 */
	public static final int MARKET_AUTH_DEVICE_INFO_ERROR = 4;

	private static final int AUID_SAVE_DATA_MAX_COUNT = 20;

	private Context context = null;

	private MarketAuthGetter mMarketAuthGetter = null;

	private MarketAuthUpdater mMarketAuthUpdater = null;

	private MarketAuthListener listener = null;

	private LogicManager mLogicManager = null;

	/**
	 * Epoch-based time after which the cached value is due. Both update paths treat null as
	 * already due.
	 */
	private Date nextUpdate = null;

	private MarketAuthDao marketAuthDao = null;

	private boolean mStartUp = false;

	/**
	 * On success it stores the value and its expiry, then the ids. A failure while saving the ids
	 * is swallowed, so the caller still gets onSuccess. On error it clears everything before
	 * passing the error on.
	 */
	private MarketAuthGetter.MarketAuthGetterListener mGetterListener = new MarketAuthGetter.MarketAuthGetterListener()
	{
		BuContractStatusCallBack buContractStatusCallBack = new BuContractStatusCallBack()
		{
			@Override
			public void buContractStatusCallback(LogicParameter dataMap)
			{
				if(listener != null)
				{
					listener.onSuccess();
				}
			}
		};

		@Override
		public void onSuccess(LogicParameter dataMap)
		{
			String market = (String) dataMap.get("KEY_MARKET");
			// KEY_UPDATE_INTERVAL must be present. Unboxing a null here throws before anything is
			// saved.
			long interval = (long) dataMap.get("KEY_UPDATE_INTERVAL");
			saveMarketAuth(market, interval);

			try
			{
				// Anything thrown from here to the end of the block is swallowed. Ids saved before
				// the failure stay saved, and later steps are skipped.
				ProtectedDataManager protectedDataManager = ProtectedDataManager.getInstance();
				protectedDataManager.clearAliasIdChanged();

				String authId = (String) dataMap.get("KEY_SYSTEM_BRAVOVEL_ID");
				protectedDataManager.SaveId(context, authId);
				DataManager.getInstance().setBravoVelId(authId);
				protectedDataManager.loadProtectedData(context);

				SaveData.getInstance().load(context);

				// When the device auth type is not 2, the alias id is stored. When it is 2, the
				// last token is saved instead.
				if(2 != protectedDataManager.getDeviceAuthType(context))
				{
					String aliasId = (String) dataMap.get("KEY_ALIAS_BRAVOVEL_ID");
					protectedDataManager.saveAliasId(context, aliasId);
					DataManager.getInstance().setAliasBravovelId(aliasId);
				}
				else
				{
					DataManager.getInstance().saveLastBravoVelToken(context);
				}
			}
			catch (Throwable trouble)
			{

			}

	        DataManager.getInstance().ShowLogSaveData(context, "GetMarketAuth後");

			if(listener != null)
			{
				listener.onSuccess();
			}
		}

		@Override
		public void onError(LogicType logicType, int responseCode, LogicParameter dataMap)
		{
			saveMarketAuth(null, 0);
			if(listener != null)
			{
				listener.onError(logicType, responseCode, dataMap);
			}
		}
	};


	private MarketAuthUpdater.MarketAuthUpdaterListener mUpdaterListener = new MarketAuthUpdater.MarketAuthUpdaterListener()
	{

		@Override
		public void onSuccess(String market, long interval)
		{
			saveMarketAuth(market, interval);
			if(listener != null)
			{
				listener.onSuccess();
			}
		}

		@Override
		public void onError(LogicType logicType, int responseCode, LogicParameter dataMap)
		{
			saveMarketAuth(null, 0);
			if(listener != null)
			{
				listener.onError(logicType, responseCode, dataMap);
			}
		}
	};

    public MarketAuthManager()
	{
    	// Both helpers are built once. After destroy, loadMarketAuth skips the fetch without any
    	// callback, so updateMarketAuth(listener, logicManager) must not be called after destroy.
    	mMarketAuthGetter = new MarketAuthGetter();
    	mMarketAuthUpdater = new MarketAuthUpdater();
	}

	/**
	 * The privatekey flag becomes isSilentMode, which loadMarketAuth hands on to the getter.
	 */
	public LogicParameter createGetMarketAuthParam(String auid, String authkey, boolean privatekey)
	{
		LogicParameter dataMap = new LogicParameter();
		dataMap.isSilentMode = privatekey;
		dataMap.put("auoneid", auid);
		dataMap.put("password", authkey);

		return dataMap;
	}

	public void destroy()
	{
		if(marketAuthDao != null)
		{
			marketAuthDao.destroy();
			marketAuthDao = null;
		}

		mMarketAuthGetter = null;
		mMarketAuthUpdater = null;
	}

    public String getMarketAuth()
    {
    	return DataManager.getInstance().getMarketAuth();
    }

    public Date getNextUpdate()
    {
    	return nextUpdate;
    }

    public boolean hasMarketAuth()
    {
    	// An empty string counts as present here. The TelegramService update path treats an empty
    	// string as missing.
    	return getMarketAuth() != null;
    }

    /**
     * Must run before a value is saved. Without it, the NullPointerException from the DAO save is
     * caught, and the value lives only in DataManager and nextUpdate.
     */
    public void initialize(Context context)
    {
        this.context = context;

        marketAuthDao = new MarketAuthDao();
        marketAuthDao.initDatabase(context);

        loadSavedMarketAuth();
    }

    public void loadMarketAuth(Context context, MarketAuthListener listener,
    		LogicManager logicManager, LogicParameter dataMap, boolean isProgress)
    {
    	KLog.funcIn(TAG, "loadMarketAuth");

    	this.context = context;
    	this.listener = listener;
        this.mLogicManager = logicManager;

        try
		{
        	// Device info is loaded first. If it fails, nothing is queued, and the error goes to
        	// the listener argument.
        	DeviceInfoWrapper.getInstance(context).loadDeviceInfo();
		}
		catch (CriticalException e)
		{
			listener.onError(null, MARKET_AUTH_DEVICE_INFO_ERROR, dataMap);
			return;
		}

        if(mMarketAuthGetter != null)
        {
            // dataMap must not be null, since its isSilentMode flag is read here.
            mMarketAuthGetter.requestGetMarketAuth(mGetterListener, logicManager, dataMap, dataMap.isSilentMode, isProgress);
        }

        KLog.funcOut(TAG, "loadMarketAuth");
    }

    public void saveMarketAuth(String marketAuth, long updateInterval)
    {
        KLog.beginProcess("MarketAuthの保存", null);

    	// The interval is in seconds. For example, 600 gives now + 600000 ms. The sum is also
    	// computed on the clearing path, where it is not used.
    	long nextUpdateMillis = updateInterval * 1000 + System.currentTimeMillis();

        // A null value clears the market auth, its interval, both ids, nextUpdate and the stored
        // row.
        if (marketAuth == null)
        {
            DataManager.getInstance().setMarketAuth(null);
            DataManager.getInstance().setMarketAuthUpdateInterval(null);
            DataManager.getInstance().setBravoVelId(null);
            DataManager.getInstance().setAliasBravovelId(null);

            clearMarketAuth();
        }
        else
        {
            DataManager.getInstance().setMarketAuth(marketAuth);
            DataManager.getInstance().setMarketAuthUpdateInterval(String.valueOf(nextUpdateMillis));

            nextUpdate = new Date(nextUpdateMillis);

            MarketAuthData data = new MarketAuthData();
       		data.setMarketAuth(marketAuth);
            data.setNextUpdate(nextUpdateMillis);

            // If the row write fails with OutOfMemoryError or NullPointerException, the error is
            // swallowed. DataManager and nextUpdate already hold the new value, so memory and
            // storage can differ.
            try {
            	marketAuthDao.save(data);
        	} catch (OutOfMemoryError e) {
            } catch (NullPointerException e) {
            }

        }

        KLog.endProcess("MarketAuthの保存", null);
    }

    public void setStartUp()
    {
    	mStartUp = true;
    }

    /**
     * Returns true when the request was handled, meaning an error was reported or a refresh was
     * queued. Returns false when the listener is null, no value exists, or the value is not yet
     * due. The listener field is overwritten even when the argument is null.
     */
    public boolean updateMarketAuth(MarketAuthListener listener, LogicManager logicManager)
    {
    	KLog.funcIn(TAG, "updateMarketAuth");
    	this.listener = listener;

    	if(listener == null)
    	{
    		return false;
    	}
    	ProtectedDataManager protectedDataManager = ProtectedDataManager.getInstance();
    	try
		{
			// Uses the context set by initialize or loadMarketAuth, so one of them must run first.
			protectedDataManager.loadProtectedData(context);
		}
		catch (CriticalException ce)
		{
			listener.onError(LogicType.UPDATE_MARKET_AUTH, MARKET_AUTH_USER_INFO_NO_SETTING, null);
			return true;
		}
    	if(protectedDataManager.getBravoVelId() == null)
    	{
    		listener.onError(LogicType.UPDATE_MARKET_AUTH, MARKET_AUTH_USER_INFO_NO_SETTING, null);
    		return true;
    	}

    	Date currentDate = new Date();
    	// The value is due when nextUpdate is null or not after now, and only if a value exists.
    	// For example, a nextUpdate one second in the past queues UPDATE_MARKET_AUTH.
    	if((nextUpdate == null || nextUpdate.before(currentDate) || nextUpdate.equals(currentDate)) && getMarketAuth() != null)
    	{
    		mMarketAuthUpdater.requestGetLatestMarketAuth(logicManager, mUpdaterListener);
    		return true;
    	}
    	else
    	{
        	KLog.funcOut(TAG, "updateMarketAuth");
    		return false;
    	}
    }

	@SuppressWarnings("unchecked")
	public boolean updateMarketAuth(TelegramService telegramService, boolean isBg)
	{
		DeviceInfoWrapper deviceInfoCtl = DeviceInfoWrapper.getInstance(context);
		try
		{
			KLog.d("UpdateMarketAuth", "Refreshing DeviceInfo.");
			// A failed refresh is ignored, and the telegram is sent with whatever device info is
			// already loaded.
			deviceInfoCtl.loadDeviceInfo();
		}
		catch (CriticalException e)
		{

		}

		if(TextUtils.isEmpty(getMarketAuth()))
		{
			KLog.d("UpdateMarketAuth", "MarketAuth is empty.");
			return false;
		}

		Date currentDate = new Date();
    	if((nextUpdate == null || nextUpdate.before(currentDate) || nextUpdate.equals(currentDate)))
    	{
    		KLog.d("UpdateMarketAuth", "Updating MarketAuth.");
    	}
    	else
    	{
    		KLog.d("UpdateMarketAuth", "Time is not overed.");
    		// If the value is not yet due, true is returned without any network call.
    		return true;
    	}

    	LogicParameter dataMap = new LogicParameter();
    	dataMap.isSilentMode = true;
    	dataMap.isBgDomain = isBg;

		TelegramUpdateMarketAuth telegram = new TelegramUpdateMarketAuth(context, dataMap);
		XRoot response = null;

		try
		{
			response = (XRoot)telegramService.getXMLOverConnection(context, telegram);
		}
		catch (AppException e)
        {
            if (e instanceof TelegramException)
            {
                TelegramException te = (TelegramException)e;
                // Server code 0 is treated like an empty response and returns true. Code 533
                // returns false without clearing the stored value. Any other code returns true. A
                // non-telegram AppException leaves response null and also returns true.
                switch (te.serverResultCode)
                {
                case 0:
                	response = null;
                	break;
                case 533:
                	KLog.d("UpdateMarketAuth", "GetLatestMarketAuth is error[" + te.serverResultCode + "]");
                	return false;
                default:
                	KLog.d("UpdateMarketAuth", "GetLatestMarketAuth is error[" + te.serverResultCode + "]");
                	return true;
                }
            }
        }

		if(response == null || response.result == null)
		{
			KLog.d("UpdateMarketAuth", "Response is empty");
			return true;
		}
		else
		{
			XAuth auth = response.auth;
			if(auth == null)
			{
				KLog.d("UpdateMarketAuth", "Authorize info is empty.");
				return true;
			}

			String market = auth.market;
			Long update_interval = auth.update_interval;

			// A response without a market or an interval clears the stored value, just as the
			// queued path does on error.
			if (TextUtils.isEmpty(market) == false && update_interval != null)
			{
				KLog.d("UpdateMarketAuth", "MarketAuth is updated!");
				saveMarketAuth(market, update_interval);
			}
			else
			{
				saveMarketAuth(null, 0);
			}
		}
    	return true;
	}


    /**
     * The finally block writes whatever was read. After a failed or empty read, DataManager gets
     * nulls and nextUpdate is null, so the value counts as due at once. initialize ignores the
     * boolean result.
     */
    private boolean loadSavedMarketAuth()
    {
    	MarketAuthData data = null;
    	String marketAuth = null;
    	Date nextUpdate = null;
    	String kslBravoVelToken = null;
    	DataManager dm = DataManager.getInstance();
		boolean isResult = false;

        try
        {
        	data = marketAuthDao.selectMarketAuth();
        	if(data != null)
        	{
        		marketAuth = data.getMarketAuth();
        		// The stored next-update value is epoch milliseconds, the same sum saveMarketAuth
        		// computes.
        		nextUpdate = new Date(data.getNextUpdate());
        		isResult = true;
        	}

        	// The last token is read even when no MarketAuth is stored
        	KSLUtil mPropertyKsl = new KSLUtil(context);
        	kslBravoVelToken = mPropertyKsl.readToKsfHashMapSimple("KEY_LAST_BRAVOVEL_TOKEN_");

    		dm.ShowLogSaveData(context,"保存情報取得");
        }
        catch (OutOfMemoryError e)
        {
        }
        catch (InsufficientStorageException e)
        {
        }
        finally
        {
        	dm.setMarketAuth(marketAuth);
        	dm.setKslBravoVelToken(kslBravoVelToken);
        	this.nextUpdate = nextUpdate;
        }
		return isResult;
    }

    /**
     * Clears memory first, so the in-memory value is gone even if the row delete fails or there is
     * no DAO.
     */
    private void clearMarketAuth()
    {
    	DataManager.getInstance().setMarketAuth(null);
    	this.nextUpdate = null;

        try
        {
			if(marketAuthDao != null)
			{
				marketAuthDao.deleteMarketAuth();
			}
			else
			{
				KLog.w("MarketAuthManager#clearMarketAuth", "marketAuthDaoがnullです。");
			}
        }
    	catch (OutOfMemoryError e)
    	{
    	}
        catch (InsufficientStorageException ex)
        {
        }
    }

	/**
	 * Opens its own DAO and always closes it in finally, so it works without initialize. An empty
	 * value deletes the row. A non-empty value only replaces an existing row; if no row exists,
	 * the value goes only to DataManager. This method does not touch nextUpdate.
	 */
	public static void saveMarketAuth(Context context, String marketAuth)
	{
		MarketAuthDao dc = null;
		try
		{
			dc = new MarketAuthDao();
			dc.initDatabase(context);

			DataManager.getInstance().setMarketAuth(marketAuth);

			if (TextUtils.isEmpty(marketAuth))
			{
				dc.deleteMarketAuth();
			}
			else
			{
				MarketAuthData data = dc.selectMarketAuth();
				if (data != null)
				{
					data.setMarketAuth(marketAuth);
					dc.save(data);
				}
			}
		}
		catch (OutOfMemoryError e)
		{
		}
		catch (InsufficientStorageException e)
		{
		}
		finally
		{
			if (dc != null)
			{
				dc.destroy();
			}
		}
	}

}
