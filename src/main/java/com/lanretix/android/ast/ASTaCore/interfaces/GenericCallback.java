package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

/** Result of an asynchronous core request that yields a value of type T. */
public interface GenericCallback<T> {
    void onSuccess(T output);

    void onFailure(aSTCoreResult result);
}
