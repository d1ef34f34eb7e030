/*
 * Runs one queued logic step as a MarketAsyncTask: initialize stores the context, manager, type
 * and callback, and execute then runs onPreExecute, doInBackground and onPostExecute (or
 * onCancelled), each handing off to an abstract hook that a subclass implements. doInBackground
 * catches failures into th instead of letting them escape. onPostExecute reads th to choose
 * between a cancel callback with no dialog, an error dialog through errorProcess or
 * errorProcess567, and the subclass's success hook. Callbacks fire only while the manager is not
 * suspended. The manager's queue is advanced, retried or cleared depending on the outcome or on
 * the error dialog's button.
 */
package com.lanretix.market.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lanretix.market.common.auth.Authorizer;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.dialog.DialogALMLManager;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogManager;
import com.lanretix.market.dialog.DialogManagerBase;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.dialog.DialogType;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.ContinuableException;
import com.lanretix.market.exception.ProcessCanceledException;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.telegram.TelegramGetMarketAuth;
import com.lanretix.market.logic.telegram.TelegramService;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.MarketAsyncTask;
import com.lanretix.market.util.SelfPermissionChecker;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

/**
 * LogicManagerから起動する処理
 */
public abstract class LogicBase extends MarketAsyncTask<LogicParameter,Integer,LogicParameter>
{
	// 例外キー
	/** プロセスキャンセル例外 */
	public static final String KEY_PROCESS_CANCELED_EXCEPTION = "KEY_PROCESS_CANCELED_EXCEPTION";
	/** Telegram例外 */
	public static final String KEY_TELEGRAM_EXCEPTION = "KEY_TELEGRAM_EXCEPTION";
	/** Telegram例外(強制無視) */
	public static final String KEY_TELEGRAM_CONTINUABLE_EXCEPTION = "KEY_TELEGRAM_CONTINUABLE_EXCEPTION";
	/** Telegram例外(強制無視時の注意) */
	public static final String KEY_TELEGRAM_RESIGN_PAYMENT_ATTENSION = "KEY_TELEGRAM_RESIGN_PAYMENT_ATTENSION";
	
	private static final String TAG = "LogicBase";

	/** コンテキスト */ 
	protected Context context            = null;
	/** LogicManager */
	private   LogicManager manager        = null;
	/** 結果通知コールバック */ 
	protected LogicCallback callback         = null;
	/** 処理内容 */ 
	protected LogicType type                 = null;
	/** ロジックパラメータ */ 
	protected LogicParameter lParam          = null;
	/** ダイアログの処理結果受取インターフェース*/ 
	private ErrorDialogHandler errHandler      = new ErrorDialogHandler();
	/**
	 * Failure captured on the worker thread by doInBackground and read on the main thread by
	 * onPostExecute, onCancelled and checkUseGenericError567; null means the background step
	 * succeeded.
	 */
	private Throwable th                       = null;

	/** テレグラム */ 
	protected TelegramService telegramService = new TelegramService();
	
	/**
	 * 処理の初期化<br>
	 * 処理スレッドで直ちに処理を開始したくはないが、デフォルトコンストラクタ時にはパラメタの値が
	 * 取れないため、このメソッドを呼んでもらう<br>
	 * 本メソッドの後に<br>
	 * <code>
	 * execute( )
	 * </code><br>
	 * で処理開始となる。
	 * @param context {@link Context}
	 * @param taskManager {@link LogicManager}
	 * @param type {@link LogicType}
	 * @param callback {@link LogicCallback}
	 */
	public void initialize( Context context, LogicManager taskManager, LogicType type, LogicCallback callback)
	{
		// 所定の値をセットしておく
		this.context                         = context;
		// manager is dereferenced without a null check by callTaskEnd, errorProcess and every
		// callback guard, so initialize must run before execute.
		this.manager                         = taskManager;
		this.type                            = type;
		this.callback                        = callback;
	}
	
