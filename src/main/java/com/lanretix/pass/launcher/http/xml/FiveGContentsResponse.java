/*
 * Maps the rss/channel/spbanner XML onto items, and each item carries banners and the member
 * statuses it applies to. getSpBanner walks down from the root, and SpBanner.getItem chooses the
 * item whose status list contains the caller's status. Each Banner also holds a runtime impression
 * flag that is not read from the XML.
 */
package com.lanretix.pass.launcher.http.xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * 5Gコンテンツの案内取得APIのレスポンス
 */
@Root(name = "rss")
public class FiveGContentsResponse extends SimpleAPIResponse {

    /**
     * The element is optional, so this may be null after parsing, and getSpBanner then returns
     * null.
     */
    @Element(name = "channel", required = false)
    public
    Channel mChannel;

    /**
     * Returns null when either the channel or its spbanner element is missing, so callers must
     * check before calling getItem.
     */
    public SpBanner getSpBanner() {
        return mChannel != null ? mChannel.mSpBanner : null;
    }

    @Override
    public String toString() {
        return "FiveGContentsResponse{" +
                "mChannel=" + mChannel +
                '}';
    }

    static public class Channel {
        @Element(name = "spbanner", required = false)
        public SpBanner mSpBanner;

        @Override
        public String toString() {
            return "Channel{" +
                    "mSpBanner=" + mSpBanner +
                    '}';
        }
    }


    static public class SpBanner {
        /**
         * With inline set, the item elements sit directly inside spbanner without a wrapper
         * element, and a missing list leaves this null.
         */
        @SerializedName(value = "items")
        @ElementList(name = "item", entry = "item", required = false, inline = true)
        List<Item> mItems;

        /**
         * スマートパス会員ステータスに対応する<br>
         * 案内コンテンツ情報を探索して返す
         *
         * @param memberStatus スマートパス会員ステータス
         * @return 案内コンテンツ情報( 該当なしの場合は null が返る )
         */
        @Nullable
        public Item getItem(String memberStatus) {
            // A spbanner without items yields null, the same result as no match.
            if (mItems == null) {
                return null;
            }

            // The search stops at the first item in document order whose statuses include
            // memberStatus. A later item that lists the same status is never returned.
            for (Item item : mItems) {
                List<String> memberStatuses = item.getMemberStatuses();
                // getMemberStatuses never returns null, so this check works even when an item has
                // no memberStatus element.
                if (memberStatuses.contains(memberStatus)) {
                    return item;
                }
            }

            return null;
        }

        @Override
        public String toString() {
            return "SpBanner{" +
                    "mItems=" + mItems +
                    '}';
        }

        static public class Item implements OsusumeItem {
            @SerializedName(value = "banners")
            @ElementList(name = "banners", entry = "banner", required = false)
            List<Banner> mBanners;

            @SerializedName(value = "member_statuses")
            @ElementList(name = "memberStatus", entry = "status", required = false)
            List<String> mMemberStatuses;

            @NonNull
            List<String> getMemberStatuses() {
                // Builds a fresh list on each call, so the parsed field is not exposed. A missing
                // element gives an empty list.
                List<String> statuses = new ArrayList<>();
                if (mMemberStatuses != null) {
                    for (String status : mMemberStatuses) {
                        // Null and empty entries are dropped, so an item matches only through
                        // statuses that have text. For example, an item with the entries "", "A"
                        // matches only "A".
                        if (status != null && !status.isEmpty()) {
                            statuses.add(status);
                        }
                    }
                }
                return statuses;
            }

            @Nullable
            public List<Banner> getBanners() {
                return mBanners;
            }

            @Override
            public String toString() {
                return "Item{" +
                        ", mMemberStatuses=" + mMemberStatuses +
                        ", mBanners=" + mBanners +
                        '}';
            }

            static public class Banner {
                @SerializedName(value = "url")
                @Element(name = "url", required = false)
                String mUrl;

                @SerializedName(value = "imgurl")
                @Element(name = "imgurl", required = false)
                String mImgurl;

                @SerializedName(value = "name")
                @Element(name = "name", required = false)
                String mName;

                @Transient
                private boolean mIsSendImpressionLog = false;

                @Nullable
                public String getUrl() {
                    return mUrl;
                }

                @Nullable
                public String getImgurl() {
                    return mImgurl;
                }

                @Nullable
                public String getName() {
                    return mName;
                }

                @Override
                public String toString() {
                    return "Banner{" +
                            "mUrl='" + mUrl + '\'' +
                            ", mImgurl='" + mImgurl + '\'' +
                            ", mName='" + mName + '\'' +
                            '}';
                }

                /**
                 * Returns whatever setImpressionLog last stored, or false if it was never called
                 * on this instance.
                 */
                public boolean isSendImpressionLog() {
                    return mIsSendImpressionLog;
                }

                public void setImpressionLog(boolean isSendImpressionLog) {
                    mIsSendImpressionLog = isSendImpressionLog;
                }
            }
        }
    }
}
