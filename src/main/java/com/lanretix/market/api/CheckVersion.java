package com.lanretix.market.api;

import android.content.Context;

import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.telegram.TelegramBase;
import com.lanretix.market.logic.telegram.TelegramCheckVersion;
import com.lanretix.market.login.VersionInfo;

/**
 * The version check (TelegramCheckVersion) as an Api: the answer carries the update flags and the
 * market consumer key and secret.
 */
public class CheckVersion extends Api<VersionInfo> {

    @Override
    protected TelegramBase createTelegram(Context context) {
        return new TelegramCheckVersion(context, new LogicParameter());
    }

    @Override
    protected VersionInfo createResponse() {
        return new VersionInfo();
    }
}