	/**
	 * 処理のパラメタ作成を行う
	 * <ul>
	 * <li>非同期処理の前にUI処理を行う必要がある場合の処理を記述する</li>
	 * </ul>
	 */
	public abstract void onPreExecuteLogic();
	
	/**
	 * ロジック処理を行う
	 * @param lParam {@link LogicParameter}
	 * @return {@link LogicParameter}
	 * @throws AppException タスク処理例外
	 */
	public abstract LogicParameter doInBackgroundLogic( LogicParameter lParam ) throws AppException;
	
	/**
	 * 非同期処理終了時の処理を行う
	 * <ul>
	 * <li>非同期処理から受け取った結果を使ってUIを表示する場合の処理を記述する</li>
	 * </ul>
	 * @param lParam {@link LogicParameter}
	 */
	public abstract void onPostExecuteLogic( LogicParameter lParam );
	
	/**
	 * 非同期処理がキャンセルされた事を受け取るためのメソッド
	 * <ul>
	 * <li>処理をキャンセルしたら実行されるメソッド</li>
	 * </ul>
	 */
	public abstract void onCancelledLogic();
	
	/**
	 * タスクの処理を終了する
	 * <ul>
	 * <li>LogicCallback.taskEndCallbackをコールする</li>
	 * </ul>
	 * @param lParam {@link LogicParameter}
	 */
	public void callTaskEnd( LogicParameter lParam )
	{
		KLog.funcIn(TAG,"callTaskEnd");
		// While the manager is suspended nothing is signalled: the task is not marked finished, no
		// callback fires and the queue does not move.
		if( false == manager.isSuspenedNow )
		{
			// The order is finished, then the end callback, then startQueue, so the caller
			// receives this result before the next queued logic starts.
			manager.finished(this);
			
			if( callback != null )
			{
				callback.taskEndCallback( type, lParam );
			}
			
			manager.startQueue();
		}
		KLog.funcOut(TAG,"callTaskEnd");
	}
		
	/**
	 * 処理をキャンセルする
	 */
	public void cancel( ){
		KLog.funcIn(TAG,"cancel");
		
		cancel(true);

		KLog.funcOut(TAG,"cancel");
	}
	
	/**
	 * エラー処理
	 * @param th 例外
	 */
	public void errorProcess( Throwable th )
	{
		KLog.funcIn(TAG, "errorProcess","Throwable",th);
		final DialogManagerBase dm = getDialogManagerInstance( );

		// Every error path finishes this task and calls cancelAll before anything is shown; the
		// queue then moves only through ErrorDialogHandler or permissionNotGrantError.
		manager.finished(this);
		manager.cancelAll( );
		
		// OutOfMemoryError、TELEGRAM_ERRORの場合
		if( th instanceof TelegramException || th instanceof OutOfMemoryError )
		{
			// 例外がContinuableExceptionの場合のみキューにセット
			if( th instanceof ContinuableException ){
				// Re-queues this same type, callback and parameter, so choosing retry in the error
				// dialog runs this logic again through startQueue.
				manager.setQueue(type, callback, lParam);
			}
			DialogParameter dialogParam = new DialogParameter( );
			dialogParam.put( "KEY_EXCEPTION", th );
			KLog.i(TAG, "showDialog for Telegram or OutOfMemory TYPE:" + type + " LPARAM:" + lParam);
			dm.showDialog( DialogType.ERROR, errHandler, dialogParam );
		}
		else if (th instanceof RuntimePermissionException) {
			// The checker's result is ignored: whether or not permission is granted afterwards,
			// the task is reported as cancelled.
			SelfPermissionChecker checker = new SelfPermissionChecker(new SelfPermissionChecker.CheckCallback() {
				@Override
				public void onResult(boolean isGranted) {
					permissionNotGrantError();
				}
			});
			// The permission dialog needs a FragmentActivity; with any other context the
			// cancellation is reported immediately.
			if(context instanceof FragmentActivity){
				checker.showPermissionNotGrantDialogApi((FragmentActivity) context);
			} else {
				permissionNotGrantError();
			}
		}
		// それ以外の例外
		else
		{
			DialogManager.showGeneralError( th, errHandler );
		}
		KLog.funcOut(TAG, "errorProcess");
	}

