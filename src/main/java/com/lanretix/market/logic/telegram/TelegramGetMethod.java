/*
 * Base class for GET requests. It fixes the method to GET, sends no body and no extra headers, and
 * builds the query from device and telegram information in a new map on every call. Subclasses
 * call super and then add their own entries.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;

import com.lanretix.market.logic.LogicParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TelegramGetMethod extends TelegramBaseWithDeviceInfo{

	public TelegramGetMethod(Context context,LogicParameter param) {
		super(context,param);
	}

    public final TelegramCore.HTTP_METHOD getHttpMethod(){
    	return TelegramCore.HTTP_METHOD.GET;
    }

    public Map<String, String> getHttpRequestHeader(Context context){
    	return null;
    };


    public String getHttpRequestBody(Context context) {
    	return null;
    }

    public Map<String, String> getHttpRequestParam(Context context){

    	// ConcurrentHashMap rejects null keys and values, so any null put into this map throws
    	// NullPointerException.
    	Map<String, String> ret = new ConcurrentHashMap<String, String>();
    	putDeviceInfo(ret);
    	putTelegramInfo(ret, context);

    	return ret;
    }

    public Map<String, String[]> getHttpRequestParamArray(Context context){
    	return new ConcurrentHashMap<String, String[]>();
    };
}
