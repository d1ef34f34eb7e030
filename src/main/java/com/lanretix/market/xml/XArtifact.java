/*
 * Reads an artifact_request element: selector stores the url, mode and request_uri children in
 * fields of the same name and the security_pw_redirect_url child in redirect_uri, each read
 * through XMLParser.getData, and ignores any other child.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * ＡＰＩ実行 リクエストURL情報
 */
public class XArtifact extends XBase 
{
	/** 自分のタグ名 */
    private static final String TAG_SELF		= "artifact_request";
    
    /** タグ名 */
    private static final String TAG_URL 		= "url";
    
    /** タグ名 */
    private static final String TAG_MODE 		= "mode";
    
    /** タグ名 */
    private static final String TAG_REQUEST_URI	= "request_uri";
    
    /** タグ名 */
    private static final String TAG_REDIRECT_URI = "security_pw_redirect_url";

    /** URL文字列 */
    public String url;

    /** モード */
    public String mode;

    /** リクエストURL */
    public String request_uri;
    
    /** セキュリティパスワード用リダイレクトURL */
    public String redirect_uri;

    
    @Override
    public String getSelfName() 
    {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException 
    {
    	// tagName is read once, so all four tests compare the same element; a null name matches
    	// none because equals is called on the constants.
    	final String tagName = xmlPullParser.getName();
    	
        if ( TAG_URL.equals(tagName) ) 
        {
            this.url = XMLParser.getData(xmlPullParser);
        } 
        else if ( TAG_MODE.equals(tagName) ) 
        {
        	this.mode = XMLParser.getData(xmlPullParser);
        }
        else if ( TAG_REQUEST_URI.equals(tagName) ) 
        {
        	this.request_uri = XMLParser.getData(xmlPullParser);
        } 
        else if ( TAG_REDIRECT_URI.equals(tagName) ) 
        {
        	// This is the only field here whose name differs from its tag, so a search by tag name
        	// has to go through TAG_REDIRECT_URI.
        	this.redirect_uri = XMLParser.getData(xmlPullParser);
        } 
    }
 }
