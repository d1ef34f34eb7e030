/*
 * Reads an agreement element: selector stores the value of a url child in url and of an
 * update_date child in update_date, both read with XMLParser.getData, and ignores other children.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 規約情報
 */
public class XAgreement extends XBase {
	/** 自分のタグ名 */
    private static final String TAG_SELF 		= "agreement";
    
    /** タグ名 */
    private static final String TAG_URL 		= "url";
    
    /** タグ名 */
    private static final String TAG_UPDATE_DATE = "update_date";
    
    /** 規約URL */
    public String url;
    
    /** 規約最終更新日 */
    public String update_date;

    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
        // getName is called again for the second test; it returns the same name because nothing
        // between the two tests moves the parser.
        if ( TAG_URL.equals( xmlPullParser.getName() ) ) {
            this.url = XMLParser.getData(xmlPullParser);
        } else if ( TAG_UPDATE_DATE.equals( xmlPullParser.getName() ) ) {
        	this.update_date = XMLParser.getData(xmlPullParser);
        }
    }



 }
