/*
 * Base class for POST requests. The method is fixed to POST, and the body is a form-encoded string
 * built from device information, subclass entries and log entries, in that order. The query holds
 * telegram information plus Build.MODEL. No headers or array parameters are supplied.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.lanretix.market.logic.LogicParameter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TelegramPostMethod extends TelegramBaseWithDeviceInfo {

	public TelegramPostMethod(Context context,LogicParameter param) {
		super(context,param);
	}

    public final TelegramCore.HTTP_METHOD getHttpMethod(){
    	return TelegramCore.HTTP_METHOD.POST;
    }

    public Map<String, String> getHttpRequestHeader(Context context){
    	return null;
    };

    /**
     * Declared final so that every POST subclass goes through the same build order; subclasses
     * shape the body only through putHttpRequestBodyParams.
     */
    public final String getHttpRequestBody(Context context) {

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        Uri.Builder builder = new Uri.Builder();

        HashMap<String, String> hmap = new HashMap<String, String>();
        // 端末情報をボディに追加
        putDeviceInfo(hmap);

        // Device entries follow HashMap iteration order, which is unspecified.
        for(String key : hmap.keySet()){
        	String value = hmap.get(key);
        	AbstractMap.SimpleEntry<String, String> entry = new AbstractMap.SimpleEntry<String, String>( key, value );
        	params.add(entry);
        }

        // 個々の固有パラメータを設定
        putHttpRequestBodyParams(params);
        setLogParamBody(params);

        // Returns null rather than an empty string when no entry was added.
        if( params.isEmpty() ){
            return null;
        }
        for( AbstractMap.SimpleEntry<String, String> param : params ){
            // Uri.Builder percent-encodes keys and values, and getEncodedQuery joins them as
            // key=value pairs separated by &; for example, seed "a b" becomes seed=a%20b. A key
            // that appears twice in the list is sent twice.
            builder.appendQueryParameter( param.getKey(), param.getValue() );
        }

        return builder.build().getEncodedQuery();
    }
    public abstract void putHttpRequestBodyParams( List<AbstractMap.SimpleEntry<String, String>> target );

    public Map<String, String> getHttpRequestParam(Context context){
    	Map<String, String> maps = new ConcurrentHashMap<String, String>();
    	putTelegramInfo(maps, context);

        maps.put(
            "model",
            Build.MODEL);

    	return maps;
    };

    public Map<String, String[]> getHttpRequestParamArray(Context context){
    	return null;
    };


}
