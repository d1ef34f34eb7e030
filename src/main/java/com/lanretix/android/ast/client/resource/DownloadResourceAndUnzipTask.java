/*
 * Downloads a zip archive from one URL on an AsyncTask background thread and unpacks its file
 * entries under a download directory. When it finishes, it reports SUCCESS or ERROR to an optional
 * callback from onPostExecute. doInBackground gets the stream from ResourceUtil.downloadUrl and
 * passes it to storeResourceFile. An IOException from either step turns the result into ERROR.
 * Files written before a failure stay on disk, and the callback's owner decides what happens to
 * the directory.
 */
package com.lanretix.android.ast.client.resource;

import android.os.AsyncTask;

import com.lanretix.android.ast.client.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*package*/ class DownloadResourceAndUnzipTask extends AsyncTask<Void, Void, ResourceConstants.ResourceResult> {

    private String mUrl;
    private String mDownloadDir;
    private IUpdateResourceCallback mCallback;

    /*package*/ interface IUpdateResourceCallback {
        void onResult(ResourceConstants.ResourceResult result);
    }

    /*package*/ DownloadResourceAndUnzipTask(String url, String downloadDir, IUpdateResourceCallback callback) {
        mUrl = url;
        mDownloadDir = downloadDir;
        mCallback = callback;
    }

    /**
     * Writes each zip entry into a file under mDownloadDir and creates parent directories as
     * needed. Directory entries are skipped because creating a file's parents already builds the
     * folders. Each entry is read until ZipInputStream returns -1, which marks the end of that
     * entry, not of the archive.
     */
    private void storeResourceFile(InputStream zipIs) throws IOException {
        ZipInputStream zis = new ZipInputStream(zipIs);
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                // The entry name is joined to the directory by plain concatenation, so a name such
                // as ../x is caught only by the canonical-path check below. Its trailing separator
                // also stops a sibling such as download2 from passing as a prefix match of
                // download.
                File file = new File(mDownloadDir + "/" + ze.getName());
                if (ze.isDirectory()) {
                    continue;
                }

                // Skip entries that would end up outside the download directory
                if (!file.getCanonicalPath().startsWith(
                        new File(mDownloadDir).getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (file.getParent() != null) {
                    new File(file.getParent()).mkdirs();
                }

                FileOutputStream fout = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while((count= zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    // Closing in finally releases the file even when a write fails, while the
                    // IOException still reaches doInBackground and becomes ERROR.
                    Util.closeQuietly(fout);
                }
            }
            zis.closeEntry();
        } finally {
            Util.closeQuietly(zis);
        }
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
            storeResourceFile(is);
        } catch (IOException e) {
            result = ResourceConstants.ResourceResult.ERROR;
        } finally {
            Util.closeQuietly(is);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResourceConstants.ResourceResult result) {
        // With no callback the result is simply dropped.
        if (mCallback != null) {
            mCallback.onResult(result);
        }
    }
}
