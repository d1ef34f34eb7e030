/*
 * Names each background logic task, and createIns builds a fresh LogicBase subclass for it.
 */
package com.lanretix.market.logic;

public enum LogicType {
    UPDATE_BASE,
    UPDATE,
    /**
     * 保存データの読み込み
     */
    READ_SAVE_DATA,
    /**
     * 認証系リクエスト
     */
    UPDATE_MARKET_AUTH,
    /**
     * ライセンス認証＋本人確認
     */
    POST_LICENSE_AUTH,
    GET_MARKET_AUTH,
    GET_MARKET_AUTH_ON_DISP,
    UPDATE_ON_SERVICE,
    GET_SUB_ID,
    GET_BU_CONTRACT_STATUS,
    POST_APP_USING_LOG,
    SEND_APP_LOG,
    ;

    /**
     * Returns a new instance on every call. POST_APP_USING_LOG and SEND_APP_LOG have no case and
     * fall to default, so for them the result is null and callers must check it before use.
     */
    public LogicBase createIns() {
        switch(this) {
        case UPDATE_BASE:
            return new LogicUpdateBase();
        case UPDATE:
            return new LogicUpdate();
        case READ_SAVE_DATA:
            return new LogicReadSaveData();
        case UPDATE_MARKET_AUTH:
            return new LogicUpdateMarketAuth();
        case POST_LICENSE_AUTH:
            return new LogicPostLicenseAuth();
        case GET_MARKET_AUTH:
            return new LogicGetMarketAuth();
        case GET_MARKET_AUTH_ON_DISP:
            return new LogicGetMarketAuthOnDisp();
        case UPDATE_ON_SERVICE:
            return new LogicUpdateService();
        case GET_SUB_ID:
			return new LogicGetSubId();
        case GET_BU_CONTRACT_STATUS:
			return new LogicGetBuContractStatus();
        default:
            break;
        }
        return null;
    }
}
