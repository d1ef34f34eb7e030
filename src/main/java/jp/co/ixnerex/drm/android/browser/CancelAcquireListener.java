package jp.co.ixnerex.drm.android.browser;

import android.content.DialogInterface;

import jp.co.ixnerex.drm.android.pub.WsdAcquireRightsInteraction;

/**
 * Cancelling the progress dialog gives up: a running acquisition is cancelled and the activity
 * closes without having acquired anything.
 */
class CancelAcquireListener implements DialogInterface.OnCancelListener {

    private final AcquireRightsActivity activity;

    CancelAcquireListener(AcquireRightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.acquireTask != null) {
            activity.acquireTask.cancel(false);
            activity.acquireTask = null;
        }
        activity.setResult(WsdAcquireRightsInteraction.ResultCode.DEFAULT.toInt());
        activity.finish();
    }
}
