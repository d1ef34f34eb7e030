/*
 * Fills one advertisement record from XML: getSelfName gives the element name advertisement, and
 * selector matches the parser's current element name against ad_id, ad_message, ad_url and
 * ad_delivery_date, storing the value XMLParser.getData returns in the same-named field. Names
 * that match none of these are skipped, and a field whose child never appears stays null.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 広告情報
 */
public class XAdvertisement extends XBase
{
	/** 自分のタグ名 */
    private static final String TAG_SELF 			= "advertisement";
    
    /** タグ名 */
    private static final String TAG_AD_ID 			= "ad_id";
    
    /** タグ名 */
    private static final String TAG_AD_URL 			= "ad_url";
    
    /** タグ名 */
    private static final String TAG_AD_MESSAGE 		= "ad_message";
    
    /** タグ名 */
    private static final String TAG_AD_DELIVERY_DATE = "ad_delivery_date";
    
    /** 広告ID */
    public String ad_id;
    
    /** 広告URL */
    public String ad_url;
    
    /** 広告メッセージ */
    public String ad_message;
    
    /** 広告配信日付 */
    public String ad_delivery_date;

    @Override
    public String getSelfName()
    {
        return TAG_SELF;
    }

    @Override
    public void selector(XmlPullParser xmlPullParser) 
    		throws CriticalException, TelegramException 
    {
        // The name is read once and reused by every test; equals is called on the constants, so a
        // null name matches nothing and no field is set.
        final String name = xmlPullParser.getName();
        if ( TAG_AD_ID.equals(name) )
        {
            this.ad_id = XMLParser.getData(xmlPullParser); 
        }
        else if ( TAG_AD_MESSAGE.equals(name) )
        {
            this.ad_message = XMLParser.getData(xmlPullParser);
        }
        else if ( TAG_AD_URL.equals( name) )
        {
            this.ad_url = XMLParser.getData(xmlPullParser);
        }
        else if ( TAG_AD_DELIVERY_DATE.equals(name) )
        {
            this.ad_delivery_date = XMLParser.getData(xmlPullParser);
        }
    }



 }
