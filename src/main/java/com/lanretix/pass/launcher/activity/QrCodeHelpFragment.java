/*
 * Web help page for the QR screens, with only the back button shown in the title bar. Back steps
 * through the WebView's history first and pops this fragment once there is no page to go back to.
 */
package com.lanretix.pass.launcher.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanretix.pass.launcher.ui.CommonTitleView;

public class QrCodeHelpFragment extends WebViewFragment {

	@Override
	protected void setupTitleBar() {
		mCommonTitleView.setBackButtonVisibility(true);
		mCommonTitleView.setMenuButtonVisibility(false);
		mCommonTitleView.setMyPageButtonVisibility(false);
		mCommonTitleView.setSearchButtonVisibility(false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mCommonTitleView.setOnClickListener(new CommonTitleView.OnClickListener() {
			// The other three buttons are hidden, so their handlers do nothing.
			@Override
			public void onMyPageClick() {
			}

			@Override
			public void onMenuClick() {
			}

			@Override
			public void onSearchClick() {
			}

			@Override
			public void onBackClick() {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					requireFragmentManager().popBackStack();
				}
			}
		});
	}
}
