/*
 * Settings screen with a single switch for KLoP consent. onResume sets the switch from the stored
 * flag. When the user turns it on, the switch opens the consent screen built by
 * KlopPermissionFragment.newInstance; when the user turns it off, it deletes the permission
 * through KLoPLib and clears the flag. The title bar's menu opens the main activity's drawer, and
 * back closes the screen.
 */
package com.lanretix.pass.launcher.klop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.lanretix.android.klop.KLoPLib;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.MainActivity;
import com.lanretix.pass.launcher.activity.TabBaseFragment;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class KlopSettingFragment extends TabBaseFragment {

	@BindView(R.id.switch_klop)
	CompoundButton mSwitchKlop;

	@BindView(R.id.header)
	CommonTitleView mTitleView;

	/**
	 * Kept after the first inflate, so re-created views reuse the same tree and switch.
	 */
	@Nullable
	private ViewGroup rootView = null;

	/**
	 * Stays null below KitKat, so the switch handler checks it before use.
	 */
	private KLoPLib klopLib;

	@Nullable
	private Unbinder unbinder;

	@Override
	protected void updateTitleBar(final int resTitle, final int resSubTitle) {
		if (mTitleView != null) {
			mTitleView.updateTitle(resTitle, resSubTitle);
		}
	}

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_klop_setting, container, false);
		} else {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header is bound in onCreateView, which runs before this callback.
		mTitleView.setTitle(R.string.setting_klop_setting);
		mTitleView.setMenuButtonVisibility(!isMenuHidden());
		mTitleView.setOnClickListener(new CommonTitleView.OnClickListener() {
			@Override
			public void onMenuClick() {
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).openDrawer();
				}
			}

			@Override
			public void onHelpClick() {
			}

			@Override
			public void onBackClick() {
				// GoogleAnalytics 共通処理
				AnalyticsUtility.GA.sendCommonEvent(getActivity().getApplicationContext(), "共通処理_" + getScreenName(), "【ヘッダー】戻る", "");
				finishScreen();
			}

			@Override
			public void onCloseClick() {
			}
		});

		if (KlopUtil.isAtLeastKitKat()) {
			klopLib = ((SmapassApplication) getActivity().getApplication()).getKlopLib();
		}
	}

	@Override
	public String getScreenName() {
		return "位置情報設定画面";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting the switch here also fires onSwitchKlop, but isPressed is false then, so the
		// change is ignored; the switch reflects the flag each time this screen resumes.
		if (PreferenceUtil.isKlopEnabled(getContext())) {
			mSwitchKlop.setChecked(true);
		} else {
			mSwitchKlop.setChecked(false);
		}
		AnalyticsUtility.GA.sendScreen(getContext(), getScreenName(), AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@OnCheckedChanged(R.id.switch_klop)
	public void onSwitchKlop(final CompoundButton buttonView, final boolean isChecked) {

		// ユーザー操作でチェック状態・非チェック状態にされたときのみ処理を行う
		if (buttonView.isPressed()) {
			if (isChecked) {

				// The switch is put back to off at once; it shows on only after consent is stored
				// and onResume reads the flag again.
				buttonView.setChecked(false);
				KlopPermissionFragment fragment = KlopPermissionFragment.newInstance(requireContext(), false);
				// A null fragment means the line type is not logged in, so an error dialog is
				// shown instead.
				if (fragment != null) {
					showFragment(fragment);

					AnalyticsUtility.GA.sendEvent(getContext(), "設定", "位置情報の設定をする", "ON", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
				} else {
					showDialog(getString(R.string.klop_dialog_line_type_error), getString(R.string.dialog_button_ok), null, null, null);
				}
			} else {

				// deletePermission is skipped below KitKat, but the flag is cleared either way.
				if (klopLib != null) {
					klopLib.deletePermission();
				}
				PreferenceUtil.setKlopEnabled(getContext(), false);

				AnalyticsUtility.GA.sendEvent(getContext(), "設定", "位置情報の設定をする", "OFF", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
			}
		}
	}

}
