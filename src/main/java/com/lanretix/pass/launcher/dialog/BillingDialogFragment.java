/*
 * Shows a full-screen agreement dialog that cannot be cancelled. Its three titles and button label
 * come from the Idclaim returned by PreferenceUtil.av, and its message comes from the fragment
 * arguments. newInstance must be used so that onCreateDialog finds the message under the same key.
 * Pressing agree notifies the target fragment, or failing that the hosting activity, through
 * Listener, then passes fixed strings to AnalyticsUtility.Mediba.a and dismisses. onResume sends
 * strings to both analytics calls each time the fragment resumes.
 */
package com.lanretix.pass.launcher.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

public class BillingDialogFragment extends DialogFragment {

	// 同意を呼び出し元へ通知するためのリスナー
	public interface Listener {
		/**
		 * Checked on the target fragment first; if both it and the activity implement this, only
		 * the target is called.
		 */
		void onAgree2();
	}

	/************************* Factory Method *******************************/

	public static BillingDialogFragment newInstance(@Nullable Fragment targetFragment, String message) {
		BillingDialogFragment dialog = new BillingDialogFragment();
		dialog.setTargetFragment(targetFragment, 0);

		// 追加情報をbundleに詰める.
		Bundle args = new Bundle();
		// Read back in onCreateDialog under this exact key; with any other key getString returns
		// null and the message view shows nothing.
		args.putString("extra_message", message);
		dialog.setArguments(args);
		return dialog;
	}

	/************************* View Controller Methods *******************************/

	@BindView(R.id.text_title1)
	TextView mTitle1View;
	@BindView(R.id.text_title2)
	TextView mTitle2View;
	@BindView(R.id.text_title3)
	TextView mTitle3View;
	@BindView(R.id.text_button)
	TextView mButtonView;
	@BindView(R.id.text_message)
	TextView mMessageView;

	@Override
	@NonNull
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		assert dialog.getWindow() != null;
		// requestFeature must run before setContentView, otherwise the platform throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_billing);

		// Binding must follow setContentView so the annotated ids can be found in the dialog's
		// window.
		ButterKnife.bind(this, dialog);

		// windowの背景を透明化.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		VersionResponse.Idclaim idclaim = PreferenceUtil.av(getActivity());
		// When null, the title and button views keep whatever text the layout gives them.
		if (idclaim != null) {
			mTitle1View.setText(idclaim.getTitle1());
			mTitle2View.setText(idclaim.getTitle2());
			mTitle3View.setText(idclaim.getTitle3());
			mButtonView.setText(idclaim.getButtonName());
		}

		// Java asserts are off unless enabled, so a fragment created without newInstance fails
		// with a NullPointerException on the next line instead.
		assert getArguments() != null;
		String message = getArguments().getString("extra_message");
		mMessageView.setText(message);

		// 背面をタップして閉じないように禁止
		setCancelable(false);
		return dialog;
	}

	@OnClick(R.id.button_agree)
	void onAgree() {
		// If neither implements Listener, nobody is notified, but the analytics call and dismissal
		// still run.
		if (getTargetFragment() instanceof Listener) {
			((Listener) getTargetFragment()).onAgree2();

		} else if (getActivity() instanceof Listener) {
			((Listener) getActivity()).onAgree2();
		}
		AnalyticsUtility.Mediba.a(
				getActivity(),
				"ID\u8acb\u6c42",
				"ID\u8acb\u6c42_\u540c\u610f\u30dc\u30bf\u30f3",
				"\u540c\u610f\u3059\u308b");
		dismiss();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so these calls repeat whenever the dialog returns to the
		// foreground, not just once per creation.
		super.onResume();

		// GA照会
		AnalyticsUtility.GA.a(getActivity(), "ID\u8acb\u6c42", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);

		AnalyticsUtility.Mediba.a(
				getActivity(),
				"ID\u8acb\u6c42",
				"ID\u8acb\u6c42_\u540c\u610f\u30dc\u30bf\u30f3",
				"imp_\u540c\u610f\u3059\u308b",
				new AnalyticsUtility.Mediba.LogInfo()
				);
	}
}
