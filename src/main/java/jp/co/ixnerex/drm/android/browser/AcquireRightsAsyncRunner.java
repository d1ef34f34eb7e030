/*
 * Runs rights acquisition for AcquireRightsActivity in the background. It shows a progress dialog
 * first; when acquisition ends it drops the activity's reference to itself, removes the dialog and
 * finishes with a result code. Every dialog and result step is skipped once the activity is
 * destroyed.
 */
package jp.co.ixnerex.drm.android.browser;

import android.content.Context;

import jp.co.ixnerex.drm.android.AcquireRightsAsyncTask;
import jp.co.ixnerex.drm.android.pub.WsdAcquireRightsInteraction;

/**
 * Acquires the rights the page offered for download, then closes the activity with the outcome:
 * ACQUIRED when rights were stored, REJECTED otherwise.
 */
class AcquireRightsAsyncRunner extends AcquireRightsAsyncTask {

    private final AcquireRightsActivity activity;

    AcquireRightsAsyncRunner(AcquireRightsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (!activity.destroyed) {
            activity.showDialog(4321201);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The field is cleared only while this runner is still the current task, so a newer task
        // is not forgotten.
        if (activity.acquireTask == this) {
            activity.acquireTask = null;
        }
        if (activity.destroyed) {
            return;
        }
        activity.removeDialog(4321201);
        // Any result other than Boolean.TRUE, null included, counts as rejected.
        WsdAcquireRightsInteraction.ResultCode code = Boolean.TRUE.equals(result)
                ? WsdAcquireRightsInteraction.ResultCode.ACQUIRED
                : WsdAcquireRightsInteraction.ResultCode.REJECTED;
        activity.setResult(code.toInt());
        activity.finish();
    }
}
