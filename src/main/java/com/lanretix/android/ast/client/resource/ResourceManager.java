/*
 * Keeps locally stored resources in step with a server. It decides when a new archive is needed,
 * downloads and unpacks it, swaps it into place, and records the version and source path in a
 * local version.json. The work runs through two AsyncTasks chained by callbacks:
 * ReadVersionJsonFromServerTask supplies the server version, then DownloadResourceAndUnzipTask
 * fills the download directory, which is renamed over the resources directory. A shared
 * ResourceState flag lets only one update run at a time and also records when a WebView cache
 * clear is needed. Public methods are synchronized on the single instance, but the task callbacks
 * run later, outside that lock.
 */
package com.lanretix.android.ast.client.resource;

import android.content.Context;

import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.role.RoleFactory;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ResourceManager {

    /**
     * getResourcePath asks ResourceUtil.isVersionUpNeeded whether the local version falls short of
     * this one, and if so it starts an update.
     */
    private static final String SUPPORT_RESOURCE_VERSION = "7.0.0";

    static private ResourceManager mOwnInstance;  // singleton instance

    public enum ResourceManagerResult {
        ERROR,
        SUCCESS
    }

    public interface IGetResourceVersionAndParentsListCallback {
        void onResult(ResourceManagerResult result, String version,ArrayList<String> parentsList);
    }

    public interface IUpdateResultCallback {
        void onResult(ResourceManagerResult result);
    }

    /**
     * Static so that readLocalResourceVersion can be called without an instance; it stays null
     * until the constructor has run.
     */
    private static String mVersionFile;

    private ResourceState mResourceState;

    private IUpdateResultCallback mUpdateResultCallback;
    private String mFilesDir;
    private String mResourceRootDir;
    private String mDownloadDir;
    private String mResourcesDir;
    /**
     * Server base for resources; null means the built-in base URL. The constructor's manifest
     * override sets it, and getResourceVersionAndParentsList and updateResource overwrite it.
     */
    private String mResourcePath;

    private IGetResourceVersionAndParentsListCallback mGetResourceVersionAndParentsListCallback;

    /**
     * Returns null when the first call passes a null context. Later calls may pass null and still
     * get the existing instance, whose paths come from the first context's files directory.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if (context != null && mOwnInstance == null) {
            mOwnInstance = new ResourceManager(context);
        }
        return mOwnInstance;
    }

    private ResourceManager(Context context) {
        if (mResourceState != null) {
            return;
        }
        mResourceState = ResourceState.getInstance();
        // All directories hang off the app's internal files directory, and version.json sits in
        // the resource root beside the resources and download directories.
        mFilesDir = context.getFilesDir().getAbsolutePath();
        mDownloadDir = mFilesDir + "/" + ResourceConstants.AST_DIR.RESOURCE_DOWNLOAD;
        mResourceRootDir = mFilesDir + "/" + ResourceConstants.AST_DIR.RESOURCE_ROOT;
        mResourcesDir = mFilesDir + "/" + ResourceConstants.AST_DIR.RESOURCE_RESOURCES;
        mVersionFile = mResourceRootDir + "/" + ResourceConstants.RESOURCE.VERSION_FILE.NAME;
        // A server named in the manifest (ASTaCore_aServerUrl) also serves the resources.
        try {
            aSTCoreInfo coreInfo = new aSTCoreInfo(context);
            if (coreInfo.hasServerUrlOverride()) {
                mResourcePath = coreInfo.getServerUrl() + "/resources";
            }
        } catch (aSTCoreException e) {
            LogUtil.printStackTrace(e);
        }
    }

    synchronized boolean isUpdating() {
        return mResourceState.isUpdating();
    }

    public synchronized boolean needsWebViewCacheClear(Context context) {
        return mResourceState.needsWebViewCacheClear(context);
    }

    /**
     * The update started here is asynchronous, so this call still returns the current path. The
     * WebView cache-clear flag is set first so that callers can see it, and no update starts while
     * RoleFactory reports a role update in progress.
     */
    public synchronized String getResourcePath(Context context) {
        if (!isResourceSupport()) {
            LogUtil.i("#debug-rs", "getResourcePath() resource update");
            mResourceState.setNeedsWebviewCacheClear(context);
            if (!RoleFactory.getInstance().isRoleUpdating()) {
                updateResource(context, mResourcePath, null, null);
            }
        }
        if (mResourcePath != null) {
            return mResourcePath;
        }
        return ResourceConstants.URL.BASE;
    }

    private boolean isResourceSupport() {
        String localVersion = readLocalResourceVersion();
        return !ResourceUtil.isVersionUpNeeded(localVersion, SUPPORT_RESOURCE_VERSION);
    }

    /**
     * Returns an empty string when the file can't be read as JSON or lacks the version key.
     */
    public static String readLocalResourceVersion() {
        JSONObject json = ResourceUtil.readJson(ResourceUtil.readFile(mVersionFile));
        String localVersion = "";
        if (json != null) {
            try {
                localVersion = json.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION);
            } catch (JSONException ignored) {
            }
        }
        return localVersion;
    }

    String getFilesAbsolutePath() {
        return mFilesDir;
    }

    /**
     * Only one pending callback is kept. A second call made before the first result arrives
     * replaces it, so the first result goes to the second caller, and the later result finds no
     * callback.
     */
    public synchronized void getResourceVersionAndParentsList(String resourcePath,
                               IGetResourceVersionAndParentsListCallback callback) {
        mResourcePath = resourcePath;
        mGetResourceVersionAndParentsListCallback = callback;
        readVersionJsonFromServer(resourcePath, new ReadVersionJsonFromServerTask.ICallback() {
            @Override
            public void onResult(ResourceConstants.ResourceResult result, String version, ArrayList<String> parentsList) {
                if (result != ResourceConstants.ResourceResult.SUCCESS) {
                    callGetResourceVersionAndParentsListCallback(ResourceManagerResult.ERROR, null, null);
                } else {
                    callGetResourceVersionAndParentsListCallback(ResourceManagerResult.SUCCESS, version, parentsList);
                }
            }
        });
    }

    private void callGetResourceVersionAndParentsListCallback(final ResourceManagerResult result, final String version,
                                                              final ArrayList<String> parentsList) {
        // The field is cleared before the thread starts so that each stored callback fires once.
        // Running it on a new thread keeps the caller's code off the thread that delivered the
        // task result.
        final IGetResourceVersionAndParentsListCallback callback = mGetResourceVersionAndParentsListCallback;
        if (callback != null) {
            mGetResourceVersionAndParentsListCallback = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, version, parentsList);
                }
            }).start();
        }
    }

    public synchronized void updateResource(final Context context,
                                            final String resourceNewPath, String resourceVersion,
                                            final IUpdateResultCallback callback) {
        // A call made while an update is running is dropped without invoking its callback.
        if (mResourceState.isUpdating()) {
            LogUtil.dTrace("#debug-rs", "Resource updateResource updating");
            return;
        }
        mResourceState.setUpdating(true);
        mResourcePath = resourceNewPath;
        mUpdateResultCallback = callback;
        // resource_path is read after the version, so a file without it keeps the version and
        // leaves the path null, which isSameResourcePath matches only against a null new path.
        JSONObject json = ResourceUtil.readJson(ResourceUtil.readFile(mVersionFile));
        String resourceLocalVersion = null;
        String resourceLocalPath = null;
        if (json != null) {
            try {
                resourceLocalVersion = json.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION);
                resourceLocalPath = json.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_RESOURCE_PATH);
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
        }
        // With no version given, the server's version.json is fetched first. With a version given,
        // handleUpdate runs at once inside this synchronized call, so the callback may fire before
        // updateResource returns.
        if (resourceVersion == null) {
            final String resourceLocalPath_ = resourceLocalPath;
            final String resourceLocalVersion_ = resourceLocalVersion;
            readVersionJsonFromServer(resourceNewPath, new ReadVersionJsonFromServerTask.ICallback() {
                @Override
                public void onResult(ResourceConstants.ResourceResult result, String version,  ArrayList<String> parentsList) {
                    if (result != ResourceConstants.ResourceResult.SUCCESS) {
                        finishUpdateResourceFail();
                        return;
                    }
                    handleUpdate(context, resourceLocalPath_, resourceNewPath,
                                resourceLocalVersion_, version);
                }
            });
        } else {
            handleUpdate(context, resourceLocalPath, resourceNewPath,
                    resourceLocalVersion, resourceVersion);
        }
    }

    private void handleUpdate(Context context, String resourceLocalPath, String resourceNewPath,
                              String resourceLocalVersion, String resourceVersion) {
        // The version file is rewritten only after the new resources are in place.
        if (isResourceUpdated(resourceLocalPath, resourceNewPath,
                resourceLocalVersion, resourceVersion)) {
            mResourceState.setNeedsWebviewCacheClear(context);
            updateResource_(context, resourceNewPath, resourceVersion);
        } else {
            finishUpdateResourceNoProcessing();
        }
    }

    private boolean isResourceUpdated(String lastPath, String currentPath,
                                      String localVersion, String lastVersion) {
        // Either trigger alone is enough. An unchanged version still updates when the stored path
        // differs from the new one, for example a null stored path against any non-null new path.
        boolean isVersionUp = ResourceUtil.isVersionUpNeeded(localVersion, lastVersion);
        boolean isResourceUp = !isSameResourcePath(lastPath, currentPath);
        return (isVersionUp || isResourceUp);
    }

    private void updateResource_(final Context context, final String resourcePath, final String resourceVersion) {
        updateResourceFromServer(resourcePath, resourceVersion,
                new DownloadResourceAndUnzipTask.IUpdateResourceCallback() {
                    @Override
                    public void onResult(ResourceConstants.ResourceResult result) {
                        if (result != ResourceConstants.ResourceResult.SUCCESS) {
                            finishUpdateResourceFail();
                            return;
                        }
                        // The old resources are removed before the rename so the download
                        // directory can take their name. A failed rename goes through
                        // finishUpdateResourceFail, which empties both directories.
                        ResourceUtil.deleteFiles(mResourcesDir);
                        if (!ResourceUtil.renameFile(mDownloadDir, mResourcesDir)) {
                            finishUpdateResourceFail();
                            return;
                        }
                        // Clears whatever is left under the download path after the rename.
                        ResourceUtil.deleteFiles(mDownloadDir);
                        writeVersionAndResourcePathToFile(resourceVersion, resourcePath);
                        finishUpdateResourceSuccess(context);
                    }
                });
    }

    private boolean isSameResourcePath(String resourcePath1, String resourcePath2) {
        // Treat null and null as same.
        // Treat null and String as Different.
        if (resourcePath1 != null && resourcePath2 != null) {
            return resourcePath1.equals(resourcePath2);
        }
        return resourcePath1 == null && resourcePath2 == null;
    }

    /**
     * Cleared after each delivery so a given callback receives one result.
     */
    private void callUpdateResultCallback(ResourceManagerResult result) {
        if (mUpdateResultCallback != null) {
            mUpdateResultCallback.onResult(result);
        }
        mUpdateResultCallback = null;
    }

    private void finishUpdateResourceNoProcessing() {
        mResourceState.setUpdating(false);
        callUpdateResultCallback(ResourceManagerResult.SUCCESS);
    }

    private void finishUpdateResourceSuccess(Context context) {
        mResourceState.setUpdating(false);
        // ErrorStrings is reinitialised after the new files are in place and before the caller
        // hears of success.
        ErrorStrings.getInstance().init(context);
        callUpdateResultCallback(ResourceManagerResult.SUCCESS);
    }

    /**
     * Both directories are emptied, but version.json is left as it was.
     */
    private void finishUpdateResourceFail() {
        ResourceUtil.deleteFiles(mDownloadDir);
        ResourceUtil.deleteFiles(mResourcesDir);
        mResourceState.setUpdating(false);
        callUpdateResultCallback(ResourceManagerResult.ERROR);
    }

    private void readVersionJsonFromServer(String baseUrl,
                                    ReadVersionJsonFromServerTask.ICallback callback) {
        // A base X gives X/zip/version.json; a null or invalid base uses the built-in base URL
        // instead.
        String url = getZipBaseUrl(baseUrl).concat("/")
                .concat(ResourceConstants.RESOURCE.VERSION_FILE.NAME);

        new ReadVersionJsonFromServerTask(url, callback).execute();
    }

    private void updateResourceFromServer(String baseUrl, String version,
                                          DownloadResourceAndUnzipTask.IUpdateResourceCallback callback) {
        // A base X with version 7.0.1 gives X/zip/resources_7.0.1.zip.
        String url = getZipBaseUrl(baseUrl).concat("/")
                .concat(ResourceConstants.RESOURCE.ZIP_FILE.PREFIX)
                .concat(version)
                .concat(ResourceConstants.RESOURCE.ZIP_FILE.EXT);
        new DownloadResourceAndUnzipTask(url, mDownloadDir, callback).execute();
    }

    /**
     * resource_path is left out when it is invalid, which is the null path that updateResource
     * later reads back. Returns whether ResourceUtil.writeFile succeeded.
     */
    private boolean writeVersionAndResourcePathToFile(String version, String resourcePath) {
        ByteArrayInputStream is = null;
        boolean result = false;
        try {
            JSONObject json = new JSONObject();
            json.put(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION, version);
            if (Util.isStringValid(resourcePath)) {
                json.put(ResourceConstants.RESOURCE.VERSION_FILE.KEY_RESOURCE_PATH, resourcePath);
            }
            is = new ByteArrayInputStream(json.toString().getBytes("UTF-8"));
            if (ResourceUtil.writeFile(is, mVersionFile)) {
                result = true;
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
        } finally {
            Util.closeQuietly(is);
        }
        return result;
    }

    /**
     * Falls back to the built-in base whenever Util.isStringValid rejects the given base, then
     * appends /zip.
     */
    private String getZipBaseUrl(String resourceBaseUrl) {
        String baseUrl = ResourceConstants.URL.BASE;
        if (Util.isStringValid(resourceBaseUrl)) {
            baseUrl = resourceBaseUrl;
        }
        return baseUrl.concat("/").concat(ResourceConstants.URL.ZIP);
    }
}
