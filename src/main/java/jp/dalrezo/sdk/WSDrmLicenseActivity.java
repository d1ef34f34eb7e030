/*
 * Forwards its launching intent to AcquireRightsActivityLv8 for a result and passes that result to
 * the shared WSDrmUtil facade. It then asks WSDrmUtil to reopen the content and finishes.
 */
package jp.dalrezo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import jp.co.ixnerex.drm.android.pub.WsdVideoInteraction;
import jp.co.ixnerex.drm.typical.AcquireRightsActivityLv8;

public class WSDrmLicenseActivity extends Activity {
    private static final int REQUEST_ACQUIRE_RIGHTS = 32101;

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        Logger.debug("WSDrmLicenseActivity onActivityResult");
        switch (reqCode) {
            case REQUEST_ACQUIRE_RIGHTS: {
                // PDRMライセンス取得アクティビティからの戻り
            	if(!WSDrmUtil.getInstance().getFacade().handleActivityResult(resultCode, data)){
            		Toast.makeText(getApplicationContext(), "認証に失敗しました。", Toast.LENGTH_SHORT).show();
            	}
                break;
            }
            default: {
                break;
            }
        }  // switch
        // Runs for any request code, whether acquisition succeeded or not; WSDrmUtil.getInstance
        // is non-null only after start has completed.
        WSDrmUtil.getInstance().retry();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("WSDrmLicenseActivity Come!!");
        WsdVideoInteraction.OpenParams.defaults.withReuse(true);
        Intent i = getIntent();
        // The incoming intent already carries the start parameters written by WSDrmUtil, so only
        // its target class is changed before forwarding.
        i.setClass(getApplicationContext(), AcquireRightsActivityLv8.class);
        startActivityForResult(i, REQUEST_ACQUIRE_RIGHTS);
    }
}
