/*
 * Tracks the one dialog currently shown for a bound activity and routes show, close, reopen and
 * cancel requests to it. setActivity must be called before showDialog, because each new dialog is
 * built for the stored activity and later compared against it. showDialog replaces nowOpen with
 * the new instance, finished clears it only when the type matches, and initialize clears it
 * without closing anything.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.util.TimingLogger;

import com.lanretix.market.util.KLog;

/**
 * ダイアログマネージャークラスのベースです。
 */
public class DialogManagerBase {
	
	private static final String TAG = "DialogManagerBase";
	private static TimingLogger mTimingLogger;
	
	/**
	 * このマネージャを利用しているアクティビティ
	 */
	private Activity activity = null;
	
	
	/**
	 * いまひらいているダイアログ
	 */
	private DialogBase nowOpen = null;
	
	/**
	 * ダイアログ表示時に渡すサスペンド中フラグ
	 */
	public boolean isSuspenedNow = false;
	
	/**
	 * すべてのダイアログをキャンセルします
	 */
	public void cancelAll(){
		
		KLog.funcIn(TAG,"cancelAll");
		
		// The activities are compared by reference, so a dialog opened for another activity is
		// left alone. nowOpen is not cleared here, so reOpen can still show it again.
		if(nowOpen != null && (nowOpen.activity == activity)){
			nowOpen.closeDialog();
		}
		KLog.funcOut(TAG,"cancelAll");
	}
	

	public boolean continueable(){
		if(nowOpen != null){
			return nowOpen.continuable;
		}else{
		return false;
		}
	}
	
	/**
	 * 指定されたタイプのダイアログが閉じられる都合のいいタイミング呼び出してください
	 * @param type 閉じるダイアログ
	 */
	public void finished(DialogType type){		
		KLog.funcIn(TAG,"finished");
		
		// A type mismatch is ignored, so a late finished call for a dialog already replaced by
		// another type cannot close the newer one.
		if(nowOpen != null && nowOpen.type == type){
			nowOpen.closeDialog();
			nowOpen = null;
		}
		KLog.funcOut(TAG,"finished");
	}


	/**
	 * 強制的にダイアログを閉じるための処理
	 */
	public void forceCloseDialog(){
		if(nowOpen != null){
			nowOpen.closeDialog();
		}
	}
	
	/**
	 * このマネージャが保持するアクティビティをしゅとくします
	 * @return
	 */
	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * いまひらいているダイアログを取得します
	 * @return 今開いているダイアログのインスタンス
	 */
	public DialogBase getCurrentDialog(){
		return nowOpen;
	}
	
	/**
	 * アクティビティに有効な参照がわりあてられているか返します
	 * @return
	 */
	public boolean hasActivity(){
		
		boolean result = false;
		
		if(activity != null){
			// An activity that is already finishing counts as absent.
			result = !(activity.isFinishing());
		}
		
		return result;
	}
	
	/**
	 * ステートをクリアします
	 */
	public void initialize() {
		nowOpen = null;
	}


	
	
	/**
	 * このマネージャが保持しているアクティビティに対して、ダイアログを再表示します
	 */
	public DialogType reOpen(){
		if(nowOpen != null){
			nowOpen.reOpenDialog();
			return nowOpen.type;
		}
		
		return DialogType.NONE;
	}
	/**
	 * 使用するアクティビティをセットする
	 * @param target
	 */
	public void setActivity(Activity target){
		activity = target;
	}

	
	
	

	
	/**
	 * ダイアログを表示する
	 * @param type 表示するダイアログの種別
	 * @param callback ダイアログのコールバック
	 * @param param 表示するダイアログに渡すパラメータ。表示するダイアログごとに内容は違う
	 */
	public void showDialog(DialogType type,DialogCallback callback, DialogParameter param){
		KLog.funcIn(TAG,"showDialog", "type", type);
		
		mTimingLogger = KLog.startSimpleSubstanceTimingLogger("DIALOG_DISPLAY");	// マネージャーブロック実行開始ログ
		
		// type must not be NONE, because createIns returns null for it and the initialize call
		// below would then fail.
		final DialogBase instans = type.createIns();
		
		instans.initialize(activity, type, callback, param,this);



		
		//同じアクティブティでダイアログが開かれている場合は、
		//一度ダイアログを閉じてから再表示する。
		if(nowOpen != null && (nowOpen.activity == activity)){
			nowOpen.closeDialog();
			instans.showDialog(activity,param, isSuspenedNow);
			nowOpen = instans; //直前にオープンしたダイアログのインスタンスを覚えておく
		}else{
			instans.showDialog(activity,param, isSuspenedNow);
			nowOpen = instans; //直前にオープンしたダイアログのインスタンスを覚えておく			
		}
		
		// By the time this runs, nowOpen already points at this instance, in both branches above.
		instans.onShowDialog(instans.getAd());
		
		KLog.funcOut(TAG,"showDialog");
		KLog.putSimpleSubstanceTimingLogger(mTimingLogger,"ダイアログ表示");	// 画面表示
		KLog.endSimpleSubstanceTimingLogger(mTimingLogger);
		mTimingLogger = null;
	}
	
	/**
	 * 指定したアクティビティが保持中のものであれば、すべてのダイアログをキャンセルします。
	 * @param target
	 */
	public void cancelAll(Activity target){
		// Calls from any activity other than the bound one, compared by reference, do nothing.
		if(target != activity){
			return;
		}
		
		cancelAll();
	}
	

}
