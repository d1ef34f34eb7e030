/*
 * Persists launcher state as key/value pairs in one private SharedPreferences file, with every
 * method reaching it through getPreferences. Lists and config objects are stored as Gson JSON
 * strings and read back with a fallback when the key is absent: usually a new empty list,
 * sometimes null, and an enum default for the sort type. saveLocation writes coordinates first,
 * then reverse-geocodes them to store a prefecture and a municipality name. getLatitude and
 * getLongitude expose those coordinates only while the LocationManager singleton reports location
 * as enabled. nextPendingIntentRequestCode keeps a persisted counter that hands out cycling
 * request codes.
 */
package com.lanretix.pass.launcher.preference;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanretix.pass.launcher.common.LocationManager;
import com.lanretix.pass.launcher.common.MusicManager;
import com.lanretix.pass.launcher.http.video.VideoInfo;
import com.lanretix.smartpass.notice.NoticeManager;
import com.lanretix.pass.launcher.common.VideoManager;
import com.lanretix.pass.launcher.http.xml.TitleResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, and all of them use the file from getPreferences, so every key below
 * shares one namespace and a key name must not be reused for two kinds of value.
 */
public final class PreferenceUtil {

    public static void setIsScheme(Context con, boolean isScheme) {
        // The file name is built from the package name, so the null check stops the write from
        // going to a file whose name would begin with "null".
        if (con.getPackageName() != null) {
            getPreferences(con).edit().putBoolean("isScheme", isScheme).apply();
        }
    }

    // ========================== versions ==========================

    /**
     * ＋メニューをshared_pref(xml)から取得する。
     */
    public static List<VersionResponse.LOLaMenuItem> getLolaMenuItems(Context context) {
        String json = getPreferences(context).getString("lola_menu", null);
        if (json != null) {
            // A TypeToken is needed because a generic list type is erased at runtime, and Gson
            // would otherwise build untyped maps instead of menu items.
            return new Gson().fromJson(json, new TypeToken<ArrayList<VersionResponse.LOLaMenuItem>>() {}.getType());
        }
        return new ArrayList<>();
    }

    /**
     * tabをshared_pref(xml)から取得する。
     * @param context context
     * @return Tab
     */
    public static VersionResponse.Tab getTab(Context context) {
        String json = getPreferences(context).getString("ConfigTab", null);
        // Returns null when the key was never written; a stored string that is not valid JSON
        // makes Gson throw rather than return null.
        return json != null ? (VersionResponse.Tab) new Gson().fromJson(json, VersionResponse.Tab.class) : null;
    }

    /**
     * ttlsをshared_pref(xml)から取得する。
     * @param context context
     * @return Ttls
     */
    public static VersionResponse.Ttls getTtls(Context context) {
        String json = getPreferences(context).getString("ConfigTtls", null);
        return json != null ? (VersionResponse.Ttls) new Gson().fromJson(json, VersionResponse.Ttls.class) : null;
    }

    public static TitleResponse getTitleResponse(Context context) {
        // Although the key is named after XML, its value is parsed as JSON by Gson, so whatever
        // writes it must store JSON.
        String titleXml = getPreferences(context).getString("TitleXml", null);
        return titleXml != null ? (TitleResponse) new Gson().fromJson(titleXml, TitleResponse.class) : null;
    }

    public static void setAlmlFlag(Context context, boolean aml) {
        if (context.getPackageName() != null) {
            getPreferences(context).edit().putBoolean("alml_flg", aml).apply();
        }
    }