	/**
	 * Sets result code -1 and reports cancellation, then clears the queue in every case; lParam is
	 * dereferenced whenever a callback is set and the manager is not suspended.
	 */
	private void permissionNotGrantError() {
		// パーミッションが拒否された時はコールバックを呼び、キャンセルを通知する
		if( null != callback && false == manager.isSuspenedNow )
		{
			lParam.setResultCode(-1);
			callback.taskCancelCallback( type, lParam );
		}
		manager.removeAll( );
	}

	/**
	 * Picks the DialogALMLManager singleton and falls back to DialogManager when it has no
	 * activity attached; the choice is made on each call, so it can differ from call to call.
	 */
	private DialogManagerBase getDialogManagerInstance() {
		DialogManagerBase dm = DialogALMLManager.getInstance();
		if(!dm.hasActivity()) {
			dm = DialogManager.getInstance();
		}
		return dm;
	}

	/**
	 * エラー処理
	 * 567エラーを特別なエラーとして処理する（一部テレグラムを除く）
	 * @param th 例外
	 */
	public void errorProcess567( Throwable th )
	{
		KLog.funcIn(TAG, "errorProcess567","Throwable",th);
		final DialogManagerBase dialogManager = getDialogManagerInstance();

		manager.finished(this);
		manager.cancelAll( );

		// Unlike errorProcess, this path never re-queues the task, so a retry result restarts only
		// what is already left in the queue.
		DialogParameter dialogParam = new DialogParameter( );
		dialogParam.put( "KEY_EXCEPTION", th );
		KLog.i(TAG, "showDialog for errorProcess567 TYPE:" + type + " LPARAM:" + lParam);
		dialogManager.showDialog( DialogType.ID_LIMIT_OVER, errHandler, dialogParam );

		KLog.funcOut(TAG, "errorProcess");
	}
	
	/**
	 * 567エラーは一般的なエラーとして処理するか判定
	 * 567は原則、特別なエラーとして処理する。
	 *
	 * 以下のテレグラムは対象外：
	 * getMarketAuth/postLicenseAuth/updateMarketAuth
	 *
	 * @return true:一般的なエラーとして表示
	 */
	private boolean checkUseGenericError567( )
	{
		// True only when th is a TelegramException with server result code 567 whose
		// telegramClassName is non-empty and is none of the three auth telegrams. Example: 567
		// from TelegramGetBuContractStatus gives true; 567 from TelegramGetMarketAuth, or code 533
		// from any telegram, gives false.
		if( null == this.th )
		{
			// 使用しない
			return false;
		}
		if( (this.th instanceof TelegramException) == false ) 
		{
			// 使用しない
			return false;
		}
		if( 567 != ((TelegramException)this.th).serverResultCode )
		{
			return false;
		}
		String name = ((TelegramException)this.th).telegramClassName;
		if( TextUtils.isEmpty(name) )
		{
			// 使用しない
			return false;
		}
		
		if( name.equals("TelegramGetMarketAuth") )
		{
			return false;
		}
		else if( name.equals("TelegramPostLicenseAuth") )
		{
			return false;
		}
		else if( name.equals("TelegramUpdateMarketAuth") )
		{
			return false;
		}

		return true;
	}
	
	/**
	 * ダイアログの処理結果を受け取るインターフェース
	 */
	public class ErrorDialogHandler implements DialogCallback
	{
		/** ダイアログマネージャー */ 
		private DialogManagerBase dialogManager = getDialogManagerInstance();
		
		/**
		 * The handler's dialogManager field is chosen when the handler is built, which happens
		 * while the enclosing LogicBase is constructed, not when the dialog closes.
		 */
		private ErrorDialogHandler() {}
		
