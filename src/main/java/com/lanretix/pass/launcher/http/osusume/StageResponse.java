/*
 * Holds the decoded stage reply and exposes it as an OsusumeItem. The JSON nests result, status
 * and responses; responses holds pointprogramif, which holds stageInfoif with the user type, stage
 * month and stage code. isShow and getStageInfo both walk this chain, and each treats a missing
 * link as its own default: isShow reports the item as shown, and getStageInfo reports no stage.
 */
package com.lanretix.pass.launcher.http.osusume;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

/**
 * おすすめステージレスポンス
 */

public class StageResponse implements OsusumeItem {

    @SerializedName(value = "result")
    private int result;

    @SerializedName(value = "status")
    private int status;

    /**
     * Stage ranks keyed by the two-digit code the server sends in stageInfo, from 01 for regular
     * up to 04 for platinum.
     */
    public enum StageInfo {

        REGULAR("01"), //レギュラー
        SILVER("02"), //シルバー
        GOLD("03"), //ゴールド
        PLATINUM("04"); //プラチナ

        @NonNull
        private final String rawValue;

        StageInfo(@NonNull final String rawValue) {
            this.rawValue = rawValue;
        }

        @NonNull
        public String getValue() {
            return rawValue;
        }

        /**
         * Searches the four constants in order, comparing each rawValue with the given code. A
         * null code or an unknown one such as 05 matches nothing and yields null, because equals
         * on a non-null rawValue never matches null.
         */
        @Nullable
        static StageInfo getStageInfo(@Nullable final String value) {
            StageInfo[] stageInfoArray = StageInfo.values();
            for (StageInfo stageInfo : stageInfoArray) {
                if (stageInfo.rawValue.equals(value)) {
                    return stageInfo;
                }
            }
            return null;
        }
    }

    @SerializedName(value = "responses")
    private Responses responses;

    public class Responses {
        @SerializedName(value = "createDate")
        private String createDate;

        @SerializedName(value = "pointprogramif")
        private Pointprogramif pointprogramif;

        @Override
        public String toString() {
            return "Responses{"
                + "createDate='" + createDate + '\''
                + ", pointprogramif=" + pointprogramif
                + '}';
        }
    }

    public static class Pointprogramif {
        @SerializedName(value = "httpResCd")
        private int httpResCd;

        @SerializedName(value = "resultCd")
        private String resultCd;

        @SerializedName(value = "stageInfoif")
        private StageInfoif stageInfoif;

        @Override
        public String toString() {
            return "Pointprogramif{"
                + "httpResCd=" + httpResCd
                + ", resultCd='" + resultCd + '\''
                + ", stageInfoif=" + stageInfoif
                + '}';
        }
    }

    public static class StageInfoif {
        @SerializedName(value = "csType")
        private String csType; // CSACCESS利用者区分（0or1）

        @SerializedName(value = "stageYm")
        private String stageYm; //ステージ対象年月

        @SerializedName(value = "stageInfo")
        private String stageInfo; //ステージ種別

        @SerializedName(value = "stageInfoGetDate")
        private String stageInfoGetDate;

        @Override
        public String toString() {
            return "StageInfoif{"
                + "csType='" + csType + '\''
                + ", stageYm='" + stageYm + '\''
                + ", stageInfo='" + stageInfo + '\''
                + ", stageInfoGetDate='" + stageInfoGetDate + '\''
                + '}';
        }
    }

    /**
     * csType : CSACCESS利用者区分(0or1)
     *
     * @return {@code true}の時表示可能
     */
    public boolean isShow() {
        // The item is shown when any link of the chain is missing, and otherwise only when csType
        // is exactly 1. For example, csType 0 or a null csType hides the item, while a missing
        // stageInfoif shows it.
        return responses == null
            || responses.pointprogramif == null
            || responses.pointprogramif.stageInfoif == null
            || TextUtils.equals(responses.pointprogramif.stageInfoif.csType, "1");
    }

    @Nullable
    public StageInfo getStageInfo() {
        // A missing link yields null, the same result as an unknown stage code.
        if (responses == null || responses.pointprogramif == null || responses.pointprogramif.stageInfoif == null) {
            return null;
        }
        // Example: a stageInfo of 03 yields GOLD.
        return StageInfo.getStageInfo(responses.pointprogramif.stageInfoif.stageInfo);
    }

    @Override
    public String toString() {
        return "StageResponse{"
            + "result=" + result
            + ", status=" + status
            + ", responses=" + responses
            + '}';
    }
}
