/*
 * Shows an error dialog whose texts and buttons depend on the Throwable stored under KEY_EXCEPTION
 * in the parameter, and turns the button pressed into an urge for the callback. showingDialog must
 * run before onClick, because it sets th and this class's own param field, both of which onClick
 * reads. Retryable errors get Yes/No buttons and end as RETRY or CANCEL, while memory and inflate
 * errors end as POP. Server, critical, illegal-state and all other cases end as ERROR. For server
 * codes 578 and 579, the positive button also opens the password page.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.InflateException;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.exception.ContinuableException;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KStaticInfoBase;

/**
 * エラーダイアログクラスです。
 *
 */
public class DialogError extends DialogBase implements DialogInterface.OnClickListener {
	private static final String TAG = "DialogError";
	/**
	 * Null when the parameter or its KEY_EXCEPTION entry is missing; null matches no instanceof
	 * test, so it reaches the other-exception branch and ERROR on click.
	 */
	private Throwable			th;

	/**
	 * Hides DialogBase.param: initialize fills the inherited field, while this one is set only in
	 * showingDialog and is the one onClick passes on.
	 */
	private DialogParameter		param;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// リトライ可能なエラーの場合
		if (this.th instanceof ContinuableException) {
			// Positive means retry; negative or any other value cancels.
			if (DialogInterface.BUTTON_POSITIVE == which) {
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_RETRY, param);
			} else {
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, param);
			}
		}
		// メモリーエラーの場合
		else if (this.th instanceof OutOfMemoryError || this.th instanceof InflateException) {
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_POP, param);
		}
		// その他のエラーの場合
		else {
			// サーバーエラーの場合
			if (this.th instanceof TelegramException) {
				// param is non-null here because th was read from it.
				switch (((TelegramException) this.th).serverResultCode) {
				case 414:
					param.put("RESULT_CODE", 414);
					break;
				case 519:
					param.put("RESULT_CODE", 519);
					break;
				case 578:
				case 579:
					// パスワード変更ページを開く
					if (DialogInterface.BUTTON_POSITIVE == which) {
						// The password URL opens in a viewer as a new task, and the ERROR event is
						// still sent below.
						Uri uri = Uri.parse(DataManager.getInstance().getPasswordUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_ERROR, param);
		}
	}

	@Override
	public void showingDialog(Activity builderActivity, DialogParameter param, AlertDialog.Builder builder) {
		KLog.i( TAG, "DialogError#showingDialog開始");

		// Stored so onClick can start the password page from the same activity.
		this.activity = builderActivity;

		this.param = param;
		if (this.param != null) {
			this.th = (Throwable) this.param.get("KEY_EXCEPTION");
		}
		boolean needCancelButton = false;
		int positiveButtonRes = R.string.dig_btn_yes;
		int negativeButtonRes = R.string.dig_btn_no;
		// Scratch string reused for titles and messages, not only for buttons.
		String buttonStr = null;
		// リトライ可能なエラーの場合
		if (this.th instanceof ContinuableException) {
			ContinuableException ce = (ContinuableException) this.th;
			// Message choice: a non-empty messageStr first, then messageId when it is positive,
			// else the generic network warning.
			if (ce.messageStr.length() > 0) {
				builder.setMessage(ce.messageStr);
			} else {
				if(ce.messageId > 0) {
					builder.setMessage(ce.messageId);
				} else {
					builder.setMessage(R.string.dig_message_warn_network);
				}
			}
			builder.setTitle(builderActivity.getString(R.string.dig_title_connect));
			builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_yes), this);
			builder.setNegativeButton(builderActivity.getString(R.string.dig_btn_no), this);
			continuable = true;
		}
		// サーバーエラーの場合
		else if (this.th instanceof TelegramException) {
			TelegramException te = (TelegramException) this.th;
			// With server text, the code picks only the title, the button label and whether the
			// code is appended; Yes is the default label, and no negative button is added.
			if (te.messageStr.length() > 0) {
				// メッセージにエラーコードを付加するか
				boolean appendErrorCode = false;
				switch (te.serverResultCode) {
				case 509:
					positiveButtonRes = R.string.dig_btn_ok;
					buttonStr = builderActivity
							.getString(R.string.dig_title_ip_error);
					builder.setTitle(buttonStr);
					break;
				case 511:
				// For example, code 512 with text T gives an OK button, the re-enter title, and
				// the message T followed by server_error_code formatted with 512.
				case 512:
				case 513:
				case 516:
				case 517:
				case 555:
					buttonStr = builderActivity
							.getString(R.string.dig_title_reenter_pw);
					KLog.d(
							TAG,
							"#showingDialog U0404タイトル："
									+ buttonStr);
					builder.setTitle(buttonStr);
					positiveButtonRes = R.string.dig_btn_ok;
					appendErrorCode = true;
					break;
				// Keeps the default Yes label.
				case 518:
					buttonStr = builderActivity
							.getString(R.string.dig_title_versionup_app_nothing_error);
					builder.setTitle(buttonStr);
					break;
				default:
					builder.setTitle(builderActivity
							.getString(R.string.dig_title_server));

					break;
				}
				if (appendErrorCode) {
					buttonStr = te.messageStr
							+ builderActivity.getString(
									R.string.server_error_code,
									te.serverResultCode);
					KLog.d(TAG, "#showingDialog U0404メッセージ:"
							+ buttonStr);
					builder.setMessage(buttonStr);
					buttonStr = null;
				} else {
					builder.setMessage(te.messageStr);
				}

			} else {
				// A message resource id gets the server title and keeps the Yes label.
				if( te.messageId > 0 ){
					buttonStr = builderActivity.getString(R.string.dig_title_server);
					builder.setTitle(buttonStr);
					builder.setMessage(te.messageId);
				}
				else{
					// No text and no id: the title comes from this switch and the message from the
					// two blocks after it.
					switch (te.serverResultCode) {
					case 536:
						positiveButtonRes = R.string.dig_btn_ok;
						// タイトル
						buttonStr = builderActivity
								.getString(R.string.dig_title_server);
						builder.setTitle(buttonStr);
						buttonStr = null;
						break;
					// No title for 544; its message is set just below.
					case 544:
						break;
					case 599:
						// サーバーメンテナンス
						positiveButtonRes = R.string.dig_btn_ok;
						buttonStr = builderActivity
								.getString(R.string.dlg_title_server_maintenance);
						KLog.d(
								TAG,
								"#showingDialog タイトル："
										+ builderActivity
												.getString(R.string.dlg_title_server_maintenance));
						builder.setTitle(buttonStr);
						buttonStr = null;
						break;
					// 578 and 579 are the only codes given a negative button, and on click their
					// positive button opens the password page.
					case 578:
						// パスワード形式エラー
					{
						positiveButtonRes = R.string.dig_btn_ok;
						negativeButtonRes = R.string.dig_btn_cancel;
						builder.setTitle(builderActivity
								.getString(R.string.dig_title_password_error));
						builder.setMessage(builderActivity
								.getString(R.string.dig_message_err_password_format));
						needCancelButton = true;
					}
						break;
					case 579:
						// パスワード強制変更エラー
					{
						positiveButtonRes = R.string.dig_btn_ok;
						negativeButtonRes = R.string.dig_btn_cancel;
						builder.setTitle(builderActivity
								.getString(R.string.dig_title_password_error));
						builder.setMessage(builderActivity
								.getString(R.string.dig_message_err_password_force_change));
						needCancelButton = true;
					}
						break;
					case 580:
						// アカウント不一致エラー
					{
						positiveButtonRes = R.string.dig_btn_ok;
						builder.setTitle(builderActivity.getString(R.string.dlg_title_account_unmatch_err));
						builder.setMessage(builderActivity.getString(R.string.dlg_message_account_unmatch_err));
						needCancelButton = false;
					}
						break;
					case 581:
						// 購読時エラー
					{
						positiveButtonRes = R.string.dig_btn_ok;
						builder.setTitle(builderActivity.getString(R.string.dlg_title_subscribe_error));
						builder.setMessage(builderActivity.getString(R.string.dlg_message_subscribe_error));
						needCancelButton = false;
					}
						break;
					case 582:
						// 購読停止時エラー
					{
						positiveButtonRes = R.string.dig_btn_ok;
						builder.setTitle(builderActivity.getString(R.string.dlg_title_unsubscribe_error));
						builder.setMessage(builderActivity.getString(R.string.dlg_message_unsubscribe_error));
						needCancelButton = false;
					}
						break;
					default:
						// 未定義のエラーコードの場合「混み合っているのかもしれません」
						buttonStr = builderActivity
								.getString(R.string.dig_title_crowded);
						KLog.d(TAG, "#showingDialog タイトル："
								+ buttonStr);
						builder.setTitle(buttonStr);
						buttonStr = null;
						break;
					}
					boolean secPwMsgDisp = false;
					// Only 544 shows the secondary password message, and secPwMsgDisp keeps the
					// next switch from replacing it.
					if (te.serverResultCode == 544) {
						buttonStr = builderActivity
								.getString(R.string.dlg_sec_pw_err_message);
						secPwMsgDisp = true;
						builder.setMessage(buttonStr);
						buttonStr = null;
					}
					// Codes 578 to 582 keep their own messages. Every other code except 544 gets
					// the crowded message with the code and an OK button; for example, 599 shows
					// the maintenance title with the crowded text for 599.
					switch (te.serverResultCode) {
					case 578:
					case 579:
					case 580:
					case 581:
					case 582:

						break;
					default:
						if (!secPwMsgDisp) {
							buttonStr = builderActivity
									.getString(
											R.string.dig_message_err_crowded,
											te.serverResultCode);
							KLog.d(
									TAG,
									"#showingDialog メッセージ："
											+ buttonStr);
							builder.setMessage(buttonStr);
							buttonStr = null;
							positiveButtonRes = R.string.dig_btn_ok;
						}
					}
				}
			}
			// Every server-error dialog gets a positive button; the negative one is added only for
			// codes that set needCancelButton.
			builder.setPositiveButton(builderActivity.getString(positiveButtonRes), this);
			if (needCancelButton) {
				builder.setNegativeButton(builderActivity.getString(negativeButtonRes), this);
			}
		}
		// 致命的なエラーの場合
		else if (this.th instanceof CriticalException) {
			CriticalException ce = (CriticalException) this.th;
			if (ce.messageStr.length() > 0) {
				builder.setMessage(ce.messageStr);
			} else {
				if(ce.messageId > 0) {
					builder.setMessage(ce.messageId);
				} else {
					// The error id is shown only in debuggable builds, and only when it is
					// present.
					if (KStaticInfoBase.isDebuggable()
							&& ((CriticalException) this.th).getErrorId() != null) {
						builder.setMessage(builderActivity.getString(
								R.string.dig_message_err_other_with_id,
								((CriticalException) this.th).getErrorId()));
					} else {
						builder.setMessage(builderActivity
								.getString(R.string.dig_message_err_other));
					}
				}
			}
			builder.setTitle(builderActivity.getString(R.string.dig_title_err));
			// Single button; a click on it ends as ERROR.
			builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_return), this);
		}
		// メモリーエラー、ステートエラーの場合
		else if (this.th instanceof OutOfMemoryError || this.th instanceof InflateException
				|| this.th instanceof IllegalStateException) {
			builder.setTitle(builderActivity.getString(R.string.dig_title_out_of_memory));
			builder.setMessage(builderActivity.getString(R.string.dig_message_out_of_memory));
			builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_return), this);
		}
		// その他の例外
		else {
			String titleStr = (param != null) ? (String)param.get("KEY_DIALOG_TITLE") : null;
			String messageStr = (param != null) ? (String)param.get("KEY_DIALOG_MESSAGE") : null;
			String positiveButtonStr = (param != null) ? (String)param.get("KEY_DIALOG_POSITIVE_BUTTON") : null;
			// The caller's texts are used only when all three are non-empty; otherwise the generic
			// error text is shown, as it is when param is null.
			if ( TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(messageStr) || TextUtils.isEmpty(positiveButtonStr) ) {
				builder.setTitle(builderActivity.getString(R.string.dig_title_err));
				builder.setMessage(builderActivity.getString(R.string.dig_message_err_other));
				builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_return), this);
			}
			else{
				builder.setTitle(titleStr);
				builder.setMessage(messageStr);
				// The caller's button uses this listener, so a click ends as ERROR.
				builder.setPositiveButton(positiveButtonStr, this);
			}

		}
		KLog.i( TAG, "DialogError#showingDialog終了");
	}
}