		/**
		 * ダイアログの結果を受け取る
		 * @param dialogUrge{@link DIALOG_URGE}
		 * @param param {@link DialogParameter}
		 */
		@Override
		public void dialogEvent( DIALOG_URGE dialogUrge, DialogParameter param )
		{
			KLog.funcIn(TAG, "dialogEvent", "DIALOG_URGE", dialogUrge, "DialogParameter", param);
			// Any open dialogs are cancelled on every event before the result is acted on.
			dialogManager.cancelAll( );
			// RETRY restarts the manager's queue, including a task re-queued by errorProcess. The
			// four other listed results report cancellation and empty the queue. Any other
			// DIALOG_URGE value only cancels the dialogs.
			switch( dialogUrge )
			{
			// OKボタンを押された場合
			case DIALOG_URGE_RETRY:
				// 最初のタスクから再開
				manager.startQueue( );
				break;
				
			// NG、CANCELボタンを押された場合
			case DIALOG_URGE_FINISH:
			case DIALOG_URGE_ERROR:
			case DIALOG_URGE_CANCEL:
			case DIALOG_URGE_POP:
				if( callback != null && false == manager.isSuspenedNow )
				{
					if( null != param && null != param.get("RESULT_CODE") )
					{
						// A RESULT_CODE supplied by the dialog overrides the result code in
						// lParam; the value is cast to Integer.
						lParam.setResultCode( (Integer)param.get("RESULT_CODE") );
					}
					callback.taskCancelCallback( type, lParam );
				}
				manager.removeAll( );
				break;
			}
			KLog.funcOut(TAG, "dialogEvent");
		}
	}

	/**
	 * 非同期処理がキャンセルされた時に呼ばれる
	 */
	@Override
	public void onCancelled( )
	{
		// Dismisses the TELEGRAM_PROGRESS dialog, runs the subclass hook, attaches any
		// ProcessCanceledException, and only then reports cancellation.
		super.onCancelled( );
		KLog.funcIn(TAG, "onCancelled");
		getDialogManagerInstance().finished(DialogType.TELEGRAM_PROGRESS);

		onCancelledLogic();

		if( th != null && th instanceof ProcessCanceledException )
		{
			lParam.put( KEY_PROCESS_CANCELED_EXCEPTION, th );
		}
		
		if (callback != null && false == manager.isSuspenedNow) {
			callback.taskCancelCallback( type, lParam );
		}
		KLog.funcOut(TAG, "onCancelled");
	}

	/**
	 * 非同期処理を行う前に呼ばれる<br>
	 */
	@Override
	public final void onPreExecute( )
	{
		// This method is final, so subclasses customise the step before the background work only
		// through onPreExecuteLogic.
		super.onPreExecute( );

		KLog.funcIn(TAG, "onPreExecute");
		onPreExecuteLogic( );
		KLog.funcOut(TAG, "onPreExecute");
	}

