/*
 * Base activity that supplies the shared ALML dialog manager. On each creation it initialises the
 * static app info and then sets logging from the debuggable flag.
 */
package com.lanretix.market.activity;

import android.os.Bundle;

import com.lanretix.market.dialog.DialogALMLManager;
import com.lanretix.market.dialog.DialogManagerBase;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KStaticInfo;
import com.lanretix.market.util.KStaticInfoBase;

/**
 * 各アクティビティのベースクラスです。
 *
 */
abstract public class ActivityALMLBase extends ActivityCore {
    @Override
    public DialogManagerBase getDialogManagerInstance() {
        return DialogALMLManager.getInstance();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialisation runs before the debuggable flag is read. It repeats for every activity
        // created, so KLog.isLoggable follows the latest value.
        KStaticInfo.initialize(this);
        KLog.isLoggable = KStaticInfoBase.isDebuggable();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
    }

}
