/*
 * Runs rights acquisition off the main thread: doInBackground casts its arguments to an Entry
 * array and hands only the first entry to the RightsAcquirer built around this task.
 */
package jp.co.ixnerex.drm.android;

import android.content.Context;
import android.os.AsyncTask;

public class AcquireRightsAsyncTask extends AsyncTask {

    private final AcquireRightsTask rightsTask;

    public AcquireRightsAsyncTask(Context context) {
        rightsTask = new RightsAcquirer(this, context);
    }

    protected Boolean acquireRights(AcquireRightsTask.Entry... entries) {
        return rightsTask.acquireRights(entries[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the caller to pass an Entry[] to execute, not loose Objects; an empty
        // array throws in acquireRights.
        return acquireRights((AcquireRightsTask.Entry[]) params);
    }
}
