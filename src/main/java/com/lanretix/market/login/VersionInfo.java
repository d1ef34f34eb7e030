/*
 * Copies the update flags, version, update URL and market consumer key and secret from a parsed
 * XRoot into public fields when convert is called.
 */
package com.lanretix.market.login;

import com.lanretix.market.api.Response;
import com.lanretix.market.xml.XRoot;

/**
 * バージョン情報
 */
public class VersionInfo extends Response {

	/** アプリ強制更新フラグ */
	public boolean must;

	/** アプリ更新必要フラグ */
	public boolean need;

	/** ライセンス判定用フラグ */
	public boolean license;

	/** アプリバージョン */
	public String version;

	/** 更新URL */
	public String updateUrl;

	public String market_consumer_key;
	public String market_consumer_secret;


	@Override
	public void convert(XRoot xRoot) {

		// With no versionup element, every field keeps its default of false or null, including the
		// consumer key and secret.
		if (xRoot.versionup == null){
			return;
		}

		// A missing must or need value counts as false, so an absent element never forces or
		// requests an update.
		this.must = (xRoot.versionup.must != null) ? (boolean) xRoot.versionup.must : false;
		this.need = (xRoot.versionup.need != null) ? (boolean) xRoot.versionup.need : false;
		this.license = xRoot.versionup.license;
		this.version = xRoot.versionup.version;
		this.updateUrl = xRoot.versionup.url;
		this.market_consumer_key = xRoot.setting.market_consumer_key;
		this.market_consumer_secret = xRoot.setting.market_consumer_secret;
	}

}
