/*
 * Base activity that wraps each lifecycle callback around a subclass "Safety" hook and routes any
 * Throwable from onCreate, onPause, onRestart and onResume to errorProcess, which clears queued
 * logic and shows an error dialog whose finish event closes the activity. It owns a LogicManager
 * queue and a DialogManagerBase: onPause cancels both and marks the queue suspended, and onResume
 * reattaches the dialog manager, reopens held dialogs and restarts or retries the queue.
 * setContentView nests the subclass layout inside a shared ViewSwitcher frame, whose children
 * setScreenMode picks by index. It also drives a BravoVel ID flow that reports its outcome once to
 * a stored root callback.
 */
package com.lanretix.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.core.KMTabSubjectActivity;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogManager;
import com.lanretix.market.dialog.DialogManagerBase;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.dialog.DialogType;
import com.lanretix.market.dialog.DialogYesOnlyMessage;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.ui.ViewSwitcher;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KStaticInfoBase;
import com.lanretix.market.util.StartActivityWatcher;

/**
 * アクションのコアとなるActivity.
 */
public abstract class ActivityCore extends KMTabSubjectActivity {

	private static final String TAG = "ActivityCore";

	/**
	 * These modes are the child indices of the base_root ViewSwitcher: 0 is the loading view, 1
	 * the connection error view and 2 the main content.
	 */
	protected static final int SCREEN_MODE_LOADING = 0;
	protected static final int SCREEN_MODE_CONNECTION_ERROR = 1;
	protected static final int SCREEN_MODE_MAIN_CONTENTS = 2;

	/**
	 * Used as the callback of every error dialog shown by errorProcess; it is nulled in onDestroy.
	 */
	private ErrorDialogHandler  errHandler = new ErrorDialogHandler();

	/** LogicManager */
	protected LogicManager logicManager = new LogicManager();

	/** DialogManager */
	protected DialogManagerBase dialogManager = null;

	/**
	 * A task posted on handler; onDestroy removes it only when this field is non-null.
	 */
	protected Runnable runnable;

	/** Marketトークン取得・更新用 */
	protected MarketAuthManager marketAuthManager = new MarketAuthManager();

	/** Build関連のユーティリティ */
	protected DeviceInfoWrapper deviceInfoWrapper = null;

	/**
	 * Not touched in the shown code; left for subclasses.
	 */
	protected String mNewId = null;
	protected String mNewPw = null;
	protected boolean isChangeBravoVelId = false;

	/**
	 * Bound to the looper of the creating thread, normally the main thread, so posted runnables
	 * run there.
	 */
	protected Handler handler = new Handler(Looper.myLooper());
	/**
	 * BravoVelIDコネクション周りメンバー変数
	 */
	private DialogCallback rootCallBackForSetBravovelId = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Logs with the concrete subclass name, so the trace shows which screen is being created.
		KLog.funcIn(TAG,this.getClass().getSimpleName()+"::onCreate");

		super.onCreate(savedInstanceState);

		// Runs before anything that can fail, so a launcher waiting on the watch id hears of the
		// start even when onCreateSafety throws.
		notifyStartActivitySuccess();

		// タイトルを表示しないようにする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature must be requested before any content is set, which onCreateSafety may
		// do through setContentView.
		KLog.isLoggable = isDebuggable();

		// The managers are set up before onCreateSafety so the subclass can queue logic and show
		// dialogs from it.
		logicManager.initialize(this);
		logicManager.isSuspenedNow = false;

		dialogManager = getDialogManagerInstance();
		dialogManager.setActivity(this);

		marketAuthManager.initialize(this);

		deviceInfoWrapper = DeviceInfoWrapper.getInstance(getApplicationContext());

		try {
			// The queue is started only after onCreateSafety returns normally; if it throws,
			// nothing queued by it runs and errorProcess takes over.
			onCreateSafety(savedInstanceState);
			// ロジックキュー開始
			logicManager.startQueue();

		} catch (Throwable e) {
			errorProcess(e);
		}

