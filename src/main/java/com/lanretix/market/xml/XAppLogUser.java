/*
 * Holds an applog_user element: selector stores the values of its applog_flg and access_time
 * children, read with XMLParser.getData, and skips all other children.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * アプリログ認定情報
 */
public class XAppLogUser extends XBase {
	
	/** 自Tag名 */
	private static final String TAG_SELF = "applog_user";
	
	/** アプリログ送信フラグ */
	private static final String TAG_APPLOG_FLG = "applog_flg";
	
	/** アクセス時間 */
	private static final String TAG_APPLOG_ACCESS_TIME = "access_time";
	
    /** アプリログ送信フラグ */
    public String applog_flg;
    
    /** アクセス時間 */
    public String access_time;
	
	 @Override
	 public String getSelfName() {
	     return TAG_SELF;
	 }
	
	 @Override
	 public void selector(XmlPullParser xmlPullParser) throws CriticalException, TelegramException {
		 
		 final String name = xmlPullParser.getName();
		 if ( TAG_APPLOG_FLG.equals( name ) ) {
	            this.applog_flg = XMLParser.getData(xmlPullParser);
	     } else if ( TAG_APPLOG_ACCESS_TIME.equals( name ) ) {
	            // access_time is also a child of ad_user, but that value is stored in an XAdUser,
	            // so the two records stay separate.
	            this.access_time = XMLParser.getData(xmlPullParser);
	    }     
	 }
 }
