/*
 * Downloads a JSON document from a URL in the background and extracts a version string and a list
 * of strings from it for an optional callback. doInBackground stores both in fields and returns
 * SUCCESS or ERROR. onPostExecute then reads those fields and forwards them, or forwards nulls on
 * any failure.
 */
package com.lanretix.android.ast.client.resource;

import android.os.AsyncTask;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class ReadVersionJsonFromServerTask extends AsyncTask<Void, Void, ResourceConstants.ResourceResult> {

    interface ICallback {
        void onResult(ResourceConstants.ResourceResult result, String version, ArrayList<String> parentsList);
    }
    private String mUrl;
    private String mVersion;
    private ArrayList<String> mParentsList;
    private ICallback mCallback;

    /*package*/ ReadVersionJsonFromServerTask(String url, ICallback callback) {
        mUrl = url;
        mCallback = callback;
    }
    @Override
    protected ResourceConstants.ResourceResult doInBackground(Void... params) {
        ResourceConstants.ResourceResult result = ResourceConstants.ResourceResult.SUCCESS;
        InputStream is = null;
        try {
            is = ResourceUtil.downloadUrl(mUrl,
                    ResourceConstants.CONNECT_TIMEOUT,
                    ResourceConstants.READ_TIMEOUT,
                    ResourceConstants.RETRY_COUNT);
            JSONObject json = ResourceUtil.readJson(is);
            // A null document returns ERROR at once; the finally block still closes the stream.
            if (json == null) {
                return ResourceConstants.ResourceResult.ERROR;
            }
            // getString and getJSONArray throw JSONException when their key is missing, so a
            // document lacking either key also ends as ERROR, logged by the catch below.
            mVersion = json.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION);
            JSONArray array = json.getJSONArray(ResourceConstants.RESOURCE.VERSION_FILE.KEY_PARENTS_LIST);
            mParentsList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                mParentsList.add(array.getString(i));
            }

        } catch (IOException | JSONException e) {
            result = ResourceConstants.ResourceResult.ERROR;
            LogUtil.printStackTrace(e);
        } finally {
            Util.closeQuietly(is);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResourceConstants.ResourceResult result) {
        if (mCallback == null) {
            return;
        }
        // After a failure mVersion may already hold a value parsed before getJSONArray threw, so
        // nulls are passed instead of the fields.
        if (result != ResourceConstants.ResourceResult.SUCCESS) {
            mCallback.onResult(ResourceConstants.ResourceResult.ERROR, null, null);
            return;
        }
        mCallback.onResult(ResourceConstants.ResourceResult.SUCCESS, mVersion, mParentsList);
    }
}
