/*
 * Shows the first-run push notification setup and moves on to MainActivity once the user skips or
 * confirms. Opening the screen marks the setup as shown and resets three dialog-shown flags. Both
 * buttons pass a receive flag to saveSettingAndProceed, which stores it and then leaves the
 * screen.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.ReproUtil;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import jp.quavalor.smapass_push.SmapassPush;

public class PushFirstSettingActivity extends BaseActivity {

	@BindView
	View mTitleBar;

	@BindView
	CompoundButton mToggleReceive;

	/**
	 * Mirrors the toggle. It starts true, so the toggle is switched on when the screen opens.
	 */
	private boolean receiveChecked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_first_setting);
		ButterKnife.bind(this);

		reloadOnResume = true;
		mToggleReceive.setChecked(receiveChecked);
		PreferenceUtil.setPushFirstSettingShown(getApplicationContext(), true);
		PreferenceUtil.setPushDialogShown(getApplicationContext(), false);
		PreferenceUtil.setNotificationDialogShown(getApplicationContext(), false);
		PreferenceUtil.setNotificationReminderShown(getApplicationContext(), false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsUtility.setLoggedIn(Boolean.FALSE);
		AnalyticsUtility.GA.sendScreenView(this, "初期設定", AnalyticsUtility.DIMENSION_TYPE.ONLY_SCHEME);
	}

	@OnCheckedChanged
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		receiveChecked = isChecked;
	}

	/**
	 * Skipping still enables push, because it passes true whatever the toggle shows.
	 */
	@OnClick
	void onSkip() {
		// skip
		saveSettingAndProceed(true);
		AnalyticsUtility.GA.sendEvent(this, "初期設定", "スキップ", "", AnalyticsUtility.DIMENSION_TYPE.ONLY_SCHEME);
	}

	@OnClick
	void onSetting() {
		// setting
		saveSettingAndProceed(receiveChecked);
		AnalyticsUtility.GA.sendEvent(this, "初期設定", "設定する", receiveChecked ? "ON" : "OFF", AnalyticsUtility.DIMENSION_TYPE.ONLY_SCHEME);
	}

	/**
	 * Writes the choice to the push SDK, preferences and the Repro attribute, and marks setup
	 * done. It then opens MainActivity, carrying over the launch intent's data URI if there is
	 * one.
	 */
	private void saveSettingAndProceed(boolean receive) {
		SmapassPush.setPushEnabled(getApplicationContext(), receive);
		PreferenceUtil.setPushReceiveEnabled(getApplicationContext(), receive);
		PreferenceUtil.setPushFirstSettingDone(getApplicationContext(), true);
		ReproUtil.setPushReceiveAttribute(this, receive);

		final Intent intent = new Intent(this, MainActivity.class);
		if (getIntent() != null && getIntent().getDataString() != null) {
			intent.setData(getIntent().getData());
		}
		startActivity(intent);
		// finish() does not stop the caller, so the event in onSkip or onSetting is still sent
		// after this returns.
		finish();
	}
}
