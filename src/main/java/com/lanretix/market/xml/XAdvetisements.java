/*
 * Collects advertisement records: for each child named advertisement, selector passes the parser
 * and a fresh XAdvertisement to XMLParser.parseXML and appends the returned record to
 * advertisements in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 広告情報
 */
public class XAdvetisements extends XBase
{
	/** 自分のタグ名 */
    private static final String TAG_SELF = "advertisements";
    
    /** タグ名 */
    private static final String TAG_AD_INFOMATION = "advertisement";
    
    
    /** 広告情報 */
    public final List<XAdvertisement> advertisements = new ArrayList<XAdvertisement>();

    @Override
    public String getSelfName()
    {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws AppException 
    {
        if ( TAG_AD_INFOMATION.equals( xmlPullParser.getName() )) 
        {
        	XAdvertisement advertisement = XMLParser.parseXML(xmlPullParser, new XAdvertisement());
            // A null result is dropped, so the list can hold fewer entries than the advertisement
            // children seen.
            if ( advertisement != null ) 
            {
            	advertisements.add(advertisement);
            }
        }
    }
 }
