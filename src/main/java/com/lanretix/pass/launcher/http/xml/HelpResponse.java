/*
 * Turns the help XML into a two-level menu with a streaming pull parser. Each title_item becomes
 * an Item with a title and a list of LinkItems, and each link_item supplies the title, link and
 * fallback text of a LinkItem. All parsing happens in the constructor, and XML or I/O errors
 * propagate to the caller. The local variables item and linkItem track which level the parser is
 * in while tags are read.
 */
package com.lanretix.pass.launcher.http.xml;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * ヘルプ取得APIのレスポンス
 */
public class HelpResponse {
    @SuppressWarnings("unused")
    private static final String TAG = "HelpResponse";

    @SerializedName(value = "item")
    public List<Item> mItemList;

    @Override
    public String toString() {
        return "HelpResponse{" +
                "mItemList=" + mItemList +
                '}';
    }

    public static class Item {
        @SerializedName(value = "title")
        public String mTitle;

        @SerializedName(value = "link_item")
        public List<LinkItem> mLinkItemList;

        @Override
        public String toString() {
            return "Item{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mLinkItemList=" + mLinkItemList +
                    '}';
        }
    }

    public static class LinkItem {
        @SerializedName(value = "title")
        public String mTitle;

        @SerializedName(value = "link")
        public String mLink;

        @SerializedName(value = "fallback")
        public String mFallback;

        @Override
        public String toString() {
            return "LinkItem{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mLink='" + mLink + '\'' +
                    ", mFallback='" + mFallback + '\'' +
                    '}';
        }
    }

    public HelpResponse(String xml) throws IOException, XmlPullParserException {
        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        // With namespace processing on, getName returns local names, so a prefixed tag is matched
        // by its local part.
        xmlPullParserFactory.setNamespaceAware(true);
        XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
        StringReader reader = new StringReader(xml);
        xmlPullParser.setInput(reader);

        // The first event is START_DOCUMENT, which is the point where mItemList is created before
        // any tag is handled.
        int eventType = xmlPullParser.getEventType();
        Item item = null;
        LinkItem linkItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    mItemList = new ArrayList<>();
                    break;

                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    // A new title_item completes the previous Item and adds it, because the end
                    // tag of title_item itself is never handled.
                    if (name.equals("title_item")) {
                        if (item != null) {
                            mItemList.add(item);
                        }
                        item = new Item();
                        item.mLinkItemList = new ArrayList<>();
                        break;
                    }

                    // Tags that appear before the first title_item are ignored.
                    if (item == null) {
                        break;
                    }

                    // With no open link_item, title belongs to the Item. Inside a link_item,
                    // title, link and fallback go to the LinkItem.
                    if (linkItem == null) {
                        if (name.equals("title")) {
                            // nextText reads the element text and stops on its end tag, and the
                            // next() at the bottom of the loop then skips past that end tag.
                            item.mTitle = xmlPullParser.nextText();
                            break;
                        }
                        if (name.equals("link_item")) {
                            linkItem = new LinkItem();
                            break;
                        }
                    } else {
                        if (name.equals("title")) {
                            linkItem.mTitle = xmlPullParser.nextText();
                            break;
                        }
                        if (name.equals("link")) {
                            linkItem.mLink = xmlPullParser.nextText();
                            break;
                        }
                        if (name.equals("fallback")) {
                            linkItem.mFallback = xmlPullParser.nextText();
                            break;
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    name = xmlPullParser.getName();
                    // A finished link_item is kept only if both title and link were found, while
                    // fallback may be absent. For example, a link_item with only a title and a
                    // fallback is discarded.
                    if (name.equals("link_item")) {
                        if (item != null) {
                            if (linkItem != null
                                    && linkItem.mTitle != null && linkItem.mLink != null) {
                                item.mLinkItemList.add(linkItem);
                            }
                            // Clearing the LinkItem makes the next title tag apply to the Item
                            // again.
                            linkItem = null;
                            break;
                        }
                    }
                    // The closing items tag is where the last open Item gets added, since no later
                    // title_item will add it.
                    if (name.equals("items")) {
                        if (item != null) {
                            mItemList.add(item);
                        }
                        break;
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
    }
}
