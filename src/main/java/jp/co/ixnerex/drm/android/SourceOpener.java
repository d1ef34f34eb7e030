package jp.co.ixnerex.drm.android;

import android.content.Context;
import android.net.Uri;

import java.net.URI;

import jp.co.ixnerex.drm.android.proxy.InputBranch;
import jp.co.ixnerex.drm.android.pub.exceptions.LoadDcfHeaderFailureException;
import jp.co.ixnerex.drm.android.pub.exceptions.SchemeNotSupportedException;

/**
 * Loads the DCF header of the content a DrmActivity opens, then hands the source to it and starts
 * playback, or reports the failure to its sink.
 */
class SourceOpener extends InputBranch {

    private final DrmActivity activity;
    private final Uri uri;
    private final boolean progressiveDownload;

    SourceOpener(DrmActivity activity, Context context, URI requestUri, Uri uri, boolean progressiveDownload)
            throws SchemeNotSupportedException {
        super(context, requestUri);
        this.activity = activity;
        this.uri = uri;
        this.progressiveDownload = progressiveDownload;
    }

    @Override
    protected void onLoadResult(LoadDcfHeaderFailureException exception) {
        // A branch replaced by a later openUri or closed in the meantime reports nothing.
        if (activity.inputBranch != this) {
            return;
        }
        if (exception != null) {
            activity.sink.onError(exception);
            return;
        }
        activity.inputSource = source;
        activity.uri = uri;
        activity.startPlayback(progressiveDownload);
    }
}
