/*
 * Shows the agreement screen for terms and personal-data policies and returns the user's decision
 * to the caller. onCreate takes the policy list from the launching intent and the link items from
 * preferences. It adds a link row per item, fills the policy section through PpmUtil, and hides
 * the personal-data checkbox unless a Y001B policy with text is present. Link taps and expand
 * toggles are queued and sent only when the agree button is pressed, which also sets RESULT_OK.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.PpmUtil;
import com.lanretix.pass.launcher.http.sotappm.PpmResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;
import com.lanretix.pass.launcher.ui.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyActivity extends BaseActivity {

	@BindView CommonTitleView titleView;
	@BindView TextView returnMessageView;
	@BindView TextView descriptionTitleView;
	@BindView View layoutContent;
	@BindView View layoutPpmBody;
	@BindView LinearLayout layoutLinks;
	@BindView LinearLayout layoutPersonalData;
	@BindView CheckBox checkPersonalData;
	/**
	 * Null both when the extra is missing and when it is an empty list, so later code tests only
	 * for null.
	 */
	@Nullable
	private List<PpmResponse.Policy> policies;
	@Nullable
	private List<VersionResponse.PpmItem> ppmItems;
	@NonNull
	private final List<GAData> gaDataList = new ArrayList<>();
	private String screenName;
	/**
	 * Orientation the padding was last computed for. It is set only when isAppReady() is true;
	 * otherwise it stays 0 and the first configuration change re-applies the padding.
	 */
	private int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		ButterKnife.bind(this);
		if (isAppReady()) {
			layoutContent.setBackgroundColor(Color.WHITE);
			orientation = getResources().getConfiguration().orientation;
			descriptionTitleView.setText(R.string.privacy_policy_description_title_tablet);
		}

		if (PpmUtil.isAtLeastKitKat()) {
			checkPersonalData.setText(R.string.privacy_policy_check_available_bold);
		}
		updateBodyPadding();

		loadPolicyData();
		// The checkbox stays only if some policy has code Y001B and non-empty text. A null list,
		// or a Y001B policy with empty text, hides it.
		boolean isPersonalData = false;
		if (policies != null) {
			for (PpmResponse.Policy policy : policies) {
				if (TextUtils.equals("Y001B", policy.getKiyakuCode())
				    && !TextUtils.isEmpty(policy.getKiyakuText()))
					isPersonalData = true;
			}
		}
		if (!isPersonalData)
			checkPersonalData.setVisibility(View.GONE);
		addPpmLinks();
		PpmUtil.populatePolicies(policies, layoutPersonalData, new PpmUtil.Listener() {
			@Override
			public void onExpandChanged(boolean isExpand) {
				String action = isExpand ? "開く" : "閉じる";
				gaDataList.add(new GAData(screenName, "詳細コチラ開閉ボタン", action));
			}
		});

		titleView.setTitlePosition(false);
		titleView.applyTitleStyle();
		titleView.setMenuButtonVisibility(false);
		titleView.setBackButtonVisibility(false);
		titleView.setSearchButtonVisibility(false);
		titleView.setMyPageButtonVisibility(false);
		setInterceptBackPress(false);

		reloadOnResume = true;
		// Default result, so leaving by any path other than the agree button reports cancellation
		// to the caller.
		setResult(RESULT_CANCELED);
	}

	private void loadPolicyData() {
		Intent intent = getIntent();
		policies = (ArrayList<PpmResponse.Policy>) (intent.getSerializableExtra("EXTRA_PPM"));
		if (policies != null && policies.isEmpty())
			policies = null;
		if (policies == null) {
			screenName = "PPM同意画面(パーソナルデータ表示なし版)";
		} else {
			screenName = "PPM同意画面(パーソナルデータ表示あり版)";
		}

		// When nothing is stored, ppmItems stays null, so no link rows are added and every tapped
		// link is logged under the second parent label.
		VersionResponse.PpmItems versionResult = PreferenceUtil.getPpmItems(this);
		if (versionResult != null && versionResult.mPpmItems != null)
			ppmItems = versionResult.mPpmItems;
	}

	/**
	 * Adds one TextView per item, in list order, with the whole title wrapped in a URLSpan
	 * pointing at that item's link.
	 */
	private void addPpmLinks() {
		if (ppmItems != null) {
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			for (VersionResponse.PpmItem item : ppmItems) {
				String title = item.getTitle();
				String link = item.getLink();
				final SpannableString ss = new SpannableString(title);
				URLSpan urlSpan = new URLSpan(link);
				ss.setSpan(urlSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				LayoutInflater inflater = LayoutInflater.from(this);
				// Inflated against layoutLinks without attaching, so it gets that parent's layout
				// params before addView.
				TextView newLinkView = (TextView) inflater.inflate(R.layout.include_ppm_text, layoutLinks, false);
				newLinkView.setText(ss);
				newLinkView.setMovementMethod(LinkMovementMethod.getInstance());
				layoutLinks.addView(newLinkView);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateReturnMessage(returnMessageView);
		AnalyticsUtility.GA.sendScreenView(getApplicationContext(), screenName, AnalyticsUtility.DIMENSION_TYPE.ONLY_SCHEME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick
	public void onClick(View view) {
		PreferenceUtil.setPpmAgreed(this);

		for (GAData data : gaDataList) {
			data.send(this, null, null);
		}

		String personalGAData = null;
		if (policies != null) {
			// The personal-data dimension value stays null when no policies were passed.
			personalGAData = checkPersonalData.isChecked() ? "2.パーソナル同意" : "2.パーソナル非同意";
		}

		new GAData(screenName, "同意する", "").send(
				this,
		    "1.利用規約等同意",
				personalGAData
		);

		Intent intent = new Intent();
		// The original extra goes back unchanged, together with the checkbox state even if the
		// checkbox was hidden.
		intent.putExtra("EXTRA_PPM", getIntent().getSerializableExtra("EXTRA_PPM"));
		intent.putExtra("EXTRA_ALLOW_PERSONAL_DATA", checkPersonalData.isChecked());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * A URLSpan opens its link through the context's startActivity, so overriding it lets each
	 * tapped link be queued as an event before it opens.
	 */
	@Override
	public void startActivity(Intent intent) {
		LogUtil.i("test", "startActivity:" + intent);

		String gaData = intent.getDataString();

		String parentLabel = "1.利用規約等";
		String label = null;
		if (ppmItems != null) {
			for (VersionResponse.PpmItem item : ppmItems) {
				if (TextUtils.equals(item.getLink(), gaData)) {
					label = item.getTitle();
					break;
				}
			}
		}
		// A data string matching no stored item, including a null one, is logged under the second
		// parent label with the raw string as the label.
		if (label == null) {
			parentLabel = "2.パーソナルデータの利用情報";
			label = gaData;
		}

		gaDataList.add(new GAData(screenName, parentLabel, label));
		super.startActivity(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != orientation) {
			orientation = newConfig.orientation;
			updateBodyPadding();
		}
	}

	private void updateBodyPadding() {
		int top = layoutPpmBody.getPaddingTop();
		int bottom = layoutPpmBody.getPaddingBottom();
		int h = getBodyPadding();
		layoutPpmBody.setPadding(h, top, h, bottom);
	}

	/**
	 * Uses the default dimension unless isAppReady() is true; then the landscape or portrait
	 * variant is chosen by the current orientation.
	 */
	private int getBodyPadding() {
		int dimenRes = R.dimen.ppm_v_padding;
		if (isAppReady()) {
			int orientation = getResources().getConfiguration().orientation;
			dimenRes = orientation == Configuration.ORIENTATION_LANDSCAPE
					? R.dimen.ppm_v_padding_tablet_landscape : R.dimen.ppm_v_padding_tablet_portlait;
		}
		return getResources().getDimensionPixelSize(dimenRes);
	}

	/**
	 * One queued event. The dimension pair is given at send time, so the same event can be sent
	 * with or without one.
	 */
	private static class GAData {
		@NonNull
		private final String screenName;
		@NonNull
		private final String action;
		@Nullable
		private final String label;

		GAData(@NonNull String screenName, @NonNull String action, @Nullable String label) {
			this.screenName = screenName;
			this.action = action;
			this.label = label;
		}

		void send(@NonNull Context context, @Nullable String dimenKey, @Nullable String dimenValue) {
			AnalyticsUtility.GA.sendEventWithDimension(context, screenName, action, label, dimenKey, dimenValue);
		}
	}
}
