package jp.co.ixnerex.drm.android.proxy;

import android.os.AsyncTask;

import jp.co.ixnerex.drm.android.pub.exceptions.LoadDcfHeaderFailureException;

/**
 * Loads a branch's DCF header off the main thread and reports the result back on it.
 */
class HeaderLoadTask extends AsyncTask<InputBranch, Void, LoadDcfHeaderFailureException> {

    private final InputBranch branch;

    HeaderLoadTask(InputBranch branch) {
        this.branch = branch;
    }

    @Override
    protected LoadDcfHeaderFailureException doInBackground(InputBranch... branches) {
        return branches[0].loadHeader();
    }

    @Override
    protected void onPostExecute(LoadDcfHeaderFailureException exception) {
        branch.onLoadResult(exception);
    }
}
