package jp.co.ixnerex.drm.android;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Acquires rights on behalf of an AsyncTask and stops as soon as that task is cancelled.
 */
class RightsAcquirer extends AcquireRightsTask {

    private final AsyncTask<?, ?, ?> task;

    RightsAcquirer(AsyncTask<?, ?, ?> task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    public boolean isAborted() {
        return task.isCancelled();
    }
}