    /**
     * Dailyコンテンツの表示/非表示リストを取得します。
     *
     * @param context Context
     * @return Dailyコンテンツの表示/非表示リスト
     */
    public static List<String> getLsatTimeDailyContentsCards(Context context) {
        // The key is spelled "LSAT" as it stands; reading or writing it under another spelling
        // would miss this entry.
        String json = getPreferences(context).getString("KEY_LSAT_TIME_DAILY_CONTENTS_CARDS", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        return new ArrayList<>();
    }

    /**
     * DailyコンテンツのCustUIリンクリストを取得します。
     *
     * @param context Context
     * @return DailyコンテンツのCustUIリンクリスト
     */
    public static List<String> getDailyContentsCustomUi(Context context) {
        String json = getPreferences(context).getString("KEY_DAILY_CONTENTS_CUSTOM_UI", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        // Unlike the other list getters, this one returns null when the key is absent, so callers
        // must check for null before iterating.
        return null;
    }

    /**
     * PontaPointをshared_pref(xml)から取得する。
     * @param context context
     * @return PontaPoint
     */
    public static VersionResponse.PontaPoint getPontaPoint(Context context) {
        VersionResponse.PontaPoint pontaPoint = null;
        SharedPreferences pref = getPreferences(context);

        // Same absent-key rule as getTab: no stored JSON gives a null PontaPoint.
        String json = pref.getString("ConfigPontaPoint", null);
        if (json != null) {
            pontaPoint = (VersionResponse.PontaPoint) new Gson().fromJson(json, VersionResponse.PontaPoint.class);
        }
        return pontaPoint;
    }

    /**
     * LivelyFooterCenterLightImagePathをshared_pref(xml)から取得する。
     * @param activity activity
     * @return LivelyFooterCenterLightImagePath
     */
    public static String getLivelyFooterCenterLightImagePath(Context activity) {
        SharedPreferences pref = getPreferences(activity);

        // Returns an empty string, not null, when no path is stored, so callers test for emptiness
        // rather than null.
        return pref.getString("isLivelyFooterCenterLightImageFilePath", "");
    }

    /**
     * LivelyFooterCenterDarkImagePathをshared_pref(xml)から取得する。
     * @param activity activity
     * @return LivelyFooterCenterDarkImagePath
     */
    public static String getLivelyFooterCenterDarkImagePath(Context activity) {
        SharedPreferences pref = getPreferences(activity);

        return pref.getString("isLivelyFooterCenterDarkImageFilePath", "");
    }

    // ====================== 動画ステータス ========================

    public static List<VideoInfo> getVideoInfoLocalList(Context context) {
        String json = getPreferences(context).getString("videoInfoLocalList", null);
        if (json != null) {
            // Returns a new mutable list, so changes a caller makes are not saved until the list
            // is written back under the same key.
            return new Gson().fromJson(json, new TypeToken<ArrayList<VideoInfo>>() {}.getType());
        }
        return new ArrayList<>();
    }

    /**
     * 位置情報を保存
     *
     * @param context
     * @param location
     */
    public static void saveLocation(Context context, final Location location) {

        // Clearing all four keys keeps stale place names from outliving the coordinates they were
        // derived from; each editPreferences call is a separate edit-and-apply.
        if (location == null) {
            editPreferences(context, ed -> ed.remove("latitude"));
            editPreferences(context, ed -> ed.remove("longitude"));
            editPreferences(context, ed -> ed.remove("prefectureName"));
            editPreferences(context, ed -> ed.remove("locationName"));
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Coordinates are stored as text, so 35.5 is saved as "35.5" and later returned unchanged
        // by getLatitude. They are saved before geocoding, so they persist even when the lookup
        // fails.
        editPreferences(context, ed -> ed.putString("latitude", String.valueOf(latitude)));
        editPreferences(context, ed -> ed.putString("longitude", String.valueOf(longitude)));

        // getFromLocation runs synchronously and can block on network access, so calling this
        // method on the UI thread can stall it.
        final Geocoder geocoder = new Geocoder(context);
        // Any exception, such as an IOException from the geocoder, is caught here, leaving the new
        // coordinates saved while the previous place names stay in place.
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 10);
            // With no results only the names are removed; the coordinates written above are kept.
            if (addresses == null || addresses.isEmpty()) {
                editPreferences(context, ed -> ed.remove("prefectureName"));
                editPreferences(context, ed -> ed.remove("locationName"));
                return;
            }

            // Kotlin's filter returns a new list in the original order. An address needs a
            // non-empty locality and sub-locality, then qualifies if its locality or sub-admin
            // area contains 市, or if its admin area contains 都 and its sub-locality contains 区.
            List<Address> candidates = kotlin.collections.CollectionsKt.filter(addresses, address -> {
                if (address == null
                    || TextUtils.isEmpty(address.getLocality())
                    || TextUtils.isEmpty(address.getSubLocality())) {
                    return false;
                }

                // Locality contains '市'
                if (address.getLocality().contains("市")) {
                    return true;
                }

                // SubAdminArea contains '市'
                if (!TextUtils.isEmpty(address.getSubAdminArea()) && address.getSubAdminArea().contains("市")) {
                    return true;
                }

                // AdminArea contains '都' and SubLocality contains '区'
                if (address.getAdminArea() != null && address.getAdminArea().contains("都") && address.getSubLocality().contains("区")) {
                    return true;
                }
                return false;
            });

            if (candidates.isEmpty()) {
                editPreferences(context, ed -> ed.remove("prefectureName"));
                editPreferences(context, ed -> ed.remove("locationName"));
            } else {
                // Only the first qualifying address is used. The name is the sub-admin area (or
                // "") + locality + sub-locality, so sub-admin "" with locality "A市" and
                // sub-locality "B" gives "A市B".
                Address address              = candidates.get(0);
                // getAdminArea may return null, and putString with a null value is documented to
                // act like remove, so the prefecture key is then cleared.
                String  prefectureName       = address.getAdminArea();
                String  municipalityName     = !TextUtils.isEmpty(address.getSubAdminArea()) ? address.getSubAdminArea() : "";
                municipalityName += address.getLocality();

                if (!TextUtils.isEmpty(address.getSubLocality())) {
                    municipalityName += address.getSubLocality();
                }
                // The lambda below can capture only effectively final variables, and
                // municipalityName is reassigned above, so it is copied first.
                final String finalMunicipalityName = municipalityName;

                editPreferences(context, ed -> ed.putString("prefectureName", prefectureName));
                editPreferences(context, ed -> ed.putString("locationName", finalMunicipalityName));
            }
        } catch (Exception e) {
            // 住所の取得に失敗した場合は何もしない
        }
    }

    /**
     * 緯度を取得
     *  位置情報が利用できない場合は空文字を返す
     */
    public static String getLatitude(Context context){
        // When location is disabled this returns "" without clearing the stored value, so
        // coordinates reappear once location is enabled again.
        if (LocationManager.Companion.getInstance().isLocationEnabled()) {
            return getPreferences(context).getString("latitude", "");
        } else {
            return "";
        }
    }

    /**
     * 経度を取得
     *  位置情報が利用できない場合は空文字を返す
     */
    public static String getLongitude(Context context){
        if (LocationManager.Companion.getInstance().isLocationEnabled()) {
            return getPreferences(context).getString("longitude", "");
        } else {
            return "";
        }
    }

    public static void saveMusicFavoriteList(Context context, List<String> favList) {
        String json = null;
        // A null list stores null, which removes the key, so getMusicFavoriteList then returns an
        // empty list.
        if (favList != null) {
            Gson gson = new Gson();
            json = gson.toJson(favList);
        }

        getPreferences(context).edit().putString("musicFavoriteList", json).apply();
    }

    public static List<String> getMusicFavoriteList(Context context) {
        // Absent key gives a new empty list; entries come back in the order they were saved.
        String json = getPreferences(context).getString("musicFavoriteList", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        return new ArrayList<>();
    }

    public static List<String> getMusicHistoryList(Context context) {
        // Nothing in this class writes this key, so the list shows whatever another writer last
        // stored, or an empty list.
        String json = getPreferences(context).getString("musicHistoryList", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        return new ArrayList<>();
    }

    public static MusicManager.FavoriteSortType getFavoriteSortType(Context context) {
        // The sort type is stored as the enum constant's name; any missing or unrecognised name
        // falls through to PLAY_HISTORY.
        String json = readPreferences(context, pref -> pref.getString("musicFavoriteSort", null));
        if (json != null) {
            switch (json) {
                case "PLAY_COUNT":
                    return MusicManager.FavoriteSortType.PLAY_COUNT;
                case "FAVORITE_HISTORY":
                    return MusicManager.FavoriteSortType.FAVORITE_HISTORY;
                case "NAME":
                    return MusicManager.FavoriteSortType.NAME;
                case "PLAY_HISTORY":
                    return MusicManager.FavoriteSortType.PLAY_HISTORY;
                default:
                    break;
            }
        }
        // 未設定または不明な値の場合は再生履歴順
        return MusicManager.FavoriteSortType.PLAY_HISTORY;
    }

    /**
     * Null clears the key the same way as in saveMusicFavoriteList, so getMusicInfoList falls back
     * to an empty list.
     */
    public static void saveMusicInfoList(Context context, List<MusicManager.MusicInfo> infoListGson) {
        String json = null;
        if (infoListGson != null) {
            Gson gson = new Gson();
            json = gson.toJson(infoListGson);
        }

        getPreferences(context).edit().putString("musicInfoList", json).apply();
    }

    public static List<MusicManager.MusicInfo> getMusicInfoList(Context context) {
        String json = getPreferences(context).getString("musicInfoList", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<MusicManager.MusicInfo>>() {}.getType());
        }
        return new ArrayList<>();
    }

    public static void setMusicLastPlaying(Context context, boolean isset) {
        SharedPreferences pref = getPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        // Uses apply, so the flag is visible to later reads in this process immediately, but it is
        // written to disk asynchronously.
        edit.putBoolean("musicLastPlaying", isset).apply();
    }

    /**
     * PendingIntent用のリクエストコードを払い出す
     */
    public static synchronized int nextPendingIntentRequestCode(Context context) {
        // リクエストコードをインクリメントする
        SharedPreferences pref = getPreferences(context);
        // synchronized on the class keeps the read-increment-write from interleaving across
        // threads in this process, and apply updates the in-memory value before the next call
        // reads it.
        int requestCode = pref.getInt("PendingIntentRequestCode", 0);
        // The counter wraps: a stored 100000 returns 100000 and saves (100000 % 100000) + 1 = 1.
        // An unset counter returns 0 once, after which codes cycle through 1 to 100000.
        int nextCode = (requestCode % 100000) + 1;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("PendingIntentRequestCode", nextCode).apply();
        return requestCode;
    }

    public static void saveNoticeDataList(Context context, List<NoticeManager.NoticeData> noticeList) {
        String json = null;
        // A null list removes the key, so getNoticeDataList then returns an empty list.
        if (noticeList != null) {
            Gson gson = new Gson();
            json = gson.toJson(noticeList);
        }

        getPreferences(context).edit().putString("NoticeDataList", json).apply();
    }

    public static List<NoticeManager.NoticeData> getNoticeDataList(Context context) {
        String json = getPreferences(context).getString("NoticeDataList", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<NoticeManager.NoticeData>>() {}.getType());
        }
        return new ArrayList<>();
    }

    public static void setNoticeUnreadCount(ContextWrapper con, int count) {
        // Negative counts are clamped, so -3 is stored as 0.
        if (count < 0) {
            count = 0;
        }
        int finalCount = count;
        getPreferences(con).edit().putInt("NoticeUnreadCount", finalCount).apply();
    }

    public static void setShowingHomeBadge(Context context, boolean isShowing) {
        getPreferences(context).edit().putBoolean("ShowingHomeBadge", isShowing).apply();
    }

    public static void setShownLocationPermissionDialog(Context context, boolean isShownLocationPermissionDialog) {
        // Same package-name guard as setIsScheme; when it fails the flag is simply not saved.
        if (context.getPackageName()!=null) {
            getPreferences(context).edit().putBoolean("ShownLocationPermissionDialog", isShownLocationPermissionDialog).apply();
        }
    }

    public static void setShownLocationPreDialog(Context context, boolean isShownLocationPreDialog) {
        if (context.getPackageName()!=null) {
            getPreferences(context).edit().putBoolean("ShownLocationPreDialog", isShownLocationPreDialog).apply();
        }
    }

    public static String toJson(Object value) {
        // A null value yields null rather than the JSON text "null", so storing the result with
        // putString removes the key.
        return value == null ? null : new Gson().toJson(value);
    }

    public static void editPreferences(Context context, androidx.core.util.Consumer<SharedPreferences.Editor> editor) {
        // Returns without running the callback when the package name is null, so the edit is
        // silently dropped.
        if (context.getPackageName() == null) return;
        SharedPreferences.Editor preferencesEditor = getPreferences(context).edit();
        // The callback only stages changes on the editor; none take effect until apply runs on the
        // next line.
        editor.accept(preferencesEditor);
        preferencesEditor.apply();
    }

    public static <T> T fromJsonOrDefault(String json, Class<T> clazz, T defaultValue) {
        // The cast is unchecked; a null json gives defaultValue, while any non-null string is
        // handed to Gson.
        return json != null ? (T) new Gson().fromJson(json, clazz) : defaultValue;
    }

    public static <R> R readPreferences(Context context, androidx.arch.core.util.Function<SharedPreferences, R> reader) {
        SharedPreferences pref = getPreferences(context);
        // The reader receives the shared instance and its return value is passed straight back, so
        // readPreferences adds no default or null handling of its own.
        return reader.apply(pref);
    }

    public static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app; all methods above depend on this
        // single name.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
