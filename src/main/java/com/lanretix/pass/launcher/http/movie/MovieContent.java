/*
 * Defines the read interface that every movie item exposes, plus enums that classify playback and
 * category and static helpers that turn raw API fields into display strings. PlayType maps an API
 * type string onto flags for 2D multi-view, 360, swipe, archive and live, and CategoryType carries
 * sports and entertainment flags. Implementations call getDateInfoLive with a start time. Archive
 * items instead call getDateInfoArchive after converting the main movie's duration with
 * getDuration and the end time with getPublishEnd. Movie2DContent extends the contract with five
 * main-movie slots for multi-view items.
 */
package com.lanretix.pass.launcher.http.movie;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface MovieContent
{

    /**
     * 動画の種類
     */
    enum PlayType
    {
        /**
         * Constructor flags come in the order is2DM, is360, isSwipe, isArchive, isLive; for
         * example, 2dmlive sets only is2DM and isLive.
         */
        ARCHIVE_360("360", false, true, false, true, false), // 360°アーカイブ
        ARCHIVE_2DM("2dm", true, false, false, true, false), // マルチアーカイブ
        LIVE_2DM("2dmlive", true, false, false, false, true), // マルチライブ
        ARCHIVE_SWIPE("interactive", false, false, true, true, false), // スワイプアーカイブ
        NONE("", false, false, false, false, false); // 未定義

        PlayType(@NonNull String type, boolean is2DM, boolean is360, boolean isSwipe, boolean isArchive, boolean isLive)
        {
            this.type = type;
            this.is2DM = is2DM;
            this.is360 = is360;
            this.isSwipe = isSwipe;
            this.isArchive = isArchive;
            this.isLive = isLive;
        }

        /**
         * Scans the values in declaration order and returns the first exact, case-sensitive match.
         * A null or unknown string falls through to NONE, and an empty string matches NONE
         * directly.
         */
        @NonNull
        public static PlayType findByTypeString(String type)
        {
            for (PlayType playType : PlayType.values())
            {
                if (TextUtils.equals(type, playType.type))
                {
                    return playType;
                }
            }
            return NONE;
        }

        public final boolean is360;
        public final boolean is2DM;
        public final boolean isSwipe;
        public final boolean isArchive;
        public final boolean isLive;

        @NonNull
        private final String type;
    }

    /**
     * カテゴリの種類
     */
    enum CategoryType
    {
        NONE(false, false), // 未定義
        SPORTS(true, false), // スポーツ
        ENTERTAINMENT(false, true); // エンタメ

        CategoryType(boolean isSports, boolean isEntertainment)
        {
            this.isSports = isSports;
            this.isEntertainment = isEntertainment;
        }

        public final boolean isSports;
        public final boolean isEntertainment;
    }

    /**
     * Pattern for the timestamps the API returns in publishEnd; the Z is matched as a literal, so
     * the parser's zone is set to UTC explicitly.
     */
    String FORMAT_PUBLISH_END_RESPONSE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    String FORMAT_PUBLISH_END_DISPLAY = "yyyy/MM/dd";
    /**
     * Placeholder shown when publishEnd is missing or cannot be parsed.
     */
    String FORMAT_PUBLISH_END_DEFAULT = "----/--/--";

    /**
     * コンテンツのID
     *
     * @return ID
     */
    String getId();

    /**
     * コンテンツの名前
     *
     * @return 名前
     */
    String getName();

    /**
     * コンテンツの説明
     *
     * @return 説明
     */
    String getDescription();

    /**
     * コンテンツのイメージ
     *
     * @return イメージ
     */
    Image getImage();

    /**
     * コンテンツのカテゴリー種別
     *
     * @return カテゴリー種別
     */
    @NonNull
    CategoryType getCategory();

    /**
     * コンテンツの日時情報
     *
     * @return 日時情報の文字列
     */
    String getDateInfo(Context context);

    /**
     * 無料フラグ
     *
     * @return 無料フラグの値
     */
    boolean isFree();

    String TAG = createTag();

    static String createTag()
    {
        return "MovieContent";
    }

    static String getDateInfoLive(Context context, String start)
    {
        // A null start becomes an empty string, so the format argument is never null.
        String date = (start != null) ? start : "";
        return context.getString(R.string.movie_detail_date_start, date);// 配信開始日時表示
    }

    static String getDateInfoArchive(Context context, Integer duration, String finish)
    {
        // Returns null when either part is missing, so callers may receive no date text.
        if (duration == null || finish == null) return null;
        // Rounds the duration up to whole minutes, treating it as seconds: 125 gives 2 with
        // remainder 5, so 3, while 120 stays 2.
        int min = duration / 60;
        if (duration % 60 != 0) min++;
        return context.getString(R.string.movie_detail_duration_finish_date, String.valueOf(min), finish);
    }

    static String getPublishEnd(String publishEnd)
    {
        // Both null and empty strings map to the placeholder before any parsing.
        if (TextUtils.isEmpty(publishEnd)) return FORMAT_PUBLISH_END_DEFAULT;
        try
        {
            // Fresh formatters are built on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between callers of this static helper.
            SimpleDateFormat responseFormat = new SimpleDateFormat(FORMAT_PUBLISH_END_RESPONSE, Locale.JAPAN);
            responseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = responseFormat.parse(publishEnd);
            // The display formatter keeps the device's default time zone, so an instant near
            // midnight UTC can show a different calendar day than the raw value.
            return new SimpleDateFormat(FORMAT_PUBLISH_END_DISPLAY, Locale.JAPAN).format(date);
        } catch (ParseException e)
        {
            // A parse failure is logged and mapped to the placeholder instead of being thrown to
            // the caller.
            LogUtil.e(TAG, "getPublishEnd", e);
            return FORMAT_PUBLISH_END_DEFAULT;
        }
    }

    static Integer getDuration(VRMovie mainMovie)
    {
        // Boxes the int duration; the result is null only when there is no main movie, which then
        // makes getDateInfoArchive return null.
        return (mainMovie != null) ? mainMovie.getDuration() : null;
    }

    /**
     * 2DM用のコンテンツ
     */
    interface Movie2DContent extends Parcelable, MovieContent
    {
        VRMovie getMainMovie1();

        VRMovie getMainMovie2();

        VRMovie getMainMovie3();

        VRMovie getMainMovie4();

        VRMovie getMainMovie5();
    }
}
