/*
 * Reads eight text values of a password_info element, from password_kbn through use_explanation,
 * into string fields. XMLParser.parseXML calls selector once per direct child start tag, and each
 * branch stores that tag's text from XMLParser.getData.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XPasswordInfo<br>
 * 説明: XMLを解析・生成する。
 *
 */
public class XPasswordInfo extends XBase {

    /**
     * Every field starts null and stays so when its tag is absent. An empty element gives an empty
     * string, so the two cases can be told apart.
     */
    public String password_kbn = null;
    public String alias_bravovel_id = null;
    public String service_name = null;
    public String amount = null;
    public String member_name = null;
    public String charge_to = null;
    public String password_explanation = null;
    public String use_explanation = null;

    @Override
    public String getSelfName() {
        return "password_info";
    }

    /**
     * タグから情報取得をする。
     */
    public void selector(XmlPullParser parser) throws CriticalException,
            TelegramException {

        // Read once; each comparison is exact and case-sensitive.
        String name = parser.getName();

        if ("password_kbn".equals(name)) {
            this.password_kbn = XMLParser.getData(parser);
        } else if ("alias_bravovel_id".equals(name)) {
            this.alias_bravovel_id = XMLParser.getData(parser);
        } else if ("service_name".equals(name)) {
            this.service_name = XMLParser.getData(parser);
        } else if ("amount".equals(name)) {
            // amount is kept as text, not parsed to a number.
            this.amount = XMLParser.getData(parser);
        } else if ("member_name".equals(name)) {
            this.member_name = XMLParser.getData(parser);
        } else if ("charge_to".equals(name)) {
            this.charge_to = XMLParser.getData(parser);
        } else if ("password_explanation".equals(name)) {
            this.password_explanation = XMLParser.getData(parser);
        } else if ("use_explanation".equals(name)) {
            this.use_explanation = XMLParser.getData(parser);
        }

    }
}
