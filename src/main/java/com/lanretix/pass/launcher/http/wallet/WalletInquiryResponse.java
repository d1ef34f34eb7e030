/*
 * Model of the balance inquiry reply. Simple XML reads it from a results root holding createDate
 * and optional codeisyif and pointif blocks, and the fields are also annotated for Gson. isSuccess
 * is always true, so every parsed reply reaches the listener, and callers decide with isError,
 * isHashError, isLegal and the point checks. The point getters return 0 when pointif or its
 * processResult is missing, and cap values at 999999999. isError and isMissLottery are set only by
 * the two-argument constructor; the no-argument one leaves both false.
 */
package com.lanretix.pass.launcher.http.wallet;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Auウォレット残高参照 API のレスポンス
 */
@Root(name = "results")
public class WalletInquiryResponse extends WalletApiResponse {
    /**
     * createDate is the only required top-level element, which is why WalletSimpleRequest's
     * fallback XML carries a createDate element.
     */
    @Element(name = "createDate")
    @SerializedName("createDate")
    public String createDate;

    /**
     * Optional; it stays null when the reply has no codeisyif block.
     */
    @Element(name = "codeisyif", required = false)
    @SerializedName("codeisyif")
    public Codeisyif codeisyif;

    @Element(name = "pointif", required = false)
    @SerializedName("pointif")
    public Pointif pointif;

    /**
     * Not mapped from XML; it is set only through setGetTime and is 0 until then.
     */
    @SerializedName("getTime")
    private long getTime;

    @SerializedName("isError")
    private final boolean isError;

    @SerializedName("isMissLottery")
    private final boolean isMissLottery;

    public WalletInquiryResponse() {
        this(false, false);
    }

    public WalletInquiryResponse(boolean isError, boolean isMissLottery) {
        this.isError = isError;
        this.isMissLottery = isMissLottery;
    }

    @Override
    public boolean isSuccess() {
        // 内容の確認は後続処理で行うため、ここでは常に成功扱いとする
        return true;
    }