	/**
	 * 非同期処理を行う<br>
	 * @param params {@link LogicParameter}
	 * @return {@link LogicParameter}
	 */
	@Override
	public LogicParameter doInBackground( LogicParameter... params )
	{

		KLog.funcIn(TAG, "doInBackground");
		try
		{
			if( null != params )
			{
				// Only the first parameter is used; a null array passes a null lParam to
				// doInBackgroundLogic.
				lParam = params[0];
			}
			else
			{
				lParam = null;
			}
			lParam = doInBackgroundLogic( lParam );
		}

		// テレグラム例外のキャッチ
		catch( TelegramException e )
		{
			// 認証エラーの場合はコマンドをリトライ
			if( 588 == e.serverResultCode )
			{
				// For code 588 the logic re-authenticates through reloadMarketAuth and, except for
				// the market-auth types themselves, runs doInBackgroundLogic once more with the
				// same lParam. A 588 from that retry is rewritten to 533, so there is at most one
				// retry and onPostExecute reports it as a cancel.
				ProtectedDataManager proMan = ProtectedDataManager.getInstance();
				//パスワードリセット判定
				if(proMan.getDeviceAuthType(context) == 0){
					//ユーザが未設定のためキャンセル
					e.serverResultCode = 533;
					th = e;
				} else {
					// マケ認証実行(GetMarketAuth)
					try
					{
						LogicParameter authRet = reloadMarketAuth();
						// ここまで来たらマケ認証は成功していることになる
						// マケ認証処理の場合は認証結果を返し、それ以外は処理を再実行
						if( type == LogicType.GET_MARKET_AUTH || type == LogicType.GET_MARKET_AUTH_ON_DISP )
						{
							// The market-auth types return the fresh auth result directly instead
							// of sending the same request a second time.
							lParam = authRet;
						}
						else
						{
							lParam = doInBackgroundLogic( lParam );
						}
					}
					catch( Throwable th2 )
					{
						if( th2 instanceof TelegramException )
						{
							TelegramException ex = (TelegramException)th2;
							if( 588 == ex.serverResultCode )
							{
								ex.serverResultCode = 533;
							}
						}
						th = th2;
					}
				}
			}
			else
			{
				th = e;
			}
		}

		// ユーザ権限エラーのキャッチ
		catch( RuntimePermissionException e )
		{
			th = e;
		}

		// テレグラム例外以外の例外のキャッチ
		catch( Throwable e )
		{
			th = e;
		}
		KLog.funcOut(TAG, "doInBackground");

		return lParam;
	}
	
	private LogicParameter reloadMarketAuth() throws AppException{
		// Reads the stored ID and password from Authorizer and sends them as the GetMarketAuth
		// request parameters.
		Map<String,String> auth = new Authorizer(context).getAstAuth();
		String aliasBravovelId = auth.get("KEY_AU_ID");	//ユーザが入力したID(エイリアスID)
		String password = auth.get("KEY_AU_PASSWORD");
		LogicParameter getMarketAuthParam = new LogicParameter();
		getMarketAuthParam.put( "auoneid", aliasBravovelId );
		getMarketAuthParam.put( "password", password );
		if( null != lParam )
		{
			// Carries the caller's isBgDomain flag into the auth request, and below into the
			// returned parameter.
			getMarketAuthParam.isBgDomain = lParam.isBgDomain;
		}
		TelegramGetMarketAuth tGetMarketAuth = new TelegramGetMarketAuth(context,getMarketAuthParam);
		
		XRoot eAuth = telegramService.getXMLOverConnection(context, tGetMarketAuth);
		// A missing root or auth element becomes a plain TelegramException, which doInBackground's
		// inner catch stores in th.
		if( null == eAuth || null == eAuth.auth ) 
		{
			throw new TelegramException( );
		}
		
		String market = eAuth.auth.market;
		long updateInterval = eAuth.auth.update_interval;
		
		MarketAuthManager marketAuthManager = new MarketAuthManager( );
		marketAuthManager.initialize( context );
		marketAuthManager.saveMarketAuth( market, updateInterval );

		// This local lParam shadows the field; the field is read below through this.lParam.
		LogicParameter lParam = new LogicParameter( );
		lParam.put("KEY_MARKET",                 eAuth.auth.market );
		lParam.put("KEY_UPDATE_INTERVAL", eAuth.auth.update_interval );
		lParam.put("KEY_SYSTEM_BRAVOVEL_ID", eAuth.auth.system_bravovel_id );
		lParam.put("KEY_ALIAS_BRAVOVEL_ID", aliasBravovelId );
		
		if( null != this.lParam )
		{
			lParam.isBgDomain = this.lParam.isBgDomain;
		}
		
		return lParam;
	}

