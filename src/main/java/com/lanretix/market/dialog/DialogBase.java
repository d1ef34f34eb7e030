/*
 * Base for dialogs backed by an AlertDialog. initialize stores the host activity, dialog type,
 * callback, parameter and managing DialogManagerBase. showDialog then builds the dialog through
 * the subclass's showingDialog, keeps it in ad and shows it unless told to suspend. Every outcome
 * goes through dialogEvent, which forwards the urge to the callback when one is set and then
 * always reports finished(type) to the manager. The button, title and visibility helpers act on
 * ad, so showDialog must first have run with a live activity.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanretix.market.core.KMTabSubjectActivity;
import com.lanretix.market.util.KLog;

/**
 * ダイアログ基底クラスです。
 *
 * onClickなどのイベントは使用しないで下さい。
 * 必要な場合は継承先で実装して下さい。
 *
 */
public abstract class DialogBase implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
	private static final String TAG = "DialogBase";
	public Activity				activity				= null;

	/** 処理完了後のリスナー */
	public DialogCallback		callback				= null;

	/** ダイアログの種類 */
	public DialogType			type					= null;

	/** ダイアログにセットされたパラメータ */
	public DialogParameter		param					= null;

	/**
	 * Null until showDialog runs with a live activity; closeDialog and reOpenDialog tolerate null
	 * here, but the button and title helpers do not.
	 */
	private AlertDialog			ad						= null;

	/**
	 * Public flag that a subclass may set; DialogError sets it for retryable errors.
	 */
	public boolean				continuable				= false;

	/** ダイアログを管理しているクラス */
	public DialogManagerBase	manager					= null;

	/**
	 * 初期化処理。
	 *
	 * @param activity
	 *            このダイアログを表示するアクティビティ
	 * @param type
	 *            ダイアログの種類
	 * @param param
	 *            ダイアログにセットされたパラメータ
	 * @param callback
	 *            処理完了後のリスナー
	 * @param manager
	 *            ダイアログを管理しているクラス
	 */
	public void initialize(Activity activity, DialogType type, DialogCallback callback, DialogParameter param, DialogManagerBase manager) {
		this.activity = activity;
		this.type = type;
		this.callback = callback;
		this.param = param;
		this.manager = manager;
	}

	/**
	 * ダイアログを閉じます。
	 */
	public void closeDialog(){
		if( null != ad && ad.isShowing()) {
			ad.dismiss();
		}
	}

	/**
	 * ダイアログを再度開きます。
	 */
	public void reOpenDialog(){
		if( null != ad && !ad.isShowing()) {
			// A suspended or closed dialog is shown again only while its activity exists and is
			// not finishing.
			if( null != activity && !activity.isFinishing()){
				ad.show();
			}
		}
	}

	/**
	 * イベントリスナーにダイアログ操作データを通知します。
	 *
	 * @param urge ダイアログからアクティビティへの指示
	 * @param param ダイアログにセットされたパラメータ
	 */
	public void dialogEvent( final DialogCallback.DIALOG_URGE urge, final DialogParameter param){
		if( callback != null ) {
			callback.dialogEvent(urge, param);
			// A POP urge also finishes the manager's current activity, but only when that activity
			// is a KMTabSubjectActivity.
			if( DialogCallback.DIALOG_URGE.DIALOG_URGE_POP == urge ){
				Activity a = manager.getActivity();
				if ( a != null && a instanceof KMTabSubjectActivity ) {
					((KMTabSubjectActivity) a).finish();
				}
			}
		}

		// Runs even without a callback, so manager must have been set by initialize before any
		// event.
		manager.finished(type);
	}

	/**
	 * ダイアログがキャンセルされた場合にキャンセルイベントを通知します。
	 */
	public void onCancel( DialogInterface dialog ){
		KLog.funcIn( TAG, "onCalcel");
		// A cancel, such as the back key, carries no parameter, unlike the subclasses' button
		// events.
		dialogEvent( DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, null );
		KLog.funcOut( TAG, "onCalcel");
	}

	/**
	 * ダイアログの生成時に呼ばれる。
	 *
	 * @param ad ダイアログ
	 */
	public void onCreateDialog( AlertDialog ad ){
		;
	}

	@Override
	public boolean onKey( DialogInterface dialog, int keyCode,
			KeyEvent event ){
		// Returning true consumes menu and search; other keys, including back, keep their default
		// handling.
		if( KeyEvent.KEYCODE_MENU == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode ){
			return true;	// menu, search 無効
		}
		return false;
	}

	/**
	 * ダイアログの表示時に呼ばれる。
	 *
	 * @param ad ダイアログ
	 */
	public void onShowDialog( AlertDialog ad ){
	}

	/**
	 * ダイアログを表示します。
	 *
	 * @param builderActivity
	 *            このダイアログを表示するアクティビティ
	 * @param param
	 *            ダイアログにセットされたパラメータ
	 * @param suspendNow
	 *            すぐに開かない（後で手動で開く）
	 */
	public void showDialog( Activity builderActivity, DialogParameter param, boolean suspendNow ){
		if( builderActivity != null && !builderActivity.isFinishing() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder( builderActivity );
			// Set before showingDialog, so a subclass may still replace the key listener on the
			// builder.
			builder.setOnKeyListener(this);
			this.showingDialog(builderActivity, param, builder);

			ad = builder.create();
			// Touches outside are ignored, so cancelling is left to the back key, which reaches
			// onCancel.
			ad.setCanceledOnTouchOutside(false);
			// A suspended dialog is created but not shown, and onCreateDialog is not called;
			// reOpenDialog can show it later.
			if( suspendNow ){
				KLog.i( TAG, "showDialog SuspendNow..." );
			}else{
				ad.show();
				this.onCreateDialog( ad );
			}

			// Registered on the created dialog, so it replaces any cancel listener a subclass set
			// on the builder.
			ad.setOnCancelListener(this);
		}
	}

	/**
	 * ダイアログを読み込みます。
	 *
	 * @param builderActivity ダイアログを表示するアクティビティ
	 * @param param 表示に必要なパラメータ
	 * @param builder ダイアログビルダー
	 */
	abstract public void showingDialog(Activity builderActivity, DialogParameter param, AlertDialog.Builder builder);

	/**
	 * ダイアログを取得します。
	 *
	 * @return ダイアログ
	 */
	public AlertDialog getAd(){
		return this.ad;
	}

	/**
	 * ボタンのリスナーを設定する。
	 *
	 * @param listener
	 * @param text
	 */
	public void setPositiveButton( CharSequence text, View.OnClickListener listener ){
		// Replacing the button's own click listener stops the dialog from dismissing itself on
		// that press, so the listener must close it if needed.
		final Button button = this.ad.getButton(Dialog.BUTTON_POSITIVE);
		button.setOnClickListener(listener);
	}

	/**
	 * ボタンのリスナーを設定する。
	 *
	 * @param listener
	 * @param text
	 */
	public void setNegativeButton( CharSequence text, View.OnClickListener listener ){
		final Button button = this.ad.getButton(Dialog.BUTTON_NEGATIVE);
		button.setOnClickListener(listener);
	}

	/**
	 * ダイアログのタイトルを更新します。
	 *
	 * @param title タイトル
	 */
	public void updateTitle(String title){
		ad.setTitle(title);
	}

	/**
	 * ダイアログのボタンのテキストを更新します。
	 *
	 * @param buttonId ボタンのID
	 * @param buttonText 更新するボタンテキスト
	 * @param listener ボタンリスナー
	 */
	public void updateButton( int buttonId, String buttonText, DialogInterface.OnClickListener listener){
		// setButton updates the stored label and listener, and setText refreshes the button
		// already on screen.
		ad.setButton(buttonId, buttonText, listener);
		final Button button = this.ad.getButton(buttonId);
		button.setText(buttonText);
	}

	/**
	 * ボタンの有効/無効を設定する。
	 * @param whichButton ボタンのID
	 * @param enabled 有効であるか無効であるか
	 */
	public void enabledButton(int whichButton, boolean enabled){
		final Button button = this.ad.getButton(whichButton);
		button.setEnabled(enabled);
	}

	/**
	 * ボタンの表示/非表示設定を行う。
	 * @param whichButton ボタンのID
	 * @param visibility 表示/非表示
	 */
	public void setButtonVisibility(int whichButton, int visibility){
		final Button button = this.ad.getButton(whichButton);
		button.setVisibility(visibility);
	}

	/**
	 * メッセージにリンクを付ける
	 * @param textView 対象のテキストビュー
	 * @param linkStr メッセージ部分に付けるリンク
	 */
	public void setHtmlLink(TextView textView, String linkStr) {
		// Wraps the current text in a link: text Help with link x gives <a href="x">Help</a>.
		// Unlike setShareLink, no movement method is set here.
		textView.setText(Html.fromHtml("<a href=\"" + linkStr + "\">" + textView.getText().toString() + "</a>"));
	}

	public void setShareLink(TextView textView, String linkStr, boolean isMovementMethod) {
        // A null view is skipped, and the link becomes tappable only when isMovementMethod is
        // true.
        if(textView != null) {
			textView.setText(Html.fromHtml("<a href=\"" + linkStr + "\">" + textView.getText().toString() + "</a>"));
			if (isMovementMethod) {
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
         }

    }
}
