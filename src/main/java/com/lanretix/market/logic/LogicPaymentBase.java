/*
 * Runs the shared flow for payment logic: doInBackgroundLogic asks the subclass for a telegram
 * through onPreConnection, sends it and stores the response's result code. It then lets onParse
 * read the response and records whether the payment step is done, along with the returned password
 * info. The pre-execute, cancel and post-execute hooks and the background method are final, so
 * subclasses supply only onPreConnection and onParse. Parameters travel in
 * LogicParameterForPayment, whose setters remove a key when given null instead of storing it;
 * setPackageName is the exception and stores null as given.
 */
package com.lanretix.market.logic;

import android.content.Context;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.logic.telegram.TelegramBase;
import com.lanretix.market.xml.XPasswordInfo;
import com.lanretix.market.xml.XPurchase;
import com.lanretix.market.xml.XResult;
import com.lanretix.market.xml.XRoot;

/**
 * 決済Logic特化型
 *
 * 呼び出し先は継承子でLogic種別ごとに拡張される想定
 */
// LogicBaseを継承し、決済に必要となるパラメータを拡張したオリジナルクラス
abstract public class LogicPaymentBase extends LogicBase {
	// //////////////////////////////////////////////////////
	static public class LogicParameterForPayment extends
			LogicWalletParameter {
		// //////////////////////////////////////////////////////
		static final public String PARAM_REFERER = "referer";
		static final public String PARAM_PACKAGE_NAME = "package_name";
		static final public String PARAM_BILLING = "billing";
		static final public String PARAM_TRANSACTION_ID = "transaction_id";
		static final public String PARAM_MODE = "mode";
		static final public String PARAM_AGREEMENT = "agreement";
		static final public String PARAM_WARNING_FLG = "warning_flg";
		static final public String PARAM_PASSWORD_KBN = "password_kbn";
		static final public String PARAM_PASSWORD_INFO = "password_info";
		static final public String PARAM_SECURITY_PASS = "security_pass";

		public final void setReferer(String value) {
			if (value == null)
				this.remove(PARAM_REFERER);
			else
				this.put(PARAM_REFERER, value);
		}

		public final void setPackageName(String value) {
			this.put(PARAM_PACKAGE_NAME, value);
		}

		public final void setTransactionId(String value) {
			if (value == null)
				this.remove(PARAM_TRANSACTION_ID);
			else
				this.put(PARAM_TRANSACTION_ID, value);
		}

		public final void setMode(String value) {
			if (value == null)
				this.remove(PARAM_MODE);
			else
				this.put(PARAM_MODE, value);
		}

		public final String getMode() {
			return (String) this.get(PARAM_MODE);
		}

		public final String getAgreement() {
			return (String) this.get(PARAM_AGREEMENT);
		}

		public final void setAgreement(String value) {
			if (value == null)
				this.remove(PARAM_AGREEMENT);
			else
				this.put(PARAM_AGREEMENT, value);
		}

		public final void setWarningFlg(String value) {
			if (value == null)
				this.remove(PARAM_WARNING_FLG);
			else
				this.put(PARAM_WARNING_FLG, value);
		}

		public final void setPasswordKbn(String value) {
			if (value == null)
				this.remove(PARAM_PASSWORD_KBN);
			else
				this.put(PARAM_PASSWORD_KBN, value);
		}

		public final void setPasswordInfo(XPasswordInfo info) {
			if (info == null)
				this.remove(PARAM_PASSWORD_INFO);
			else
				this.put(PARAM_PASSWORD_INFO, info);
		}

		public final void setSecurityPass(String value) {
			if (value == null)
				this.remove(PARAM_SECURITY_PASS);
			else
				this.put(PARAM_SECURITY_PASS, value);
		}

		// 処理が完了したか? true-Doneあり
		private boolean mDone = false;

		/**
		 * Written only by doInBackgroundLogic and false unless the mode is in the done set and no
		 * purchase mode came back; it is a field rather than a map entry, so equals does not
		 * compare it.
		 */
		public final boolean isDone() {
			return mDone;
		}

		public final void setDone(boolean value) {
			mDone = value;
		}
	}

