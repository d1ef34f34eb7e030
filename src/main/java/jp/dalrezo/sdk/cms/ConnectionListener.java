/*
 * Receives a ConnectionBase result set on success or failure.
 */
package jp.dalrezo.sdk.cms;

import jp.dalrezo.sdk.util.ConnectionBase;

public interface ConnectionListener {
    void onSuccess(ConnectionBase.ResultSet res);
    void onFailure(ConnectionBase.ResultSet res);
}
