/*
 * Gson model of one banner entry. It builds analytics strings joined with "_" and decides whether
 * the banner is shown. isShow needs three things: the public window from SmartPassApiResource must
 * contain the current time, isValidByAdmissionDate must pass against a retention date, and the
 * large image URL must not be empty. The admission rules combine an optional start–end term with
 * an optional day count measured from the retention date.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.common.AnalyticsUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

/**
 * バナーAPI.
 */
public class Banner {
    @SerializedName("id")
    public int id = 0;

    @SerializedName("title")
    public String title = null;

    @SerializedName("image_large")
    public String imageLarge = null;

    @SerializedName("link")
    public String link = null;

    @SerializedName("admission_term_started")
    public String admissionTermStarted = null;

    @SerializedName("admission_term_ended")
    public String admissionTermEnded = null;

    @SerializedName("specified_period")
    public Integer specifiedPeriod = null;

    /** 優先度、小さい方が先 */
    @SerializedName("priority")
    public int priority = 0;

    @SerializedName("public_started")
    public String public_started = null;

    @SerializedName("public_ended")
    public String public_ended = null;

    private String getIdForLog() {
        return String.valueOf(id);
    }

    /** 要素を"_"で連結したログ用文字列 */
    private String logString(ArrayList<String> list) {
        // Uses separator "_", an empty prefix and postfix, and a limit of -1, which means no
        // limit. A null element is written as "null".
        return CollectionsKt.joinToString(list, "_", "", "", -1, "", null);
    }

    /**
     * For example, id 12 and title "Sale" give "12_Sale".
     */
    public String getGaLabel() {
        final ArrayList<String> list = new ArrayList<>();
        list.add(getIdForLog());
        list.add(title);
        return logString(list);
    }

    public AnalyticsUtility.ClickEventLogger.AnalyticsParamsProvider getBannerLogInfo() {
        return new AnalyticsUtility.ClickEventLogger.DefaultParamsProvider("バナー枠");
    }

    /**
     * For example, isImp true and position 3 give "バナー枠_imp_3枠目".
     */
    public String getBannerAction(final boolean isImp, final int position) {
        final ArrayList<String> list = new ArrayList<>(Arrays.asList("バナー枠",
                isImp ? "imp" : "ct"));
        list.add(position + "枠目");
        return logString(list);
    }

    public boolean isShow(@NonNull final Date retentionPeriod, final long currentTime) {
        return SmartPassApiResource.isShow(currentTime, public_started, public_ended) &&
                isValidByAdmissionDate(retentionPeriod) && !TextUtils.isEmpty(imageLarge);
    }

    /**
     * Decides visibility from the admission term and specifiedPeriod, both measured against
     * retentionPeriod.
     */
    public boolean isValidByAdmissionDate(final Date retentionPeriod) {
        // Only one admission bound set means the banner is invalid.
        if (!TextUtils.isEmpty(admissionTermStarted) && TextUtils.isEmpty(admissionTermEnded) ||
                !TextUtils.isEmpty(admissionTermEnded) && TextUtils.isEmpty(admissionTermStarted)) {
            return false;
        }

        // Reached only when both bounds are set or both are empty. If both are empty and there is
        // no specifiedPeriod, nothing restricts the banner, so it is valid even with a null
        // retentionPeriod.
        if ((TextUtils.isEmpty(admissionTermStarted) || TextUtils.isEmpty(admissionTermEnded)) &&
                specifiedPeriod == null) {
            return true;
        }

        // From here on a rule applies, and every rule needs the retention date.
        if (retentionPeriod == null) {
            return false;
        }

        boolean isRange = false; //期間内
        boolean isPeriod = false; //全日数経過or指定日数経過

        if (!TextUtils.isEmpty(admissionTermStarted) && !TextUtils.isEmpty(admissionTermEnded)) {
            final Date dateStarted = SmartPassApiResource.parse(admissionTermStarted);
            final Date dateEnded = SmartPassApiResource.parse(admissionTermEnded);

            // The term includes its start and excludes its end. If either bound fails to parse,
            // isRange stays false.
            if (dateStarted != null && dateEnded != null &&
                    retentionPeriod.compareTo(dateStarted) >= 0 &&
                    retentionPeriod.compareTo(dateEnded) < 0) {
                isRange = true;
            }
        }

        if (specifiedPeriod != null) {
            // The time part of the pattern is fixed text, so only the calendar date in the default
            // zone is compared. The digits are fixed width and zero padded, so string order
            // matches date order. With a retention date on day D and specifiedPeriod 7, the banner
            // passes through day D+7.
            final DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.JAPAN);
            final Date now = new Date();
            final Calendar calenderEnd = Calendar.getInstance();
            calenderEnd.setTime(retentionPeriod);
            calenderEnd.add(Calendar.DATE, specifiedPeriod);
            final Date dateEnd = calenderEnd.getTime();

            final String nowString = sdf.format(now);
            final String endString = sdf.format(dateEnd);

            if (nowString.compareTo(endString) <= 0) {
                // 現在時刻が取得日時から指定日数の時刻以下の場合、一致の場合もtrue
                isPeriod = true;
            }
        }

        // With both rules present, both must hold. Otherwise only one rule applies, its flag
        // decides, and the other flag stays false.
        if (!TextUtils.isEmpty(admissionTermStarted) && !TextUtils.isEmpty(admissionTermEnded) &&
                specifiedPeriod != null) {
            return isRange && isPeriod;
        } else {
            return isRange || isPeriod;
        }
    }
}
