/*
 * Base for requests whose form parameters carry device, market-version and per-request tracking
 * values. Subclasses call putDeviceInfo, putMarketVersion and putTelegramInfo on their parameter
 * map. chkResponse does nothing, so every response is accepted at this level.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;

import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.util.KStaticInfo;
import com.lanretix.market.util.KStaticInfoBase;
import com.lanretix.market.util.KStringUtil;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

/**
 * 自身のデバイス情報をparameterとして付与するTelegramBase
 *
 */
public abstract class TelegramBaseWithDeviceInfo extends TelegramBase
{
    /**
     * コンストラクタ.
     *
     * @param context    Context
     * @param param 送信パラメータ、またはそれに値を持つインスタンス
     */
    public TelegramBaseWithDeviceInfo(Context context, LogicParameter param)
    {
        super(context, param);
    }

    @Override
    public void chkResponse(XRoot root) throws TelegramException {
    }

    /**
     * デバイス情報を、渡された引き数に付与します。
     *
     * @param map
     */
    public void putDeviceInfo(Map<String, String> map) {
        KStaticInfo.putDeviceInfo(map);
    }

    /**
     * マーケット情報
     * @param map
     */
    public void putMarketVersion(Map<String, String> map) {
        KStaticInfoBase.putMarketVersion(context, map);
    }

    /**
     * マーケットがバックグランドかを判定します。
     * @return true : バックグランド、false : フォアグラウンド
     */
    public boolean isFromBg(Context context) {
        // Default false, so fromBg is added only by subclasses that override this.
        return false;
    }

    public void putTelegramInfo(Map<String, String> param, Context context) {
        // A null map or null context adds nothing and raises no error.
        if ((param == null) || (context == null)) {
            return;
        }

        // seq comes from a shared incrementing counter and pct is the current date text. cls is
        // the hash code of the caller context's simple class name as decimal text, which can be
        // negative, and pid is this process's id.
        param.put("seq"       , String.valueOf(KStaticInfoBase.getIncrementalAtomicLong()));
        param.put("pct"       , KStringUtil.getCurrentDate());
        param.put("cls"       , String.valueOf(context.getClass().getSimpleName().hashCode()));
        param.put("pid"       , String.valueOf(android.os.Process.myPid()));

        if (isFromBg(context)) {
            param.put("fromBg", "true");
        }
    }
}
