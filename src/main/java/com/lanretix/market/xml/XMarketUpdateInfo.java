/*
 * Reads six values (interval_info, start_times, end_times, base_date, update_order, assign_term)
 * from the direct children of a market_update_info element; XMLParser.parseXML calls selector once
 * per child start tag.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XMarketUpdateInfo<br>
 * 説明: XMLを解析・生成する。
 *
 */
public class XMarketUpdateInfo extends XBase {
    /**
     * All values are kept as raw tag text, with no parsing of dates or numbers. An absent tag
     * leaves null, and a repeated one overwrites.
     */
    public String interval_info;
    public String start_times;
    public String end_times;
    public String base_date;
    public String update_order;
    public String assign_term;

    @Override
    public String getSelfName() {
        return "market_update_info";
    }

    /**
     * タグから情報取得をする。
     *
     * @param parser xml情報
     */
    public void selector(XmlPullParser parser) throws CriticalException,
            TelegramException {
        // Read once so that every branch compares the same tag name.
        String name = parser.getName();
        if ("interval_info".equals(name)) {
            this.interval_info = XMLParser.getData(parser);
        } else if ("start_times".equals(name)) {
            this.start_times = XMLParser.getData(parser);
        } else if ("end_times".equals(name)) {
            this.end_times = XMLParser.getData(parser);
        } else if ("base_date".equals(name)) {
            this.base_date = XMLParser.getData(parser);
        } else if ("update_order".equals(name)) {
            this.update_order = XMLParser.getData(parser);
        } else if ("assign_term".equals(name)) {
            this.assign_term = XMLParser.getData(parser);
        }

    }
}
