/*
 * Gson model of one notice, with the rules for whether it is shown and how it sorts.
 * isShow(principal, latestDate) filters on the title, on having a link or text, and on the
 * caller's line type against the notice's line types. It then checks public status, the top flag
 * and the Android flag before deferring to the base class date check. compareTo uses the base
 * order first, then the newest start date, then the larger id. The impression flag is local state
 * that callers set.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.Date;
import java.util.List;

public class Notice extends SmartPassApiResource implements OsusumeItem {

    @SerializedName(value = "id")
    public int id;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "link")
    public String link;

    @SerializedName(value = "border")
    public String border;

    @SerializedName(value = "device")
    public Device device;

    @SerializedName(value = "notices_line_type")
    public List<NoticesLineType> noticesLineType;

    @SerializedName(value = "status")
    public String status;

    @SerializedName(value = "top_status")
    public boolean topStatus;

    public int index;

    private boolean mIsSendImpressionLog = false;

    public boolean isSendImpressionLog() {
        return mIsSendImpressionLog;
    }

    public void setImpressionLog(final boolean isSendImpressionLog) {
        this.mIsSendImpressionLog = isSendImpressionLog;
    }

    // id_title形式のラベル
    public String getGaLabel() {
        return id + "_" + title;
    }


    @Override
    public boolean isShow(final long latestDate) {
        // Throws on every call, so visibility can only be checked through the principal-aware
        // overload.
        throw new RuntimeException("Do not call!");
    }

    public boolean isShow(final String principal, final long latestDate) {
        // タイトル無し
        if (title == null) {
            return false;
        }

        // リンクも本文もない
        if (TextUtils.isEmpty(link) && TextUtils.isEmpty(description)) {
            return false;
        }

        // au対象外のお知らせは出さない
        if (TextUtils.equals(principal, PrincipalResponse.LineType.AU.principal) && !containLineType("au")) {
            // A principal matched to one of these three types passes only when the notice lists
            // that type; for example, an OPEN principal with line types ["notline"] returns false.
            return false;
        }

        // UQ対象外のお知らせは出さない
        if (TextUtils.equals(principal, "UQ") && !containLineType("UQ")) {
            return false;
        }

        // open対象外のお知らせは出さない
        if (TextUtils.equals(principal, PrincipalResponse.LineType.OPEN.principal) && !containLineType("open")) {
            return false;
        }

        // 未ログインはnotlineまたはau対象のお知らせのみ表示する
        if (TextUtils.equals(principal, PrincipalResponse.LineType.NOT_LOGGED_IN.principal) || principal == null) {
            if (!containLineType("notline") && !containLineType("au")) {
                return false;
            }
        }

        // device is dereferenced here, so a notice that reaches this line must have a device
        // object.
        return topStatus && TextUtils.equals(status, "public") && device.android && super.isShow(latestDate);
    }

    private boolean containLineType(final String lineType) {
        // A null line-type list matches no type.
        if (noticesLineType != null) {
            for (NoticesLineType t : noticesLineType) {
                if (TextUtils.equals(lineType, t.lineType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getLink() {
        if (!TextUtils.isEmpty(link)) {
            return link;
        } else {
            // Without a link, a portal news URL is built from the id, so the result is never
            // empty.
            return "https://portal.example/news/" + id + "?sitemove=coupon-home";
        }
    }

    public static class Device {
        @SerializedName(value = "android")
        public boolean android;
    }

    public static class NoticesLineType {
        @SerializedName(value = "line_type")
        public String lineType;
    }

    public boolean isBold() {
        return TextUtils.equals(border, "bold");
    }

    @Override
    public int compareTo(@NonNull SmartPassApiResource o) {
        final int result = super.compareTo(o);
        // Tie-breaking happens only when the base order is equal and the other item is also a
        // Notice.
        if (result == 0 && o instanceof Notice) {
            final Notice target = (Notice) o;

            final Date firstDate = parse(public_started);
            final Date lastDate = parse(target.public_started);

            if (firstDate != null && lastDate != null && !firstDate.equals(lastDate)) {

                // If the target started later, diff is positive and this notice sorts after it,
                // giving newest first.
                final long diff = lastDate.getTime() - firstDate.getTime();

                // 第1ソートキー 新しい順
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
            }
            // 0のときidの大きい順
            return target.id - id;
        }
        return result;
    }
}
