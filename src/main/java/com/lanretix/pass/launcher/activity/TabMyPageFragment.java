/*
 * Web-view tab for the my-page screen. The URL comes from stored tab settings, or from a built-in
 * address when none is stored, and it is formatted and cached on first use. onResume reloads an
 * existing web view when this tab is marked for reload and re-arms the timer, whose period is the
 * stored seconds times 1000.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;

import com.lanretix.pass.launcher.common.UrlUtility;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

public class TabMyPageFragment extends WebViewFragment {

	/*
	 * url
	 */
	private String cachedUrl = null;

	@Override
 	protected String resolveUrl(Context context) {
		if(null == this.cachedUrl) {
			VersionResponse.Tab tab = PreferenceUtil.getTab(context);
			if(null != tab && null != tab.mMyPageTop && null != tab.mMyPageTop.mUrl) {
				this.cachedUrl = tab.mMyPageTop.mUrl;
			}else{
				// Built-in address used when the stored settings have no my-page URL.
				this.cachedUrl = "https://portal.example/my-page/";
			}
			this.cachedUrl = UrlUtility.formatUrl(this.cachedUrl);
		}
		return this.cachedUrl;
	}

	@Override
	public void onResume() {
		super.onResume();

		//リロード対象だったら
		if(isReloadTarget("TabMyPageFragment")) {
			//URL読込
			if(null != mWebView) {
				//リロード
				mWebView.reload();
				scheduleReload();
			}
		}
	}

	/**
	 * リロード設定、解除
	 */
	@Override
	protected void scheduleReload() {
		VersionResponse.Ttls ttls = PreferenceUtil.getTtls(getContext());
		// For example, 60 stored seconds gives a 60000 ms timer; zero or missing settings clear
		// it.
		if (null != ttls && ttls.mMyPageTop > 0) {
			setReloadTimer("TabMyPageFragment", ttls.mMyPageTop * 1000L);
		} else {
			//タイマー削除
			clearReloadTimer("TabMyPageFragment");
		}
	}

	@Override
	protected String getTitle() {
		return "マイページ";
	}
}