	// //////////////////////////////////////////////////////
	// 警告ダイアログ情報(表示文言)
	static final public String DATA_WARNING_MESSAGE = "warning_message";
	static final public String KEY_AGREEMENT_TITLE = "agreement_title";
	static final public String KEY_AGREEMENT_EXPLANATION = "agreement_explanation";
	static final public String KEY_AGREEMENT_BODY = "agreement_body";

	/**
	 * 開始処理のフック。何もしない
	 */
	public final void onPreExecuteLogic() {
	}

	/**
	 * LogicPaymentBaseを継承したLogicクラスの共通フローです。</br>
	 * LogicPaymentBaseを継承したLogicクラスは、本メソッドでなく<br>
	 *  <b>onPreConnection、onParseを実装してください。</b></br>
	 * 以下の処理を行います。</br>
	 * 1.通信結果のresultコードを設定<br>
	 * 2.Doneか否かの判定（LogicParameterForPayment.setDone(true または false)）<br>
	 * 3.パスワード情報（XPasswordInfo）を格納<br>
	 */
	 final public LogicParameter doInBackgroundLogic(LogicParameter i_paramOut)
			throws AppException {

		LogicParameter oParam = i_paramOut;

		// JAVA強制キャスト処理
		if (i_paramOut instanceof LogicParameterForPayment) {
			final LogicParameterForPayment lpeOut = (LogicParameterForPayment) i_paramOut;
			oParam = lpeOut;

			// Read before onPreConnection and onParse, so the done check below uses the mode the
			// caller supplied even if either of them changes it.
			final String mode = lpeOut.getMode();

			final TelegramBase telegram = this.onPreConnection(context, lpeOut);
			final XRoot xroot = telegramService.getXMLOverConnection(context,
					telegram);
			// 結果判定
			if (xroot != null) {
				// resultコード設定
				XResult result = xroot.result;
				// When the response or its result element is absent, the result code keeps its
				// previous value, which is -1 for a new parameter.
				if(result != null) {
					oParam.setResultCode(result.code);
				}
			}

			// 継承子の結果判定
			this.onParse(xroot, lpeOut);

			// onParse receives the response even when it is null, and its return value is not used
			// here, so any changes it makes must go into lpeOut.
			boolean done = false;
			// Example: mode "3" with a response carrying no purchase element, or a purchase
			// without a mode, gives done true; mode "3" with a purchase mode, or mode "2" with any
			// response, gives false.
			if ("3".equals(mode)
					|| "4".equals(mode)
					|| "5".equals(mode)
					|| "7".equals(mode)
					|| "8".equals(mode)
					|| "9".equals(mode)
					|| "11".equals(mode)
					|| "17".equals(mode)
					|| "18".equals(mode)) {
				// 購入情報にmodeが返らなければDoneとする
				XPurchase purchase = xroot.purchase;
				if (purchase == null || purchase.mode == null) {
					done = true;
				}
			}
			lpeOut.setDone(done);

			// Passing null clears any password info left from an earlier call.
			lpeOut.setPasswordInfo(xroot.password_info);
		}
		// Any parameter that is not a LogicParameterForPayment comes straight here and is returned
		// unchanged, with no request sent and no result code set.
		return oParam;
	}

	/**
	 * 拡張をサポートするメソッドです。<br>
	 * 決済系の通信前準備を行うテンプレートメソッド
	 * @param i_context Context
	 * @param i_oParam LogicParameterForPayment
	 * @return 通信を行うTelegramBase
	 */
	abstract public TelegramBase onPreConnection(Context i_context,
			final LogicParameterForPayment i_oParam);

	/**
	 * 処理の終わりのフック。何もしない
	 */
	public final void onCancelledLogic() {
	}

	/**
	 * 拡張をサポートするメソッドです。<br>
	 * 通信直後に呼ばれます。
	 *
	 * @param i_oRootXml 通信結果を格納したXRoot
	 * @return LogicParameterForPayment 戻り値は必ず設定してください。
	 */
	abstract public LogicParameterForPayment onParse(final XRoot i_oRootXml,
			final LogicParameterForPayment i_oParamOut);

	/*
	 * 呼び出し元へ通知
	 */
	public final void onPostExecuteLogic(LogicParameter param) {
		callTaskEnd(param);
	}
}
