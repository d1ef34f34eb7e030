/*
 * Maps an XML feed with root rss into a channel and a list of Data entries using Simple XML, with
 * matching Gson names on every field. Elements without required = false must be present. Simple
 * XML therefore fails the parse when any of these is missing: channel; its title, link or
 * category; or a Data entry's EventCategory or Key.
 */
package com.lanretix.pass.launcher.http.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reproのレスポンス
 */
@Root(name = "rss")
public class ReproResponse {
    @Element(name = "channel")
    @SerializedName("channel")
    public Channel mChannel = null;

    /**
     * Returns the parsed Data list itself rather than a copy. It returns null, not an empty list,
     * when the channel or DataSet is absent, so callers must check for null.
     */
    public List<Data> getDataList() {
        if (mChannel != null && mChannel.mDataList != null) {
            return mChannel.mDataList;
        }

        return null;
    }

    @Override
    public String toString() {
        return "ReproResponse{" +
                "mChannel=" + mChannel +
                '}';
    }

    public static class Channel {
        @SerializedName("title")
        @Element(name = "title")
        public String mTitle = null;

        @SerializedName("link")
        @Element(name = "link")
        public String mLink = null;

        @SerializedName("description")
        @Element(name = "description", required = false)
        public String mDescription = null;

        @SerializedName("category")
        @Element(name = "category")
        public String mCategory = null;

        /**
         * Stays 0 when the ttl element is absent.
         */
        @SerializedName("ttl")
        @Element(name = "ttl", required = false)
        public int mTtl = 0;

        @SerializedName("DataSet")
        @ElementList(entry = "Data", name = "DataSet", required = false)
        public List<Data> mDataList = null;

        @Override
        public String toString() {
            return "Channel{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mLink='" + mLink + '\'' +
                    ", mDescription='" + mDescription + '\'' +
                    ", mCategory='" + mCategory + '\'' +
                    ", mTtl=" + mTtl +
                    ", mDataList=" + mDataList +
                    '}';
        }
    }

    /**
     * One DataSet entry; mUrlList holds the text of each url element inside UrlList and stays null
     * when UrlList is absent.
     */
    public static class Data {
        @SerializedName("UrlList")
        @ElementList(entry = "url", name = "UrlList", required = false)
        public List<String> mUrlList = null;

        @SerializedName("EventCategory")
        @Element(name = "EventCategory")
        public String mEventCategory = null;

        @SerializedName("Key")
        @Element(name = "Key")
        public String mKey = null;

        /**
         * Value and Type are optional and stay null when missing, unlike EventCategory and Key.
         */
        @SerializedName("Value")
        @Element(name = "Value", required = false)
        public String mValue = null;

        @SerializedName("Type")
        @Element(name = "Type", required = false)
        public String mType = null;

        @Override
        public String toString() {
            return "Data{" +
                    "mUrlList=" + mUrlList +
                    ", mEventCategory='" + mEventCategory + '\'' +
                    ", mKey='" + mKey + '\'' +
                    ", mValue='" + mValue + '\'' +
                    ", mType='" + mType + '\'' +
                    '}';
        }
    }
}
