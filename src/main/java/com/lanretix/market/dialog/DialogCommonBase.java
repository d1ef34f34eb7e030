/*
 * Base DialogFragment whose Builder gathers the title, message and button labels into a Bundle
 * under the ARG_ keys. It reports user actions to an optional OnResultListener, and each send
 * method does nothing while no listener is set. A cancel sends onCancel and then dismisses, so the
 * listener sees onCancel followed by onDismiss. show() adds the fragment under the tag "dialog"
 * through mActivity, which must be assigned first.
 */
package com.lanretix.market.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class DialogCommonBase extends DialogFragment {
	public static final String TAG = "dialog";
	protected static final String ARG_TITLE = "ARG_TITLE";
	protected static final String ARG_MESSAGE = "ARG_MESSAGE";
	protected static final String ARG_POSITIVE_LABEL = "ARG_POSITIVE_LABEL";
	protected static final String ARG_NEGATIVE_LABEL = "ARG_NEGATIVE_LABEL";

	public static class Builder {
		/**
		 * Created empty by the constructor; each setter overwrites its key and returns the builder
		 * for chaining.
		 */
		public Bundle mArgs = null;

		public Builder() {
			mArgs = new Bundle();
		}

		/**
		 * 本文をセットします。
		 * @param message
		 * @return Builder
		 */
		public Builder setMessage(String message) {
			mArgs.putString(ARG_MESSAGE, message);
			return this;
		}

		/**
		 * 否定ボタンの表示名をセットします。
		 * @param label
		 * @return Builder
		 */
		public Builder setNegativeLabel(String label) {
			mArgs.putString(ARG_NEGATIVE_LABEL, label);
			return this;
		}

		/**
		 * 肯定ボタンの表示名をセットします。
		 * @param label
		 * @return Builder
		 */
		public Builder setPositiveLabel(String label) {
			mArgs.putString(ARG_POSITIVE_LABEL, label);
			return this;
		}

		/**
		 * タイトルをセットします。
		 * @param title
		 * @return Builder
		 */
		public Builder setTitle(String title) {
			mArgs.putString(ARG_TITLE, title);
			return this;
		}
	}

	protected FragmentActivity mActivity = null;
	private OnResultListener mResultListener = null;

	public Dialog createDialog(AlertDialog.Builder builder) {
		Dialog dialog = builder.create();
		// As in DialogBase, a touch outside the dialog does not cancel it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		sendCancel();
		// dismiss leads to onDismiss, which sends the dismiss event after the cancel event.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		sendDismiss();
	}

	public void sendCancel() {
		if(mResultListener != null) {
			mResultListener.onCancel();
		}
	}

	public void sendDismiss() {
		if(mResultListener != null) {
			mResultListener.onDismiss();
		}
	}

	public void sendNegative() {
		if(mResultListener != null) {
			mResultListener.onNegative();
		}
	}

	public void sendPositive() {
		if(mResultListener != null) {
			mResultListener.onPositive();
		}
	}

	public void setResultListener(OnResultListener listener) {
		mResultListener = listener;
	}

	public void show() {
		// mActivity is null until a subclass or caller sets it.
		super.show(mActivity.getSupportFragmentManager(), TAG);
	}

	public interface OnResultListener {
		public void onCancel();
		public void onDismiss();
		public void onNegative();
		public void onPositive();
	}
}