		KLog.funcOut(TAG,this.getClass().getSimpleName()+"::onCreate");
	}

	/**
	 * Subclass setup hook; any Throwable it throws is caught by onCreate and handed to
	 * errorProcess.
	 */
	abstract public void onCreateSafety(Bundle savedInstanceState);

	/**
	 * 起動元に対してActivityの起動成功を通知する
	 */
	private void notifyStartActivitySuccess() {
		StartActivityWatcher watcher = StartActivityWatcher.getInstance();
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// Reports the id the launcher put in the Intent, or -1 when the extra is absent.
		watcher.startActivitySuccess(intent.getIntExtra("KEY_ACTIVITY_WATCH_ID", -1));
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {

		KLog.funcIn(TAG,this.getClass().getSimpleName()+"::onDestroy");

		super.onDestroy();

		// Runs before the managers are torn down, so subclass cleanup can still use logicManager
		// and dialogManager.
		onDestroySafety();

		if (logicManager != null) {
			logicManager.removeAll();
			// Nulling the managers makes the null checks in onPause, onResume and startResumeLogic
			// skip their work after destruction.
			logicManager = null;
		}

		if (dialogManager != null) {
			dialogManager.cancelAll(this);
			dialogManager = null;
		}

		if (marketAuthManager != null) {
			marketAuthManager.destroy();
			marketAuthManager = null;
		}
		errHandler = null;

		if(runnable != null){
			// Handlerを外す。
			handler.removeCallbacks(runnable);
			runnable = null;
			// The handler is dropped only together with a posted runnable; with no runnable it
			// stays set.
			handler = null;
		}

		KLog.funcOut(TAG,this.getClass().getSimpleName()+"::onDestroy");
	}

	abstract public void onDestroySafety();

	public abstract DialogManagerBase getDialogManagerInstance();

	/**
	 * Marketトークン取得成功時に呼ばれる
	 */
	public void onGetMarketAuthSuccess() {
	}

	/** Backキー操作の制御を行う. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the two-step authentication screen is shown, Back is consumed here and never
		// reaches the parent activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataManager dataManager = DataManager.getInstance();
			if (dataManager.isTwoStepCertificationVisible()) {
				KLog.d("二段階認証", "二段階認証表示中のため、親画面の戻るキー押下処理をスキップします。");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

		// The suspended flag set here is what onResume later checks before reopening dialogs and
		// restarting logic.
		if (logicManager != null && dialogManager != null) {
			logicManager.isSuspenedNow = true;
			logicManager.cancelAll();
			dialogManager.cancelAll(this);
		}
		try {
			onPauseSafety();
		} catch (Throwable e) {
			errorProcess(e);
		}
		// The dialog manager is fetched again and detached from this activity while paused;
		// onResume attaches it again.
		dialogManager = getDialogManagerInstance();
		dialogManager.setActivity(null);
	}

	public void onPauseSafety() {}

	/* (非 Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {

		KLog.funcIn(TAG,this.getClass().getSimpleName()+"::onRestart");

		super.onRestart();

		try {
			onRestartSafety();
		} catch (Throwable e) {
			errorProcess(e);
		}

		KLog.funcOut(TAG,this.getClass().getSimpleName()+"::onRestart");
	}

	abstract public void onRestartSafety();

	/** レジューム時に必ず呼び出される. 以下の処理を行う.
	 * <ul>
	 * <li>DialogManagerのReopen処理を行う（保持中のダイアログを表示させる）.
	 * <li>LogicManagerのRetryQueue処理を行う（Logicクラスを再実行させる）.
	 * </ul>
	 * */
	@Override
	public void onResume() {

		super.onResume();

		// Attached before the resume hooks run, so they can show dialogs.
		dialogManager = getDialogManagerInstance();
		dialogManager.setActivity(this);

		try {
			onResumeActivityBase();
			onResumeSafety();
		} catch (Throwable e) {
			errorProcess(e);
		}

		// Only a resume that follows a pause with live managers reopens dialogs and restarts
		// logic; the first resume after onCreate skips this because onCreate clears the flag.
		if (logicManager != null && dialogManager != null
				&& logicManager.isSuspenedNow) {
			logicManager.isSuspenedNow = false;
			dialogManager.reOpen();
			// Subclasses may return false from isStartResumeLogic to keep the queue stopped after
			// a resume.
			if(isStartResumeLogic()){
				startResumeLogic();
			}
		}
	}

	/**
	 * レジューム時に起動するorNotを返す
	 * @return 起動する場合true
	 */
	public boolean isStartResumeLogic(){
		return true;
	}

	/**
	 * ActivityBaseクラスでのonResume処理
	 */
	public void onResumeActivityBase(){ }

	/**
	 * ActivityBaseを継承するクラスでOverrideするonResume処理
	 */
	public void onResumeSafety() { }

	/* (非 Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		KLog.funcIn(TAG,this.getClass().getSimpleName()+"::onStop");
		super.onStop();
		onStopSafety();
		KLog.funcOut(TAG,this.getClass().getSimpleName()+"::onStop");
	}

	abstract public void onStopSafety();

	/**
	 * Reissues the Market token from the stored BravoVel alias id and password; the request runs
	 * on this activity's logicManager and the result reaches the listener.
	 */
	public void resetMarketAuth(Context context, MarketAuthManager.MarketAuthListener listener,
								boolean progressDialogEnable, boolean failedDialogEnable) {
		// Marketトークン更新
		ProtectedDataManager protectedDataManager = ProtectedDataManager.getInstance();
		String id = protectedDataManager.getAliasBravoVelId(this);
		String pw = protectedDataManager.getBravoVelPassword();
		LogicParameter param = marketAuthManager.createGetMarketAuthParam(id, pw, failedDialogEnable);
		marketAuthManager.loadMarketAuth(context, listener, logicManager, param, progressDialogEnable);
	}

	/** メインコンテンツを表示するViewGroupに対して実際に表示するViewを設定する.
	 *
	 * @param layoutResID  メインのレイアウトID
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The shared frame R.layout.main is always set first; the given layout is inflated on its
		// own and added as a child of base_root.
		super.setContentView(R.layout.main);
		showMainContentView();

		ViewSwitcher switcher = (ViewSwitcher)findViewById(R.id.base_root);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(layoutResID, null);
		switcher.addView(view);
		// The added view ends up shown as child index 2, the main contents.
		setScreenMode(SCREEN_MODE_MAIN_CONTENTS);
	}

	/**
	 * 画面表示の切り替えを行う.
	 *
	 * @param pMode 設定するモード
	 */
	public void setScreenMode(final int pMode) {

		// Any value other than 0, 1 or 2 is ignored; for example setScreenMode(1) shows the
		// connection error child, while setScreenMode(5) changes nothing.
		if (pMode != SCREEN_MODE_LOADING
				&& pMode != SCREEN_MODE_CONNECTION_ERROR
				&& pMode != SCREEN_MODE_MAIN_CONTENTS) {
			return;
		}

		// 画面切り替え.
		ViewSwitcher switcher = (ViewSwitcher)findViewById(R.id.base_root);

		switcher.switchChildByIndex(pMode);

	}

	/**
	 * 各アクションのメイン画面を表示させるViewGroupに対して可視化フラグを設定する
	 */
	private void showMainContentView(){
		// Assumes R.id.viewgroup in the base layout is a RelativeLayout, as the cast requires.
		View view = this.findViewById(R.id.viewgroup);
		((RelativeLayout)view).setVisibility(View.VISIBLE);
	}

	/** エラーの種別に応じたダイアログを表示する.
	 * @param e 発生した例外. 種別によって処理を切り分ける
	 * <ul>
	 * <li>InflateException, IllegalStateException: エラーダイアログを表示し、アプリからの脱出
	 * <li>その他の {@link Throwable}: 汎用エラーダイアログを表示し、アプリからの脱出
	 * </ul>
	 * */
	public void errorProcess(Throwable e){

		// All queued logic is removed first, so nothing further runs behind the error dialog.
		KLog.funcIn(TAG, "showErrorDialog", "Throwable", e);

		//すべてのLogicを外す.
		logicManager.removeAll();

		// Inflate and illegal-state errors get the ERROR dialog with the exception stored under
		// "KEY_EXCEPTION"; every other Throwable goes to the general error dialog. Both use
		// errHandler.
		if(e instanceof InflateException || e instanceof IllegalStateException){
			//一般的な異常
			DialogParameter param = new DialogParameter();
			param.put("KEY_EXCEPTION", e);
			dialogManager.showDialog(DialogType.ERROR, errHandler, param);
		}else{
			//その他の異常
			DialogManager.showGeneralError(e, errHandler);
		}
		KLog.funcOut(TAG, "showErrorDialog");
	}

	/**
	 * Closes the activity when an error dialog reports DIALOG_URGE_FINISH; every other event is
	 * ignored.
	 */
	public class ErrorDialogHandler implements DialogCallback{

		private ErrorDialogHandler() {
		}

		@Override
		public void dialogEvent(DIALOG_URGE urge, DialogParameter param) {
			KLog.funcIn(TAG, "dialogEvent");
			switch(urge){
			case DIALOG_URGE_FINISH:
				finish();
				break;
			default:
				break;
			}
			KLog.funcOut(TAG, "dialogEvent");
		}
	}

	private boolean isDebuggable(){
		return KStaticInfoBase.isDebuggable();
	}

	/**
	 * Shows a single-button message whose title and message come from string resources; the
	 * caller's callback receives the button event.
	 */
	public void showDeisyLockError(DialogCallback callback){
		DialogYesOnlyMessage.DialogParameterForYesOnlyMessage param = new DialogYesOnlyMessage.DialogParameterForYesOnlyMessage();
		param.setTitle(getString(R.string.dlg_deisy_lock_title));
		param.setMessage(getString(R.string.dlg_deisy_lock_message));

		dialogManager.showDialog(DialogType.YES_ONLY_MESSAGE, callback, param);
	}

	/**
	 * Stores rootCallBack so finishSetBravovelId can report the final outcome, then shows the
	 * confirm dialog with a callback carrying the id and dialog flags.
	 */
	public void showSetBravovelIdConfirmDialog(DialogCallback rootCallBack , DialogParameter parameter , String id , boolean progressDialogEnable , boolean showLoadingFailedDialog){
		rootCallBackForSetBravovelId = rootCallBack;
		dialogManager.showDialog(DialogType.OPEN_ATTATCH_APP,
				new DialogCallbackForSetBravovelIdConfirm(id , progressDialogEnable, showLoadingFailedDialog), parameter);
	}

	/**
	 * Same as the three-argument overload, but it first stores rootCallBack to receive the
	 * outcome.
	 */
	public void  showSetBravovelIdDialog(DialogCallback rootCallBack , String id , boolean progressDialogEnable , boolean showLoadingFailedDialog){
		rootCallBackForSetBravovelId = rootCallBack;
		showSetBravovelIdDialog(id , progressDialogEnable, showLoadingFailedDialog);
	}


	/**
	 * Confirm-dialog callback: DIALOG_URGE_MASH_UP proceeds to showSetBravovelIdDialog with the
	 * saved values, DIALOG_URGE_CANCEL reports cancel to the root callback, and other events do
	 * nothing.
	 */
	public class DialogCallbackForSetBravovelIdConfirm implements DialogCallback{

		private String mId;
		private boolean mProgressDialogEnable;
		private boolean mShowLoadingFailedDialog;

		public DialogCallbackForSetBravovelIdConfirm(String id , boolean progressDialogEnable, boolean showLoadingFailedDialog){
			mId = id;
			mProgressDialogEnable = progressDialogEnable;
			mShowLoadingFailedDialog = showLoadingFailedDialog;
		}

		@Override
		public void dialogEvent(DIALOG_URGE urge, DialogParameter param) {
			switch(urge){
			case DIALOG_URGE_MASH_UP:
				showSetBravovelIdDialog(mId , mProgressDialogEnable, mShowLoadingFailedDialog);
				break;
			case DIALOG_URGE_CANCEL:
				finishSetBravovelId(DIALOG_URGE.DIALOG_URGE_CANCEL , param);
				break;
			}

		}

	}

	/**
	 * Reopens held dialogs, then restarts and retries the logic queue only when
	 * dialogManager.continueable() is false.
	 */
	public void startResumeLogic(){
		if (logicManager != null && dialogManager != null) {
			logicManager.isSuspenedNow = false;
			dialogManager.reOpen();
			if(!dialogManager.continueable()) {
				logicManager.startQueue();
				logicManager.retryQueue();
			}
		}
	}

	/**
	 * Acts only when the device auth type is 2 and AST is enabled: AST is launched and
	 * DIALOG_URGE_FINISH is reported. In any other case nothing happens and the root callback is
	 * not called.
	 */
	public void showSetBravovelIdDialog(String id , boolean progressDialogEnable , boolean showLoadingFailedDialog){
		ProtectedDataManager pdm = ProtectedDataManager.getInstance();
		// 認証種別が2かつAST利用可能な場合はASTを起動する
		if(pdm.getDeviceAuthType(this) == 2 && BravoVelTokenAccessWrapper.isAstCoreEnabled(this)) {
			BravoVelTokenAccessWrapper.startupAst(this, null);
			finishSetBravovelId(DialogCallback.DIALOG_URGE.DIALOG_URGE_FINISH , null);
		}
	}

	/**
	 * The root callback is cleared after one call, so a repeated finish for the same flow does
	 * nothing.
	 */
	public void finishSetBravovelId(DialogCallback.DIALOG_URGE urge , DialogParameter param){
		if(rootCallBackForSetBravovelId != null){
			rootCallBackForSetBravovelId.dialogEvent(urge , param);
			rootCallBackForSetBravovelId = null;
		}
	}
}