	/**
	 * 非同期処理が終了した時に呼ばれる<br>
	 * doInBackground{@link #doInBackground}の結果を受け取る<br>
	 * doInBackgroundでエラーが発生していた場合はエラー発生の処理となる。
	 * @param lParam {@link LogicParameter}
	 */
	@Override
	public void onPostExecute(LogicParameter lParam)
	{
		KLog.funcIn(TAG, "onPostExecute");
		
		// エラーがあったらエラー表示
		if( null != th )
		{
			// When doSaigai ends up true, onPostExecute returns after the silent-mode handling and
			// shows no dialog.
			boolean doSaigai = false;

			// テレグラム例外の場合
			if( th instanceof TelegramException )
			{
				if( null != lParam )
				{
					// The exception is attached to the returned parameter, while the result code
					// is set on the field lParam.
					lParam.put(KEY_TELEGRAM_EXCEPTION, th);
				}
				
				int retCode = ((TelegramException)th).serverResultCode;
				if( null != this.lParam )
				{
					this.lParam.setResultCode( retCode );
				}
				
				// Listed codes end with a cancel callback carrying the code and no dialog, unless
				// checkUseGenericError567 sends a 567 on to the silent-mode and dialog checks.
				// Example: 534 leads to taskCancelCallback with result code 534; 567 from a
				// non-auth telegram reaches errorProcess567 when not in silent mode.
				if( 533 == retCode || 501 == retCode || 534 == retCode || 536 == retCode
						|| 567 == retCode	// テレグラムによりは一般的なエラーとして表示
						|| 589 == retCode
						|| 551 == retCode
						)
				{
					if( false == checkUseGenericError567() )
					{
						KLog.i(TAG, "TelegramException by ServerReturnCode : "+retCode );
						manager.finished(this);
						if( callback != null && false == manager.isSuspenedNow )
						{
							if( null == lParam )
							{
								// The callback receives a fresh parameter when the background step
								// returned null.
								lParam = new LogicParameter( );
							}
							lParam.setResultCode( retCode );
							
							callback.taskCancelCallback( type, lParam );
						}
						KLog.funcOut(TAG, "onPostExecute");
						return;
						
					}
				}
				
				
				// In silent mode doSaigai starts as true, meaning a cancel callback without a
				// dialog. The force-view modes switch it off for a ContinuableException, and
				// isForceViewErrorMode also for an empty messageStr. Example: silent plus
				// force-view with a ContinuableException sets the continuable flag and attention
				// key, skips the callback, then errorProcess shows the dialog and re-queues.
				if( null != lParam && lParam.isSilentMode )
				{
					KLog.i(TAG, "TelegramException in isSilentMode");
					doSaigai = true;
					
					manager.finished(this);
					if( true == lParam.isForceViewErrorMode )
					{
						if( th instanceof ContinuableException )
						{
							doSaigai = false;
						}
						if (th instanceof TelegramException) {
							if (TextUtils.isEmpty(((TelegramException) th).messageStr)) {
								doSaigai = false;
							}
						}
					}
					else if( true == lParam.isForceViewOnlyContinuableErrorMode )
					{
						if( th instanceof ContinuableException )
						{
							doSaigai = false;
						}
					}
					
					if( callback != null && false == manager.isSuspenedNow )
					{
						if( th instanceof ContinuableException )
						{
							lParam.put(KEY_TELEGRAM_CONTINUABLE_EXCEPTION, true);
						}
						
						lParam.setResultCode( retCode );
						lParam.put( KEY_TELEGRAM_RESIGN_PAYMENT_ATTENSION, th);
						if( doSaigai )
						{
							callback.taskCancelCallback( type, lParam );
						}
					}
				}
			}
			
			// Failures that are not TelegramException always reach here with doSaigai false and go
			// to a dialog.
			if( doSaigai )
			{
				KLog.funcOut(TAG, "onPostExecute");
				return;
			}
			
			if (checkUseGenericError567()) {
				errorProcess567(th);
			} else {
				errorProcess(th);
			}
		}
		
		// エラーがなければ正常終了
		else
		{
			try
			{
				// An exception thrown by the subclass's success hook is routed to errorProcess
				// like a background failure.
				onPostExecuteLogic( lParam );
			}
			catch( Throwable th2 )
			{
				errorProcess( th2 );
			}
		}
		KLog.funcOut(TAG, "onPostExecute");
	}
}
