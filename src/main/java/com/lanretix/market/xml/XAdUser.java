/*
 * Maps an ad_user element onto three string fields: selector compares the parser's current element
 * name with delivery_flg, access_time and complete_access_time, stores the value XMLParser.getData
 * reads for a match, and ignores any other name.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 広告ユーザー
 */
public class XAdUser extends XBase {
    private static final String TAG_SELF = "ad_user";

    private static final String TAG_DELIVERY_FLG = "delivery_flg";

    /**
     * Stays null until a delivery_flg child is read, and a repeated child replaces the earlier
     * value, so the last one wins.
     */
    public String delivery_flg;
    
    public String access_time;
    
    public String complete_access_time;
    
    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
        final String name = xmlPullParser.getName();
        if (TAG_DELIVERY_FLG.equals(name)) {
            this.delivery_flg = XMLParser.getData(xmlPullParser);
        } else if ("access_time".equals(name)) {
            this.access_time = XMLParser.getData(xmlPullParser);
        } else if ("complete_access_time".equals(name)) {
            this.complete_access_time = XMLParser.getData(xmlPullParser);
        }
    }

 }
