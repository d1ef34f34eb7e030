/*
 * Loads the saved data file and, when it can be read, merges it into the shared SaveData instance.
 * DataManager.saveDataDidRead records TRUE or FALSE for the outcome. The incoming param is
 * returned unchanged and passed to callTaskEnd.
 */
package com.lanretix.market.logic;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;

/**
 * 保存データを読み込む
 */
public class LogicReadSaveData extends LogicBase {
    @Override
    public LogicParameter doInBackgroundLogic(LogicParameter param) {
        SaveData sd = SaveData.readSaveDataFromFile(context);
        if (null == sd) {
            // 保存データが読み込めなかった
            DataManager.getInstance().saveDataDidRead = Boolean.FALSE;
        } else {
            SaveData.getInstance().update(sd);
            DataManager.getInstance().saveDataDidRead = Boolean.TRUE;
        }
        return param;
    }

    @Override
    public void onCancelledLogic() {
    }

    @Override
    public void onPostExecuteLogic(LogicParameter param) {
        callTaskEnd(param);
    }

    @Override
    public void onPreExecuteLogic() {
    }
}
