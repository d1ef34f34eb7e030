/*
 * Holds one license authentication result as a plain mutable bean. It has an unprefixed set of
 * statuses, flags, seed, timestamps and auth info text, a parallel set of the same kinds of values
 * under the market prefix, and the package name they belong to. Callers fill it through the
 * setters and read it back through the getters. No method validates, converts or derives anything,
 * so each getter returns exactly what its setter last stored. It implements Serializable and every
 * field is a primitive or a String, so Java serialization can write an instance whole.
 */
package com.lanretix.market.data;

import java.io.Serializable;

/**
 * LicenseAuthData
 * 
 */
public class LicenseAuthData implements Serializable {

	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = 1L;
	/** 契約ステータス */
	private int accountStatus;
	/** AUフラグ */
	private int auFlg;
	/** BUステータス */
	private int buStatus;
	/**
	 * Unlike the int flags, this flag is held as a String and is null until set. Nothing here maps
	 * it to a boolean, so callers must agree on its text values.
	 */
	private String cacheExtendPeriodFlg;
	/** キャッシュ生成時間 */
	private long cacheTime;
	/** LicenseAuthDataの生成日時 */
	private String createTime;
	/** キャッシュからの経過時間 */
	private long elapsedTime;
	/** ライセンス認証情報（Licenseサーバから受信したデータ） */
	private String licenseAuthInfo;
	/** ログステータス */
	private int logStatus;
	/** マーケット契約ステータス */
	private int marketAccountStatus;
	/******************* 以下スマパスのステータスを格納する *******************/
	/** マーケットAUフラグ */
	private int marketAuFlg;
	/** マーケットBUステータス */
	private int marketBuStatus;
	/** マーケットキャッシュの有効期限 */
	private long marketCacheTime;
	/** マーケットライセンス認証情報の生成日時 */
	private String marketCreateTime;
	/** マーケットキャッシュからの経過時間 */
	private long marketElapsedTime;
	/** マーケットライセンス認証情報（Licenseサーバから受信したデータ） */
	private String marketLicenseAuthInfo;
	/** マーケットログステータス */
	private int marketLogStatus;
	/** マーケットプレミアムステータス */
	private int marketPremiumStatus;
	/** マーケットシード値 */
	private String marketSeed;
	/** マーケットUQフラグ */
	private int marketUqFlg;
	/** パッケージ名 */
	private String packageName;
	/** プレミアムステータス */
	private int premiumStatus;
	/** シード値（Free/Premium判定用のキー） */
	private String seed;
	/** UQフラグ */
	private int uqFlg;

	/**
	 * @return accountStatus
	 */
	public int getAccountStatus() {
		// Int fields start at 0 in a new instance, so a status that was never set reads back as 0,
		// the same as one explicitly set to 0.
		return accountStatus;
	}

	/**
	 * @return auFlg
	 */
	public int getAuFlg() {
		return auFlg;
	}

	/**
	 * @return buStatus
	 */
	public int getBuStatus() {
		return buStatus;
	}

	public String getCacheExtendPeriodFlg() {
		return this.cacheExtendPeriodFlg;
	}

	/**
	 * @return cacheTime
	 */
	public long getCacheTime() {
		// The long time fields get no unit or range check here. cacheTime, elapsedTime and their
		// market counterparts are returned exactly as passed and read 0 until set.
		return cacheTime;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		// createTime is a String rather than a long, so its format is whatever the caller stored;
		// it is null until set.
		return createTime;
	}

	/**
	 * @return elapsedTime
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * @return licenseAuthInfo
	 */
	public String getLicenseAuthInfo() {
		// Returns the stored text unchanged; no parsing or decoding happens in this class.
		return licenseAuthInfo;
	}

	/**
	 * @return logStatus
	 */
	public int getLogStatus() {
		return logStatus;
	}

	/**
	 * @return marketAccountStatus
	 */
	public int getMarketAccountStatus() {
		return marketAccountStatus;
	}

	/**
	 * @return marketAuFlg
	 */
	public int getMarketAuFlg() {
		return marketAuFlg;
	}

	/**
	 * @return marketBuStatus
	 */
	public int getMarketBuStatus() {
		return marketBuStatus;
	}

	/**
	 * @return marketCacheTime
	 */
	public long getMarketCacheTime() {
		return marketCacheTime;
	}

	/**
	 * Market counterpart of getCreateTime; it is also a String and null until set.
	 */
	public String getMarketCreateTime() {
		return marketCreateTime;
	}

	/**
	 * @return marketElapsedTime
	 */
	public long getMarketElapsedTime() {
		return marketElapsedTime;
	}

