/*
 * Collects application records from an applications element: each child named application is
 * parsed by XMLParser.parseXML into a fresh XApplication and appended to applications in document
 * order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * アプリ詳細情報のリスト
 */
public class XApplications extends XBase 
{
	/** 自Tag名 */
	private static final String TAG_SELF = "applications";
	
	/** 配下要素のTag名 */
	private static final String TAG_APPLICATION = "application";
	
	/** アプリ詳細情報リスト */
	public List<XApplication> applications = new CopyOnWriteArrayList<XApplication>();
	
	
	@Override
    public String getSelfName() {
        return TAG_SELF;
    }
	
    @Override
    public void selector(XmlPullParser xmlPullParser) throws AppException 
    {
        if ( TAG_APPLICATION.equals( xmlPullParser.getName() ) ) 
        {
        	XApplication application = XMLParser.parseXML(xmlPullParser, new XApplication());
        	// applications is a CopyOnWriteArrayList, so each add copies the backing array while
        	// any reader iterates over a stable snapshot.
        	applications.add(application);
        }
    }
    
}
