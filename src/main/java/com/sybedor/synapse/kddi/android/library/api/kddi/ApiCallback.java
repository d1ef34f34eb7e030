/*
 * Receives an API call's result, or a failure that carries no detail.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

public interface ApiCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
