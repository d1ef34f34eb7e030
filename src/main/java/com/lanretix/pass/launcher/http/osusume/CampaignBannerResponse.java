/*
 * Turns the "campaign_banner" array from the response into the banners to show now.
 * getCampaignBannerList copies the array, reverses it, sorts it newest public start first, keeps
 * banners whose public window contains the current time, and stops at five. Date strings are read
 * by parse, which tries a numeric-offset pattern first and then a literal 'Z' pattern read as UTC.
 * Each banner also carries an impression-log flag that callers read and set.
 */
package com.lanretix.pass.launcher.http.osusume;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * キャンペーンバナー取得レスポンス
 */
public class CampaignBannerResponse implements OsusumeItem {

    /**
     * Largest number of banners getCampaignBannerList returns.
     */
    private static final int LIST_SIZE_MAX = 5;
    /**
     * The Z pattern letter parses a numeric zone offset such as +0900. FORMAT2 quotes 'Z' as plain
     * text, so the string carries no zone and parse has to set UTC for it.
     */
    private static final String FORMAT1 = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Filled by Gson and stays null when the key is missing, which the getter handles.
     */
    @SerializedName("campaign_banner")
    public List<CampaignBanner> mCampaignBannerList = null;

    /**
     * Builds a new list on every call and never returns null. When mCampaignBannerList is null it
     * returns an empty list.
     */
    @NonNull
    public List<CampaignBanner> getCampaignBannerList() {
        final ArrayList<CampaignBanner> list = new ArrayList<>();
        if (mCampaignBannerList == null) {
            return list;
        }
        // Works on a copy so the reverse and sort leave the deserialized list in response order.
        final ArrayList<CampaignBanner> listTmp = new ArrayList<>(mCampaignBannerList);
        // Collections.sort is stable, so reversing first puts banners with equal start dates in
        // reverse response order. For example, A then B with the same date comes out as B, A.
        Collections.reverse(listTmp);
        Collections.sort(listTmp, new CampaignBannerPublicStartedComparator());
        // One timestamp is used for every banner, so all of them are judged against the same
        // instant.
        final long currentTimeMillis = System.currentTimeMillis();
        for (final CampaignBanner one : listTmp) {
            if (isShow(currentTimeMillis, one.mPublicStarted, one.mPublicEnded)) {
                list.add(one);
            }
            // The limit is checked after each add, so the loop ends as soon as the fifth visible
            // banner is taken.
            if (list.size() == LIST_SIZE_MAX) {
                break;
            }
        }
        return list;
    }

    /**
     * Both bounds are inclusive. For example, with start 10:00, end 12:00 and now 12:00, the
     * banner is shown. An empty or unparsable start or end hides the banner.
     */
    private boolean isShow(long currentTime, String publicStarted, String publicEnded) {
        if (TextUtils.isEmpty(publicStarted) || TextUtils.isEmpty(publicEnded)) {
            return false;
        }
        final Date dateStarted = parse(publicStarted);
        if (dateStarted == null) {
            return false;
        }
        final long dateStartedTimeMillis = dateStarted.getTime();
        final Date dateEnded = parse(publicEnded);
        if (dateEnded == null) {
            return false;
        }
        final long dateEndedTimeMills = dateEnded.getTime();
        return dateStartedTimeMillis <= currentTime && dateEndedTimeMills >= currentTime;
    }

    /**
     * Orders banners by parsed public start date, newest first. Before the negation, a banner with
     * no parsable date counts as smaller, so afterwards it sorts after dated banners. Two undated
     * banners compare equal.
     */
    public static class CampaignBannerPublicStartedComparator implements Comparator<CampaignBanner> {
        @Override
        public int compare(CampaignBanner lhs, CampaignBanner rhs) {
            final Date date1 = lhs == null || lhs.mPublicStarted == null ? null : parse(lhs.mPublicStarted);
            final Date date2 = rhs == null || rhs.mPublicStarted == null ? null : parse(rhs.mPublicStarted);
            int compareResult;
            if (date1 != null && date2 != null) {
                compareResult = date1.compareTo(date2);
            } else {
                compareResult = date1 == null && date2 == null ? 0 : date2 == null ? 1 : -1;
            }
            // Negating turns the ascending date order into descending. Date.compareTo returns only
            // -1, 0 or 1, so the negation can't overflow.
            return compareResult * -1;
        }
    }

    /**
     * Returns null when neither pattern parses the string.
     */
    @Nullable
    public static Date parse(@NonNull final String stringDate) {
        Date date = parse(stringDate, FORMAT1);
        if (date == null) {
            date = parse(stringDate, FORMAT2);
        }
        return date;
    }

    @Nullable
    private static Date parse(@NonNull final String stringDate, @NonNull final String format) {
        // A new formatter is made on each call, so no SimpleDateFormat state is shared between
        // callers.
        final DateFormat dateFormat = new SimpleDateFormat(format, Locale.JAPAN);
        if (FORMAT2.equals(format)) {
            // Without this, a FORMAT2 string would be read in the device's default time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        Date date = null;
        try {
            // A ParseException is swallowed, so this overload returns null for input that doesn't
            // match.
            date = dateFormat.parse(stringDate);
        } catch (ParseException e) {
            // NOP
        }
        return date;
    }

    @NonNull
    @Override
    public String toString() {
        return "CampaignBannerResponse{" +
                "mCampaignBannerList=" + mCampaignBannerList +
                '}';
    }

    /**
     * キャンペーンバナー情報
     */
    public static class CampaignBanner {

        /** 公開開始日時 */
        @SerializedName("public_started")
        public String mPublicStarted = null;

        /** 公開終了日時 */
        @SerializedName("public_ended")
        public String mPublicEnded = null;

        /** バナー画像URL */
        @SerializedName("banner_image_url")
        public String mBannerImageUrl = null;

        /** バナーURL */
        @SerializedName("url")
        public String mUrl = null;

        /** テキスト */
        @SerializedName("text")
        public String mText = null;

        /** アイテムID */
        @SerializedName("id")
        public String mId = null;

        private boolean mIsSendImpressionLog = false;

        public String getPublicStarted() {
            return mPublicStarted;
        }

        public String getBannerImageUrl() {
            return mBannerImageUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getText() {
            return mText;
        }

        public String getId() {
            return mId;
        }

        public boolean isSendImpressionLog() {
            return mIsSendImpressionLog;
        }

        public void setImpressionLog(boolean isSendImpressionLog) {
            mIsSendImpressionLog = isSendImpressionLog;
        }

        @NonNull
        @Override
        public String toString() {
            return "CampaignBanner{" +
                    "mPublicStarted='" + mPublicStarted + '\'' +
                    ", mPublicEnded='" + mPublicEnded + '\'' +
                    ", mBannerImageUrl='" + mBannerImageUrl + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mText='" + mText + '\'' +
                    '}';
        }
    }
}
