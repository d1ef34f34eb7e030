/*
 * Parses an apl_nighttime_dl_info element into four string fields: a start time, an end time, a
 * term and an update order. selector reads the current element name once, compares it with the
 * four tag constants in turn, and stores the value XMLParser.getData returns for the first match;
 * unmatched names have no effect. No value is converted or checked here.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 深夜時間帯情報
 */
public class XAplNightTimeInfo extends XBase {
	/** 自分のタグ名 */
    private static final String TAG_SELF = "apl_nighttime_dl_info";
    
    /** タグ名 */
    private static final String TAG_START_NIGHTTIME_DL_TIMES = "start_nighttime_dl_times";
    
    /** タグ名 */
    private static final String TAG_END_NIGHTTIME_DL_TIMES = "end_nighttime_dl_times";
    
    /** タグ名 */
    private static final String TAG_NIGHTTIME_DL_TERM = "nighttime_dl_term";
    
    /** タグ名 */
    private static final String TAG_UPDATE_ORDER = "update_order";
    
    /** 開始時刻 */
    public String start_nighttime_dl_times;
    
    /** 終了時刻 */
    public String end_nighttime_dl_times;
    
    /** 深夜帯の設定期間 */
    public String nighttime_dl_term;

    /** 更新順序 */
    public String update_order;

   
    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
    	final String name = xmlPullParser.getName();
    	if ( TAG_START_NIGHTTIME_DL_TIMES.equals( name ) ) {
            this.start_nighttime_dl_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_END_NIGHTTIME_DL_TIMES.equals( name ) ) {
        	this.end_nighttime_dl_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_NIGHTTIME_DL_TERM.equals( name ) ) {
        	this.nighttime_dl_term = XMLParser.getData(xmlPullParser);
        } else if ( TAG_UPDATE_ORDER.equals( name ) ) {
        	// update_order is also a tag under apl_update_info and apl_wifi_update_info, but each
        	// class holds its own constant and field, so their values never mix.
        	this.update_order = XMLParser.getData(xmlPullParser);
        }
    }



 }
