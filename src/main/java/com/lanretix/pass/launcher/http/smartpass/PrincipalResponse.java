/*
 * Maps the principal API's JSON onto fields through Gson's @SerializedName and turns the raw
 * strings into enum states. getLineType and getStatus check the login flag first, then pass the
 * string fields to the lookups in LineType and MemberStatus, falling back to AU or JUDGE_FAILED.
 * The two enums also translate persona codes into the strings used for GA and for search.
 * SmartpassApiRequest calls LineType.replaceAuIfNotLoggedInLineType whenever a request is built
 * with a line.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrincipalResponse extends SmartpassApiResponse {

    /**
     * Stays false unless the JSON sets it; when true, getLineType reports AU whatever line holds.
     */
    @SerializedName(value = "has_bbc")
    public boolean hasBbc = false;

    @SerializedName(value = "status")
    public String status;

    @SerializedName(value = "downgrade")
    public String downgrade;

    @SerializedName(value = "login")
    public boolean login;

    @SerializedName(value = "line")
    public String line;

    @SerializedName(value = "storage")
    public Storage storage;

    @SerializedName(value = "payment")
    public Payment payment;

    @SerializedName(value = "campaigns")
    public List<Campaign> campaigns;

    public LineType getLineType() {
        // All three conditions must hold before line is consulted; for example login true, line
        // "UQ" and hasBbc false give UQ, while a line matching no constant gives NOT_LOGGED_IN
        // from the lookup, not AU.
        if (isLogin() && !TextUtils.isEmpty(line) && !hasBbc) {
            return LineType.getLineType(line);
        } else {
            // 未ログイン・回線未取得・BBCの場合はAu回線扱いとする
            return LineType.AU;
        }
    }

    public boolean isLogin() { return login; }

    public MemberStatus getStatus() {
        // When login is false the result is JUDGE_FAILED, not NOT_LOGGED_IN.
        if (isLogin() && !TextUtils.isEmpty(status)) {
            return MemberStatus.getMemberStatus(status, downgrade);
        } else {
            return MemberStatus.JUDGE_FAILED;
        }
    }

    @Override
    public String toString() {
        return "PrincipalResponse{" +
                "status='" + status + '\'' +
                ", downgrade='" + downgrade + '\'' +
                ", login=" + login +
                ", line='" + line + '\'' +
                ", storage=" + storage +
                ", payment=" + payment +
                ", campaigns=" + campaigns +
                '}';
    }

    /**
     * principal is the line string in the API JSON, persona the numeric GA persona code, and
     * customDimension16 the value returned for the GA custom dimension.
     */
    public enum LineType {
        AU("au", "1", "isAu"),
        UQ("UQ", "2", "isUq"),
        OPEN("other", "3", "isOpen"),
        NOT_LOGGED_IN("not_logged_in", "0", "isOther");

        public final String principal;
        public final String persona;
        public final String customDimension16;

        LineType(String principal, String persona, String customDimension16) {
            this.principal = principal;
            this.persona = persona;
            this.customDimension16 = customDimension16;
        }

        /**
         * Case-sensitive match on principal in declaration order; null or an unknown value such as
         * "uq" returns NOT_LOGGED_IN.
         */
        public static  LineType getLineType(@Nullable String principal) {
            for (LineType value : values()) {
                if (TextUtils.equals(principal, value.principal)) {
                    return value;
                }
            }
            return NOT_LOGGED_IN;   // 回線不明の場合も登録なし扱い
        }

        /**
         * 回線種別からGAの回線種別の値を取得する
         * @param persona         回線種別
         * @param isCustomDimension カスタムディメンションでのGAに設定する場合はtrue / ペルソナでの設定の場合はfalse
         * @return GAの回線種別の値
         */
        public static String getGALineType(String persona, boolean isCustomDimension) {
            // Matches on persona, not principal: ("2", true) returns "isUq", ("2", false) returns
            // "2", and an unmatched "7" with true returns "isOther".
            for (LineType value : values()) {
                if (TextUtils.equals(value.persona, persona)) {
                    return isCustomDimension ? value.customDimension16 : value.persona;
                }
            }

            // 該当なしの場合は未ログイン状態とする
            return isCustomDimension ? NOT_LOGGED_IN.customDimension16 : NOT_LOGGED_IN.persona;
        }

        /**
         * 未ログイン状態をAu回線とみなしたlineTypeを取得する
         * @param lineType 判定対象のlineType
         * @return 未ログインの場合はAu回線、それ以外は引数のまま
         */
        public static String replaceAuIfNotLoggedInLineType(String lineType) {
            // Only the exact string "not_logged_in" is replaced, giving "au"; null and all other
            // values pass through unchanged.
            if (TextUtils.equals(lineType, NOT_LOGGED_IN.principal)) {
                return AU.principal;
            }
            return lineType;
        }
    }

    /**
     * PREMIUM and PREMIUM_DOWNGRADE share principal "premium" and are told apart only by the
     * downgrade field in getMemberStatus; JUDGE_FAILED and NOT_LOGGED_IN share their
     * custom-dimension key and search code.
     */
    public enum MemberStatus {
        SMART_PASS("smartpass", "1", "372会員", "is372", "2"),
        PREMIUM("premium", "2", "プレミアム会員", "isPremium", "3"),
        PREMIUM_DOWNGRADE("premium", "21", "プレミアム会員_DG", "isDowngrade", "3"),
        NON_MEMBER("non_member", "9", "非会員", "isNonmember", "1"),
        JUDGE_FAILED("non_member", "4099", "取得不可", "isNotLoggedIn", "0"),
        NOT_LOGGED_IN("not_logged_in", "", "未ログイン", "isNotLoggedIn", "0");

        public final String principal;
        public final String persona;
        private final String dimension5;
        private final String customDimensionKey;
        private final String search;

        /**
         * プレミアム系かどうか
         * @param principal　判定対象のprincipal
         * @return プレミアム系ならtrue
         */
        public static boolean isPremium(final String principal) {
            // Both premium constants share this principal, so a downgraded premium member also
            // counts as premium here.
            return TextUtils.equals(principal, PREMIUM.principal);
        }

        MemberStatus(final String principal, final String persona, final String dimension5,
                     final String customDimensionKey, final String search) {
            this.principal = principal;
            this.persona = persona;
            this.dimension5 = dimension5;
            this.customDimensionKey = customDimensionKey;
            this.search = search;
        }

        public static String getGAStatus(@Nullable String persona,
                                         boolean isCustomDimension) {
            // The flag picks the column: true gives dimension5, false gives customDimensionKey, so
            // ("21", true) returns "プレミアム会員_DG" and ("21", false) returns "isDowngrade"; an
            // unmatched persona gets NOT_LOGGED_IN's values.
            for (MemberStatus value : values()) {
                if (TextUtils.equals(value.persona, persona)) {
                    return isCustomDimension ? value.dimension5 : value.customDimensionKey;
                }
            }
            // 該当なしの場合は未ログイン状態とする
            return isCustomDimension ? NOT_LOGGED_IN.dimension5 : NOT_LOGGED_IN.customDimensionKey;
        }

        /**
         * PrincipalAPIから取得した情報からMemberStatusを特定する
         * @param status    statusプロパティ
         * @param downgrade downgradeプロパティ
         * @return MemberStatus
         */
        public static MemberStatus getMemberStatus(final String status, final String downgrade) {
            // A status other than "smartpass" or "premium", null included, gives NON_MEMBER; with
            // "premium", a null or empty downgrade gives PREMIUM and any other downgrade gives
            // PREMIUM_DOWNGRADE.
            if (TextUtils.equals(status, SMART_PASS.principal)) {
                return SMART_PASS;
            } else if (TextUtils.equals(status, PREMIUM.principal)) {
                return TextUtils.isEmpty(downgrade) ? PREMIUM : PREMIUM_DOWNGRADE;
            }
            return NON_MEMBER;
        }

        /**
         * personaからMemberStatus取得
         * @param persona 会員種別
         * @return MemberStatus
         */
        public static MemberStatus findByPersona(@Nullable String persona) {
            // The first constant whose persona equals the argument wins; with no match the result
            // is null, so callers must check it.
            for (MemberStatus status : values()) {
                if (TextUtils.equals(persona, status.persona)) {
                    return status;
                }
            }
            return null;
        }

        @NonNull
        public static String getSearchStatus(@Nullable String persona) {
            // Same persona lookup as findByPersona but never null: "2" gives "3", and an unmatched
            // persona gives NOT_LOGGED_IN's "0".
            for (MemberStatus status : values()) {
                if (TextUtils.equals(status.persona, persona)) {
                    return status.search;
                }
            }
            return NOT_LOGGED_IN.search;
        }
    }

    /**
     * Gson-mapped storage block; updated is kept as the raw string.
     */
    public static class Storage {

        @SerializedName(value = "capacity")
        public int capacity;

        @SerializedName(value = "used")
        public int used;

        @SerializedName(value = "updated")
        public String updated;

        @Override
        public String toString() {
            return "Storage{" +
                    "capacity=" + capacity +
                    ", used=" + used +
                    ", updated='" + updated + '\'' +
                    '}';
        }
    }

    public static class Payment {

        @SerializedName(value = "has_method")
        public boolean hasMethod;

        @SerializedName(value = "started")
        public String started;

        @SerializedName(value = "method")
        public String method;

        @Override
        public String toString() {
            return "Payment{" +
                    "hasMethod=" + hasMethod +
                    ", started='" + started + '\'' +
                    ", method='" + method + '\'' +
                    '}';
        }

    }

    /**
     * discount is kept as the integer sent and ended as an unparsed string.
     */
    public static class Campaign {

        @SerializedName(value = "title")
        public String title;

        @SerializedName(value = "discount")
        public int discount;

        @SerializedName(value = "ended")
        public String ended;

        @Override
        public String toString() {
            return "Campaign{" +
                    "title='" + title + '\'' +
                    ", discount=" + discount +
                    ", ended='" + ended + '\'' +
                    '}';
        }
    }

}
