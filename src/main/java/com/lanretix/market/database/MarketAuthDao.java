/*
 * Stores one market authentication record, made of an auth string and a next-update value, under
 * two fixed keys through KSLUtil. initDatabase must run before any other method, because each
 * method builds a KSLUtil from the stored context. Unlike LicenseAuthDao, the keys carry no ID or
 * package suffix and no file path is set, so there is a single record. insert, update and save all
 * write the same two keys.
 */
package com.lanretix.market.database;

import android.content.Context;

import com.lanretix.market.data.MarketAuthData;
import com.lanretix.market.util.KSLUtil;

/**
 * 市場認証情報モジュール.
 */
public class MarketAuthDao {

    /**
     * Null until initDatabase runs; each method hands it to KSLUtil as it is.
     */
    private Context context = null;

    public MarketAuthDao() {
    }

    /**
     * 初期化します。
     *
     * @param context
     *        コンテキスト
     */
    public void initDatabase(Context context) {
        this.context = context;
    }

    /**
     * 破棄します。
     */
    public void destroy() {
    }

    /**
     * マーケット認証情報登録
     *
     * @param marketAuthData
     *              認証情報
     */
    public void insert(MarketAuthData marketAuthData) {

        KSLUtil kslUtil = new KSLUtil(context);

        kslUtil.writeToKsfHashMapSimple("KEY_MARKET_AUTH", marketAuthData.getMarketAuth());
        kslUtil.writeToKsfHashMapSimple("KEY_MARKET_AUTH_UPDATE_INTERVAL", String.valueOf(marketAuthData.getNextUpdate()));
    }

    /**
     * マーケット認証情報取得
     *
     * @return marketAuthData
     *        認証情報（未保存の場合はnull）
     */
    public MarketAuthData selectMarketAuth() {

        MarketAuthData marketAuthData = new MarketAuthData();

        KSLUtil kslUtil = new KSLUtil(context);

        String marketAuth = null;
        String nextUpdate = null;

        // Returns null if either key is missing, so a record whose second write never happened
        // reads as absent. A next-update value that is not a whole number throws
        // NumberFormatException at the Long.valueOf parse.
        marketAuth = kslUtil.readToKsfHashMapSimple("KEY_MARKET_AUTH");
        if (marketAuth == null) {
            return null;
        }

        nextUpdate = kslUtil.readToKsfHashMapSimple("KEY_MARKET_AUTH_UPDATE_INTERVAL");
        if (nextUpdate == null) {
            return null;
        }

        marketAuthData.setMarketAuth(marketAuth);
        marketAuthData.setNextUpdate(Long.valueOf(nextUpdate)) ;

        return marketAuthData;
    }

    /**
     * マーケット認証情報更新
     *
     * @param marketAuthData
     *              更新情報
     */
    public void update(MarketAuthData marketAuthData) {

        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.writeToKsfHashMapSimple("KEY_MARKET_AUTH", marketAuthData.getMarketAuth());
        kslUtil.writeToKsfHashMapSimple("KEY_MARKET_AUTH_UPDATE_INTERVAL", String.valueOf(marketAuthData.getNextUpdate()));
    }

    /**
     * マーケット認証情報削除
     */
    public void deleteMarketAuth() {

        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.delete("KEY_MARKET_AUTH");
        kslUtil.delete("KEY_MARKET_AUTH_UPDATE_INTERVAL");
    }

    /**
     * Performs the same two writes as insert and update.
     */
    public void save(MarketAuthData marketAuthData) {

        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.writeToKsfHashMapSimple("KEY_MARKET_AUTH", marketAuthData.getMarketAuth());
        kslUtil.writeToKsfHashMapSimple("KEY_MARKET_AUTH_UPDATE_INTERVAL", String.valueOf(marketAuthData.getNextUpdate()));
    }

}
