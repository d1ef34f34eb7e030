package com.lanretix.market.ui;

import com.lanretix.market.logic.LogicParameter;

/**
 * Receives the end (or cancel) of BuContractStatusManager's contract-status request with the
 * request's parameter.
 */
public interface BuContractStatusCallBack {

    void buContractStatusCallback(LogicParameter logicParameter);
}