	/**
	 * @return marketLicenseAuthInfo
	 */
	public String getMarketLicenseAuthInfo() {
		return marketLicenseAuthInfo;
	}

	/**
	 * @return marketLogStatus
	 */
	public int getMarketLogStatus() {
		return marketLogStatus;
	}

	/**
	 * @return marketPremiumStatus
	 */
	public int getMarketPremiumStatus() {
		return marketPremiumStatus;
	}

	/**
	 * @return marketSeed
	 */
	public String getMarketSeed() {
		return marketSeed;
	}

	/**
	 * @return marketUqFlg
	 */
	public int getMarketUqFlg() {
		return marketUqFlg;
	}

	/**
	 * @return packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return premiumStatus
	 */
	public int getPremiumStatus() {
		return premiumStatus;
	}

	/**
	 * Returns the seed as stored, or null if setSeed was never called. marketSeed is kept
	 * separately and is never used as a fallback for this value.
	 */
	public String getSeed() {
		return seed;
	}

	/**
	 * @return UqFlg
	 */
	public int getUqFlg() {
		return uqFlg;
	}

	/**
	 * @param accountStatus
	 */
	public void setAccountStatus(int accountStatus) {
		this.accountStatus = accountStatus;
	}

	/**
	 * Stores the value unchecked; any int is accepted, including values outside the range callers
	 * expect.
	 */
	public void setAuFlg(int auFlg) {
		this.auFlg = auFlg;
	}

	/**
	 * @param buStatus
	 */
	public void setBuStatus(int buStatus) {
		this.buStatus = buStatus;
	}

	/**
	 * @param cacheExtendPeriodFlg
	 */
	public void setCacheExtendPeriodFlg(String cacheExtendPeriodFlg) {
		// Accepts null, which returns the field to its initial state.
		this.cacheExtendPeriodFlg = cacheExtendPeriodFlg;
	}

	/**
	 * @param cacheTime
	 */
	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param elapsedTime
	 */
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * @param licenseAuthInfo
	 */
	public void setLicenseAuthInfo(String licenseAuthInfo) {
		this.licenseAuthInfo = licenseAuthInfo;
	}

	/**
	 * @param logStatus
	 */
	public void setLogStatus(int logStatus) {
		this.logStatus = logStatus;
	}

	/**
	 * @param marketAccountStatus
	 */
	public void setMarketAccountStatus(int marketAccountStatus) {
		this.marketAccountStatus = marketAccountStatus;
	}

	/**
	 * @param marketAuFlg
	 */
	public void setMarketAuFlg(int marketAuFlg) {
		this.marketAuFlg = marketAuFlg;
	}

	/**
	 * @param marketBuStatus
	 */
	public void setMarketBuStatus(int marketBuStatus) {
		this.marketBuStatus = marketBuStatus;
	}

	/**
	 * @param marketCacheTime
	 */
	public void setMarketCacheTime(long marketCacheTime) {
		this.marketCacheTime = marketCacheTime;
	}

	public void setMarketCreateTime(String marketCreateTime) {
		this.marketCreateTime = marketCreateTime;
	}

	/**
	 * @param marketElapsedTime
	 */
	public void setMarketElapsedTime(long marketElapsedTime) {
		this.marketElapsedTime = marketElapsedTime;
	}

	/**
	 * @param marketLicenseAuthInfo
	 */
	public void setMarketLicenseAuthInfo(String marketLicenseAuthInfo) {
		this.marketLicenseAuthInfo = marketLicenseAuthInfo;
	}

	/**
	 * @param marketLogStatus
	 */
	public void setMarketLogStatus(int marketLogStatus) {
		this.marketLogStatus = marketLogStatus;
	}

	/**
	 * @param marketPremiumStatus
	 */
	public void setMarketPremiumStatus(int marketPremiumStatus) {
		this.marketPremiumStatus = marketPremiumStatus;
	}

	/**
	 * @param marketSeed
	 */
	public void setMarketSeed(String marketSeed) {
		this.marketSeed = marketSeed;
	}

	/**
	 * @param marketUqFlg
	 */
	public void setMarketUqFlg(int marketUqFlg) {
		this.marketUqFlg = marketUqFlg;
	}

	/**
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @param premiumStatus
	 */
	public void setPremiumStatus(int premiumStatus) {
		this.premiumStatus = premiumStatus;
	}

	/**
	 * Overwrites the previous seed. Setting this seed never touches marketSeed, and setting
	 * marketSeed never touches this one.
	 */
	public void setSeed(String seed) {
		this.seed = seed;
	}

	/**
	 * @param uqFlg
	 */
	public void setUqFlg(int uqFlg) {
		this.uqFlg = uqFlg;
	}
}
