/*
 * Maps the banner feed's XML (root rss, an optional channel, an optional banners list of banner
 * entries) with Simple XML, with Gson names on the banner fields as well, and filters the parsed
 * banners down to those that can be shown. Banner implements OsusumeItem, so the filtered banners
 * can go straight into a recommendation list.
 */
package com.lanretix.pass.launcher.http.xml;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * UQバナーAPIのレスポンス
 */
@Root(name = "rss")
public class BannersUqResponse {
    @Element(name = "channel", required = false)
    public Channel mChannel = null;

    /**
     * Returns a new list, never null, which is empty when the channel or its banner list is
     * missing. A banner is kept only when url, imgurl and name are all non-empty.
     * TextUtils.isEmpty is true for both null and empty strings, so a banner with a blank name is
     * dropped even if it has an image and a link.
     */
    public List<Channel.Banner> getAvailableBanners() {
        List<Channel.Banner> availableBanners = new ArrayList<>();
        if (mChannel != null && mChannel.mBanners != null) {
            for (Channel.Banner banner : mChannel.mBanners) {
                if (banner != null && !TextUtils.isEmpty(banner.mImgUrl) && !TextUtils.isEmpty(banner.mUrl) && !TextUtils.isEmpty(banner.mName)) {
                    availableBanners.add(banner);
                }
            }
        }
        return availableBanners;
    }

    @Override
    public String toString() {
        return "BannersUqResponse{" +
                "mChannel=" + mChannel +
                '}';
    }

    public static class Channel {
        @SerializedName("banners")
        @ElementList(entry = "banner", name = "banners", required = false)
        private List<Banner> mBanners = null;

        @Override
        public String toString() {
            return "Channel{" +
                    "mBanners=" + mBanners +
                    '}';
        }

        /**
         * Each field stays null when its element is absent, because all three are optional.
         */
        public static final class Banner implements OsusumeItem {
            @SerializedName("url")
            @Element(name = "url", required = false)
            private String mUrl = null;

            @SerializedName("imgurl")
            @Element(name = "imgurl", required = false)
            String mImgUrl = null;

            @SerializedName("name")
            @Element(name = "name", required = false)
            String mName = null;

            public String getUrl() {
                return mUrl;
            }

            public String getImgUrl() {
                return mImgUrl;
            }

            public String getName() {
                return mName;
            }

            @Override
            public String toString() {
                return "Banner{" +
                        "mUrl='" + mUrl + '\'' +
                        ", mImgUrl='" + mImgUrl + '\'' +
                        ", mName='" + mName + '\'' +
                        '}';
            }
        }
    }


}
