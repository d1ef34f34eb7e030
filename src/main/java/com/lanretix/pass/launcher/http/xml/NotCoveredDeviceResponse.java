/*
 * Maps the rss/channel XML that lists user agents unable to play 2D or 360-degree video, along
 * with a Wi-Fi warning switch for each video type. The top-level getters walk down through
 * Channel, NotCoveredUserAgent and MovieDeviceList. Each getter falls back to an empty list or to
 * showing the warning when any level is missing.
 */
package com.lanretix.pass.launcher.http.xml;

import android.text.TextUtils;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 動画再生可未対応のUserAgentを表すクラス
 */
@Root(name = "rss")
public class NotCoveredDeviceResponse extends SimpleAPIResponse {

    /**
     * The element is optional, so this can be null, and every getter below handles that case.
     */
    @Element(name = "channel", required = false)
    public Channel channel;

    /**
     * メッセージの取得
     *
     * @return メッセージ
     */
    public String getMessage() {
        // Returns null when either the channel or its message element is missing.
        return channel == null ? null : channel.message;
    }

    /**
     * 2D動画再生未対応リストの取得
     *
     * @return 2D動画再生未対応のUserAgentリスト
     */
    public ArrayList<String> get2dmNotCoveredList() {
        // A missing channel yields a new empty list. Otherwise the list comes from Channel and is
        // the parsed list itself rather than a copy.
        return (channel != null) ? channel.get2dmNotCoveredList() : new ArrayList<>();
    }

    /**
     * 360度動画再生未対応リストの取得
     *
     * @return 360度動画再生未対応のUserAgentリスト
     */
    public ArrayList<String> get360NotCoveredList() {
        return (channel != null) ? channel.get360NotCoveredList() : new ArrayList<>();
    }

    /**
     * 2D動画Wi-Fi警告表示判定
     *
     * @return 2D動画でWi-Fi警告を表示するかどうか
     */
    public boolean isShow2dmWiFiWarning() {
        // With no channel the warning is shown, which matches the default in Channel.
        return channel == null || channel.isShow2dmWiFiWarning();
    }

    /**
     * 360度動画Wi-Fi警告表示判定
     *
     * @return 360度動画でWi-Fi警告を表示するかどうか
     */
    public boolean isShow360WiFiWarning() {
        return channel == null || channel.isShow360WiFiWarning();
    }

    @Override
    public String toString() {
        return "NotCoveredDeviceResponse{" +
                "channel=" + channel +
                '}';
    }

    /**
     * レスポンスのチャンネル
     */
    static public class Channel {
        /** メッセージ */
        @Element(name = "message", required = false)
        public String message;

        /** 動画再生未対応UA情報 */
        @Element(name = "not_covered_usetagent", required = false)
        NotCoveredUserAgent not_covered_useragent;

        /**
         * The wifi_warning value is compared against this string with TextUtils.equals.
         */
        private static final String SHOW = "1";
        private static final String NOT_SHOW = "0";

        /**
         * 2D動画Wi-Fi警告表示判定
         * @return boolean 2D動画でWi-Fi警告を表示するかどうか(情報がない場合は表示する)
         */
        public boolean isShow2dmWiFiWarning() {
            // Missing user-agent data or a missing movie2dm section counts as no information, so
            // the warning is shown.
            if (not_covered_useragent == null || not_covered_useragent.movie2dm == null) {
                return true;
            }
            // wifi_warning lacks required=false, so Simple XML rejects a movie2dm element without
            // it. When it is present, only the exact text "1" shows the warning, and "0" or any
            // other value hides it.
            return TextUtils.equals(not_covered_useragent.movie2dm.wifi_warning, SHOW);
        }

        /**
         * 360度動画Wi-Fi警告表示判定
         * @return boolean 360度動画でWi-Fi警告を表示するかどうか(情報がない場合は表示する)
         */
        public boolean isShow360WiFiWarning() {
            // Same rule as the 2D check, applied to the movie360 section.
            if (not_covered_useragent == null || not_covered_useragent.movie360 == null) {
                return true;
            }
            return TextUtils.equals(not_covered_useragent.movie360.wifi_warning, SHOW);
        }

        /**
         * 2D動画再生未対応リストの取得
         * @return ArrayList<String> 2D動画再生未対応端末のリスト
         */
        private ArrayList<String> get2dmNotCoveredList() {
            // Returns the parsed deviceList itself when the movie2dm section exists, and a new
            // empty list otherwise.
            return (not_covered_useragent != null && not_covered_useragent.movie2dm != null)
                ? not_covered_useragent.movie2dm.deviceList : new ArrayList<>();
        }

        /**
         * 360度動画再生未対応リストの取得
         * @return ArrayList<String> 360度動画再生未対応端末のリスト
         */
        private ArrayList<String> get360NotCoveredList() {
            // Returns the parsed deviceList itself when the movie360 section exists, and a new
            // empty list otherwise.
            return (not_covered_useragent != null && not_covered_useragent.movie360 != null)
                ? not_covered_useragent.movie360.deviceList : new ArrayList<>();
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "message='" + message + '\'' +
                    ", not_covered_useragent=" + not_covered_useragent +
                    '}';
        }

        /**
         * 動画再生未対応UA情報
         */
        static public class NotCoveredUserAgent {
            /** 2D動画再生未対応リスト */
            @Element(name = "movie2dm", required = false)
            MovieDeviceList movie2dm;

            /** 360度動画再生未対応リスト */
            @Element(name = "movie360", required = false)
            MovieDeviceList movie360;

            @Override
            public String toString() {
                return "NotCoveredUserAgent{" +
                        "movie2dm=" + movie2dm +
                        ", movie360=" + movie360 +
                        '}';
            }

            /**
             * 動画再生未対応端末リストを表すクラス
             */
            static public class MovieDeviceList {
                /** 再生未対応UA情報 */
                @ElementList(entry = "item", required = false, inline = true)
                ArrayList<String> deviceList;

                /** Wi-Fi接続警告表示判定 */
                @Element(name = "wifi_warning")
                String wifi_warning;

                /**
                 * The entries are inline item elements with no wrapper, and they sit beside a
                 * wifi_warning element that must be present.
                 */
                @Override
                public String toString() {
                    return "MovieDeviceList{" +
                            "deviceList=" + deviceList +
                            ", wifi_warning='" + wifi_warning + '\'' +
                            '}';
                }
            }
        }
    }
}
