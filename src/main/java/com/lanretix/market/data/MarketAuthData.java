package com.lanretix.market.data;

/**
 * MarketAuthData 認証用データクラス
 * 
 */
public class MarketAuthData {

	/** マーケット認証情報　*/
	private String marketAuth;
	/** 次回データ更新時間能 */
	private long nextUpdate;

	/**
	 * marketAuthを取得.
	 *
	 * @return marketAuth
	 */
	public String getMarketAuth() {
		// Null until setMarketAuth is called.
		return marketAuth;
	}

	/**
	 * nextUpdateを取得.
	 *
	 * @return nextUpdate
	 */
	public long getNextUpdate() {
		// 0 when unset. No comparison with the current time happens here.
		return nextUpdate;
	}

	/**
	 * marketAuthを設定.
	 *
	 * @param marketAuth the marketAuth to set
	 */
	public void setMarketAuth(String marketAuth) {
		this.marketAuth = marketAuth;
	}

	/**
	 * nextUpdateを設定.
	 *
	 * @param nextUpdate the nextUpdate to set
	 */
	public void setNextUpdate(long nextUpdate) {
		this.nextUpdate = nextUpdate;
	}
}
