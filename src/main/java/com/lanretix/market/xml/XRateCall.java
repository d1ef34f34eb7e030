/*
 * Reads a rate_call element into a nested consent option list, parsed by XMLParser.parseXML, plus
 * purpose and consent_hash text. Other child names are ignored.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 評価コールパーサクラス
 */
public class XRateCall extends XBase {
    /** 自タグ文字列 */
    public static final String TAG_SELF = "rate_call";
    /** 評価コールオプション */
    public XConsentOptionList consent_option_list;
    /** 利用目的 */
    public String purpose;
    /** 許諾設定ハッシュ値 */
    public String consent_hash;

    @Override
    public String getSelfName() {
        return TAG_SELF;
    }

    @Override
    public void selector(XmlPullParser parser) throws AppException {
        if ("consent_option_list".equals(parser.getName())) {
            // The new XConsentOptionList is passed in and replaced by the returned object, so a
            // second consent_option_list child discards the first.
            this.consent_option_list = new XConsentOptionList();
            this.consent_option_list = XMLParser.parseXML(parser, this.consent_option_list);
        } else if ("purpose".equals(parser.getName())) {
            this.purpose = XMLParser.getData(parser);
        } else if("consent_hash".equals(parser.getName())) {
            this.consent_hash = XMLParser.getData(parser);
        }
    }
}
