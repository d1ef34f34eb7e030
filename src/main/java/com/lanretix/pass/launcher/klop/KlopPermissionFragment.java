/*
 * Shows the consent screen for the KLoP permission and carries out the user's answer. newInstance
 * picks the screen variant from the stored line type. onActivityCreated fetches the shared KLoPLib
 * and wires the policy links. Agreeing runs a chain: updateKlopApp checks the OS level, a pending
 * KLoP update and the stored flag; requestToken then fetches a token asynchronously, and
 * addPermission registers it with KLoPLib, whose listener closes the screen or shows an error. The
 * progress view stays visible while those async steps are pending, and back presses are swallowed
 * meanwhile. Disagreeing removes any granted permission and closes.
 */
package com.lanretix.pass.launcher.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.klop.KLoPLib;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.TabBaseFragment;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.AstErrorUtil;
import com.lanretix.pass.launcher.common.AstWrapper;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.smartpass.PrincipalResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.LinkedTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KlopPermissionFragment extends TabBaseFragment {
	private static final String TAG = "KlopPermissionFragment";
	
	private static final String EXTRA_FROM_TOP = "EXTRA_FROM_TOP";

	/**
	 * Looked up optionally, so it is null when the inflated layout has no text_link_eula view.
	 */
	@Nullable
	@BindView(R.id.text_link_eula)
	LinkedTextView textLinkEula;

	@BindView(R.id.text_excuse)
	LinkedTextView textExcuse;
	@BindView(R.id.progress)
	View mPprogressView;
	/**
	 * Inflated once and kept across view re-creation, so later onCreateView calls reuse the same
	 * tree; the non-au subclass fills it with its own layout.
	 */
	@Nullable
	protected ViewGroup rootView = null;
	/**
	 * Taken from the application in onActivityCreated; null before that.
	 */
	protected KLoPLib klopLib;
	
	@Nullable
	protected Unbinder unbinder;

	/**
	 * インスタンス生成
	 *
	 * @param context コンテキスト
	 * @param fromTop トップ画面から遷移してきた時＝true
	 * @return インスタンス
	 */
	@Nullable
	public static KlopPermissionFragment newInstance(@NonNull Context context, boolean fromTop) {
		// An au line gets this class and a not-logged-in line gets null, so the caller can show an
		// error. Any other line type value gets the non-au subclass.
		KlopPermissionFragment fragment;
		String lineType = PreferenceUtil.getLineType(context);
		boolean isAu = TextUtils.equals(lineType,PrincipalResponse.LineType.AU.principal);
		if (isAu) {
			fragment = new KlopPermissionFragment();
		} else {
			if (TextUtils.equals(lineType, PrincipalResponse.LineType.NOT_LOGGED_IN.principal)) {
				return null;
			}
			fragment = new KlopPermissionNonAuFragment();
		}

		// Both variants receive the same fromTop argument.
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_FROM_TOP, fromTop);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected boolean isHeaderVisible() {
        return false;
    }

	@Override
	protected boolean isBottomBarVisible() {
        return false;
    }

	@Override
	public String getScreenName() {
		return "KLoP許諾画面";
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_klop_permission, container, false);
		} else {
			// A reused view still attached to the old container must be detached first, because
			// Android throws IllegalStateException when adding a child that already has a parent.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		// Binding runs on every call, since onDestroyView unbinds and the binding clears the bound
		// fields each time.
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PreferenceUtil.initPreferences(requireActivity());
		klopLib = ((SmapassApplication) requireActivity().getApplication()).getKlopLib();
		// setupLinks needs the bound views, so it runs after onCreateView; subclasses override it
		// to show a different set of links.
		setupLinks();
	}

	/**
	 * リンクをセットアップ
	 */
	protected void setupLinks() {
		setLinkText(getString(R.string.klop_permission_link_eula), getString(R.string.klop_permission_link_eula_link), textLinkEula,
				"https://www.carrier.example/content/dam/static/designs/extlib/pdf/mobile/service/smartphone/safety/remote-security/findmissingdeviceservice_regulation.pdf", "位置検索サポート利用規約");

		setLinkText(getString(R.string.klop_permission_excuse),  getString(R.string.klop_permission_excuse_link), textExcuse,
				"https://img.market.example/mapi/policy/6001900000001", "利用者情報の取得と利用目的");
	}

	protected void setLinkText(@NonNull String text, @NonNull String linkText, @NonNull LinkedTextView linkView,
							   @NonNull final String url, @NonNull final String eventLabel) {
		// linkText is compiled as a regular expression, so pattern characters in it are read as
		// syntax, and only the first match becomes the link. For text "規約に同意" and link text "規約"
		// the span is 0 to 2; with no match it stays 0 to 0.
		Pattern pattern = Pattern.compile(linkText);
		Matcher matcher = pattern.matcher(text);
		int linkStart = 0, linkEnd = 0;
		if (matcher.find()) {
			linkStart = matcher.start();
			linkEnd = matcher.end();
		}
		linkView.setLink(text, linkStart, linkEnd, new LinkedTextView.Listener() {
			@Override
			public void onLinkClick() {
				// Uses the same canHandleClick and beginAction gate as the agree and disagree
				// buttons.
				if (!canHandleClick()) {
					return;
				}
				beginAction();
				openUrl(url, true);

				LogUtil.debug(TAG, "onLinkClick:url=" + url);
				AnalyticsUtility.GA.sendEvent(getContext(), getScreenName(), eventLabel , null, AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsUtility.GA.sendScreen(getContext(), getScreenName());
	}

	/**
	 * Also re-entered from onActivityResult after the data-saver settings screen returns, so the
	 * whole check chain runs again.
	 */
	@OnClick(R.id.button_agree)
	void onAgree() {
		if (!canHandleClick()) {
			return;
		}
		beginAction();
		LogUtil.debug(TAG, "onAgree");

		AnalyticsUtility.GA.sendEvent(getContext(), getScreenName(), "同意する" , null, AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);

		updateKlopApp();
	}

	/**
	 * KLoPアプリのアップデートを確認し、許諾処理を行う
	 */
	private void updateKlopApp() {
		LogUtil.debug(TAG, "updateKlopApp");

		// Android5.0以下の時
		if (!KlopUtil.isAboveLollipop()) {
			PreferenceUtil.setKlopEnabled(requireContext(), true);
			PreferenceUtil.setKlopPrompted(requireContext());
			finishScreen();
			return;
		}

		// KLoPのアップデートがある場合
		if (klopLib.isKlopAppUpdate(getActivity())) {
			// Opens the store page for the KLoP app in a new task; consent is not recorded on this
			// path.
			Uri uri = Uri.parse("exmarket://details?id=6714710000001");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			onUpdateLaunched();
			finishScreen();
			return;
		}

		// 既に許諾済みの場合
		if (PreferenceUtil.isKlopEnabled(requireContext())) {
			finishScreen();
			return;
		}

		// Only reached on API 22 or later, with no pending update and no stored consent.
		requestToken();
	}

	private void requestToken() {
		// The returned result covers only starting the request; the token or a failure arrives
		// later through the callback.
		auIdLogin.ASTResult result = AstWrapper.getInstance(getContext()).getKlopToken(getActivity(), new auIdLogin.IASTTokenCallback() {
			@Override
			public void onSuccess(String accesstoken, String tokenSecret) {
				LogUtil.debug(TAG, "onSuccess: token received");
				// The callback can arrive after the user has left, so it returns early when the
				// activity is gone or finishing.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				addPermission(accesstoken);
			}

			@Override
			public void onError(auIdLogin.ASTResult result) {
				AstWrapper.logResult(TAG, "onError", result);
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				AstErrorUtil errorUtil = new AstErrorUtil(getContext(), AstErrorUtil.CALL_TYPE.OTHER, result);
				if (errorUtil.hasButton()) {
					showAstError(errorUtil);
				}
				setProgressVisible(false);
			}
		});
		AstWrapper.logResult(TAG, "getKlopToken", result);

		// A nonzero code is handled as an immediate failure, and the dialog and progress reset
		// happen only when the error has a button. A zero code shows progress until a later
		// callback hides it.
		if (result.getCode() != 0) {
			AstErrorUtil errorUtil = new AstErrorUtil(getContext(), AstErrorUtil.CALL_TYPE.OTHER, result);
			if (errorUtil.hasButton()) {
				showAstError(errorUtil);
				setProgressVisible(false);
			}
		} else {
			setProgressVisible(true);
		}
	}

	private void addPermission(@NonNull String accesstoken) {

		// 既に許諾済みの場合は画面を閉じる
		if (PreferenceUtil.isKlopEnabled(requireContext())) {
			finishScreen();
			return;
		}

		// addPermission returns a start code at once and reports the final code to the listener
		// later; 0 means success in both.
		final int result = klopLib.addPermission(accesstoken, new KLoPLib.addPermissionResultListener() {
			@Override
			public void onResult(int i) {
				LogUtil.debug(TAG, "onResult:result=" + i);
				setProgressVisible(false);

				// Android7.0でデータセーバーがONの場合KLoPが動作しない
				if (109 == i && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					showDataSaverError();
					PreferenceUtil.setKlopEnabled(requireContext(), false);
					AnalyticsUtility.GA.sendScreen(getContext(), "位置情報設定エラーダイアログ（Android）");
				} else if (0 != i  ) {
					showDialog(getString(R.string.klop_on_off_failed), getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AnalyticsUtility.GA.sendEvent(getContext(), "位置情報設定エラーダイアログ(Android)", "OK" , null, AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
						}
					}, null, null);
					PreferenceUtil.setKlopEnabled(requireContext(), false);
					AnalyticsUtility.GA.sendScreen(getContext(), "位置情報設定エラーダイアログ（Android）");
				} else {
					finishScreen();
				}
			}
		});

		LogUtil.debug(TAG, "onResult:result=" + result);
		// The flag is set to true as soon as the request starts, before the listener reports; a
		// later failure resets it to false.
		if (0 != result) {
			showDialog(getString(R.string.klop_on_off_failed), getString(R.string.dialog_button_ok), null, null, null);
			setProgressVisible(false);
		} else {
			setProgressVisible(true);
			PreferenceUtil.setKlopEnabled(requireContext(), true);
		}
	}

	@TargetApi(24)
	private void showDataSaverError() {
		showDialog(getString(R.string.klop_data_saver_error), getString(R.string.dialog_button_to_settings),
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.parse("package:com.lanretix.android.klop"));
					// Request code 1 brings the user back through onActivityResult, which restarts
					// the agree flow.
					startActivityForResult(intent, 1);
				}
			}, getString(R.string.dialog_btn_cancel_text), null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug(TAG, "onActivityResult");
		// Only request code 1 from the data-saver dialog is handled. Result code and data are
		// ignored, so the flow retries however the user returns.
		switch (requestCode) {
			case 1:
				onAgree();
				break;
		}
	}

	@OnClick(R.id.button_disagree)
	void onDisagree() {
		if (!canHandleClick()) {
			return;
		}
		beginAction();

		AnalyticsUtility.GA.sendEvent(getContext(), getScreenName(), "同意しない" , null, AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);

		// 既に許諾済みなら削除する
		if (PreferenceUtil.isKlopEnabled(requireContext())) {
			klopLib.deletePermission();
			PreferenceUtil.setKlopEnabled(requireContext(), false);
		}
		finishScreen();
	}

	private void setProgressVisible(boolean visible) {
		// The bound view is null after unbind, so the check keeps an async callback that arrives
		// after the view is destroyed from touching it.
		if (mPprogressView != null) {
			int visibility = visible ? View.VISIBLE : View.GONE;
			mPprogressView.setVisibility(visibility);
		}
		// Hiding also calls the base class's stopLoading; showing does not.
		if (!visible) {
			stopLoading();
		}
	}

	@Override
	public boolean isBackPressConsumed() {
		// While an async step is pending, back is consumed so the screen cannot be left
		// mid-request.
		if (mPprogressView != null && mPprogressView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.isBackPressConsumed();
	}
}