    /**
     * @return レスポンスの実行結果
     */
    public boolean isError() {
        return isError;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public long getGetTime() {
        return getTime;
    }

    /**
     * お宝クジを取りこぼしたか、判定用
     *
     * @return true: お宝クジも抽選が残っている
     */
    public boolean isMissLottery() {
        return isMissLottery;
    }

    /**
     * ポイント利用不可判定
     *
     * @return true: ポイント利用不可
     */
    public boolean isNotPointUsable() {
        // pointUseable 0 means unusable and 1 means usable. Any other value, or a missing block,
        // makes both isNotPointUsable and isPointUsable false, so one is not the negation of the
        // other.
        return this.pointif != null
                && this.pointif.processResult != null
                && this.pointif.processResult.pointUseable == 0;
    }

    /**
     * ポイント利用可能判定
     *
     * @return true: ポイント利用可能
     */
    public boolean isPointUsable() {
        return this.pointif != null
                && this.pointif.processResult != null
                && this.pointif.processResult.pointUseable == 1;
    }

    /**
     * 利用可能な総ポイントを返す
     *
     * @return 総ポイント数 999999999を超える場合も丸める
     */
    public long getTotalPoint() {
        // e.g. a total of 1200000000 returns 999999999, while 500 returns 500.
        if (this.pointif != null && this.pointif.processResult != null) {
            return getAdjustedPoint(this.pointif.processResult.useablePointWowTotal);
        }

        // データがない場合はとりあえず 0 は返しておく
        return 0;
    }

    /**
     * 利用可能なポンタポイントを返す
     *
     * @return ポイント数 999999999を超える場合は丸める
     */
    public long getPontaPoint() {
        if (this.pointif != null && this.pointif.processResult != null) {
            // Same missing-data rule and cap as getTotalPoint, applied to the field read here.
            return getAdjustedPoint(this.pointif.processResult.useablePontaPoint);
        }

        // データがない場合はとりあえず 0 は返しておく
        return 0;
    }

    /**
     * 利用可能なAuマーケットポイントを返す
     *
     * @return ポイント数 999999999を超える場合は丸める
     */
    public long getAuMarketPoint() {
        if (this.pointif != null && this.pointif.processResult != null) {
            // Same missing-data rule and cap as getTotalPoint, applied to the field read here.
            return getAdjustedPoint(this.pointif.processResult.useableWowPoint);
        }

        // データがない場合はとりあえず 0 は返しておく
        return 0;
    }

    /**
     * @return サーバ時刻
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * pointif の resultCd が RESULTCD_LEGAL か判定
     *
     * @return true: resultCd が RESULTCD_LEGAL の場合
     */
    public boolean isLegal() {
        // TextUtils.equals accepts null, so a pointif with no resultCd gives false rather than
        // throwing.
        return this.pointif != null && TextUtils.equals(this.pointif.resultCd, Pointif.RESULTCD_LEGAL);
    }

    /**
     * ハッシュチェックが失敗したか
     *
     * @return true: ハッシュチェックエラー
     */
    public boolean isHashError() {
        // Checks the X-API-Status value that WalletSimpleRequest stored, not the body; a null
        // value gives false.
        return TextUtils.equals(getSwallowResultCode(), "001010");
    }

    @Override
    public String toString() {
        return "WalletInquiryResponse{" +
                "createDate='" + createDate + '\'' +
                ", codeisyif=" + codeisyif +
                ", pointif=" + pointif +
                ", swallowResultCode=" + getSwallowResultCode() +
                ", realTime=" + getRealTime() +
                '}';
    }

    /**
     * Only the upper bound is applied; values below it, including negative ones, are returned
     * unchanged.
     */
    private long getAdjustedPoint(long point) {
        // 999999999 を上限として丸める
        return point > 999999999 ? 999999999 : point;
    }

    /**
     * レスポンスの中のpointifブロック在中。ここの中身は
     * pointif { resultCd と processResultを持つ }
     */
    public static class Pointif {
        /**
         * httpResCd is not marked optional, so a pointif block without it fails Simple XML
         * parsing.
         */
        @Element(name = "httpResCd")
        @SerializedName("httpResCd")
        public int httpResCd;

        @Element(name = "resultCd", required = false)
        @SerializedName("resultCd")
        public String resultCd;

        @Element(name = "processResult", required = false)
        @SerializedName("processResult")
        public ProcessResult processResult;

        public static final String RESULTCD_SUCCESS = "PUD100000";
        public static final String RESULTCD_LEGAL = "PUD430015";

        @Override
        public String toString() {
            return "Pointif{" +
                    "httpResCd=" + httpResCd +
                    ", resultCd='" + resultCd + '\'' +
                    ", processResult=" + processResult +
                    '}';
        }
    }

    public static class Codeisyif {
        @Element(name = "httpResCd")
        @SerializedName("httpResCd")
        public int httpResCd;

        /**
         * Read as an int, unlike Pointif's resultCd string; when the optional element is absent it
         * stays 0.
         */
        @Element(name = "resultCd", required = false)
        @SerializedName("resultCd")
        public int resultCd;

        @Override
        public String toString() {
            return "Codeisyif{" +
                    "httpResCd=" + httpResCd +
                    ", resultCd=" + resultCd +
                    '}';
        }
    }

    /**
     * Every element here is required, so any processResult block that appears must carry all five.
     */
    public static class ProcessResult {
        @Element(name = "useablePontaPoint")
        @SerializedName("useablePontaPoint")
        public long useablePontaPoint;

        @Element(name = "useableWowPoint")
        @SerializedName("useableWowPoint")
        public long useableWowPoint;

        @Element(name = "useablePointWowTotal")
        @SerializedName("useablePointWowTotal")
        public long useablePointWowTotal;

        /**
         * Drives isPointUsable and isNotPointUsable: 1 means usable, 0 means not.
         */
        @Element(name = "pointUseable")
        @SerializedName("pointUseable")
        public long pointUseable;

        @Element(name = "pontaLink")
        @SerializedName("pontaLink")
        public String pontaLink;

        @Override
        public String toString() {
            return "ProcessResult{" +
                    "useablePontaPoint=" + useablePontaPoint +
                    ", useableWowPoint=" + useableWowPoint +
                    ", useablePointWowTotal=" + useablePointWowTotal +
                    ", pointUseable=" + pointUseable +
                    ", pontaLink='" + pontaLink + '\'' +
                    '}';
        }
    }
}
