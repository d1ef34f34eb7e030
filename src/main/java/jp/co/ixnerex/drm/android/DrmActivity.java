/*
 * Drives playback of DRM-packed content for a video screen and reports every outcome through the
 * sink. openUri either starts loading the source through SourceOpener or, once an input source
 * exists, reruns startPlayback for the same URI. startPlayback hands content without a content id
 * straight to the sink; otherwise it loads stored rights, asks for rights when they are missing or
 * invalid, refuses HDMI output when showProgress is set, spends one count, and serves the content
 * from a local DcfHttpServer given the record's key. close stops that server and the HDMI watcher.
 */
package jp.co.ixnerex.drm.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import jp.co.ixnerex.drm.android.dcfpack.DcfMetaHeader;
import jp.co.ixnerex.drm.android.dcfpack.DcfRawHeader;
import jp.co.ixnerex.drm.android.os.hdmi.HdmiPlugObserver;
import jp.co.ixnerex.drm.android.os.hdmi.HdmiRegistry;
import jp.co.ixnerex.drm.android.proxy.DcfHttpServer;
import jp.co.ixnerex.drm.android.proxy.DcfInputSource;
import jp.co.ixnerex.drm.android.proxy.InputBranch;
import jp.co.ixnerex.drm.android.pub.WsdAcquireRightsInteraction;
import jp.co.ixnerex.drm.android.pub.WsdVideoInteraction;
import jp.co.ixnerex.drm.android.pub.exceptions.AcquireRightsFailureException;
import jp.co.ixnerex.drm.android.pub.exceptions.HdmiOutputForbiddenException;
import jp.co.ixnerex.drm.android.pub.exceptions.SchemeNotSupportedException;
import jp.co.ixnerex.toolbox.util.TbLog;

public class DrmActivity implements WsdVideoInteraction.Facade {
    private static final String rightsAlreadyAcquiredKey =
            DrmActivity.class.getName() + ".is_rights_already_acquired";
    private static final String rightsCountDecrementedKey =
            DrmActivity.class.getName() + ".is_rights_count_decremented";
    private final TbLog log = TbLog.forOwner(this);
    final WsdVideoInteraction.Sink sink;
    final private Context appContext;
    private boolean rightsRequested;
    private HdmiPlugObserver hdmiPlugObserver;
    private boolean rightsCountDecremented;
    private DcfHttpServer httpServer;

    InputBranch inputBranch;
    DcfInputSource inputSource;
    Uri uri;
    WsdVideoInteraction.OpenParams openParams = WsdVideoInteraction.OpenParams.defaults;

    public DrmActivity(Context context, WsdVideoInteraction.Sink sink) {
        appContext = context;
        this.sink = sink;
    }

    /**
     * Rights are requested only once per instance and only when the flag is false: the first call
     * with false sends onRightsRequested, while a second call, or any call with true, reports
     * AcquireRightsFailureException.
     */
    private void requestRights(boolean forceShowProgress) {
        if ((forceShowProgress || rightsRequested) == false) {
            rightsRequested = true;
            String contentId = getContentId();
            String rightsIssuer = inputSource.getRawHeader().metaHeader
                    .getHeader(DcfMetaHeader.Key.RightsIssuer);
            sink.onRightsRequested(new WsdAcquireRightsInteraction.StartParam(contentId, rightsIssuer));
            return;
        }
        sink.onError(new AcquireRightsFailureException());
    }

    private HdmiRegistry createHdmiRegistry() {
        return new HdmiRegistry(appContext);
    }

    final void startPlayback(boolean progressiveDownload) {
        // With no content id there are no rights to check, so the original URI goes to the sink
        // unchanged, with the HDMI watcher still registered.
        if (getContentId() == null) {
            getHdmiPlugObserver().register(createHdmiRegistry());
            sink.onUriReceived(uri);
            return;
        }

        RightsStore.RightsRecord record = loadRightsRecord();
        if (record != null) {
            if (record.isValid() == false) {
                // The flag is openParams.autoPlay from openUri, so a non-autoplay open with
                // invalid rights reports failure at once, while an autoplay open asks for rights
                // once.
                requestRights(! progressiveDownload);
                return;
            }

            if (checkHdmiOutput(createHdmiRegistry().isPlugged())) {
                return;
            }

            // The flag makes one instance spend only one count across repeated startPlayback
            // calls; it is set only after a successful save, so a failed write is retried next
            // time. Example: count 3 is saved as 2, and replaying the same URI keeps 2. A null
            // count is left alone.
            if (rightsCountDecremented == false && record.getCount() != null) {
                record.setCount(record.getCount() - 1);
                try {
                    RightsStore rightsStore = new RightsStore(appContext);
                    rightsStore.save(getContentId(), record);
                    rightsCountDecremented = true;  // disable retry
                } catch (IOException e) {
                    // ignore errors
                }
            }

            httpServer = new DcfHttpServer(appContext, inputSource,
                    record.getKeyValue());
            httpServer.start();

            getHdmiPlugObserver().register(createHdmiRegistry());

            sink.onUriReceived(Uri.parse(httpServer.getUrl()));
        } else {
            requestRights(false);
        }
    }

    private HdmiPlugObserver getHdmiPlugObserver() {
        // Created lazily and kept, so register here and unregister in close act on the same
        // watcher.
        if (hdmiPlugObserver == null) {
            hdmiPlugObserver = new HdmiPlugWatcher();
        }
        return hdmiPlugObserver;
    }

    private final class HdmiPlugWatcher extends HdmiPlugObserver {
        @Override
        public final void onPlugStateChanged(boolean plugged) {
            // Ignores plug changes while no server is running, which includes the time after
            // close.
            if (httpServer != null) {
                checkHdmiOutput(plugged);
            }
        }
    }

    private boolean checkHdmiOutput(boolean plugged) {
        // Closing before reporting stops the server first; true tells startPlayback to stop there.
        if (plugged && openParams.showProgress) {
            closeQuietly();
            sink.onError(new HdmiOutputForbiddenException());
            return true;
        } else {
            return false;
        }
    }

    private String getContentId() {
        if (inputSource != null) {
            DcfRawHeader rawHeader = inputSource.getRawHeader();
            if (rawHeader != null) {
                return rawHeader.contentUri;
            }
        }
        return null;
    }

    /**
     * A read failure returns null, which startPlayback treats the same as having no rights.
     */
    private RightsStore.RightsRecord loadRightsRecord() {
        try {
            RightsStore store = new RightsStore(appContext);
            return store.load(getContentId());
        } catch (IOException e) {
            // ignore errors
        }
        return null;
    }

    public void closeQuietly() {
        close();
    }

    @Override
    public void openUri(Uri uri, WsdVideoInteraction.OpenParams params) {
        // close clears the branch and server but not inputSource or uri, so once a source is
        // loaded, any later open must pass that same URI or IllegalArgumentException is thrown.
        closeQuietly();
        openParams = (params != null) ? params : WsdVideoInteraction.OpenParams.defaults;

        // The value forwarded to SourceOpener and startPlayback is the autoPlay option.
        boolean showProgress = openParams.autoPlay;
        if (inputSource == null) {
            try {
                URI requestUri = new URI(uri.toString());
                inputBranch = new SourceOpener(this, appContext,
                        requestUri, uri, showProgress);
                inputBranch.load();
            } catch (URISyntaxException | SchemeNotSupportedException e) {
                sink.onError(e);
            }
        } else if (uri.equals(this.uri)) {
            startPlayback(showProgress);
        } else {
            throw new IllegalArgumentException("URI must be same.");
        }
    }

    @Override
    public boolean handleActivityResult(int resultCode, Intent data) {
        // Only ESCAPING, set when the user backs out of the rights page, returns false; every
        // other result returns true.
        switch (WsdAcquireRightsInteraction.ResultCode.fromInt(resultCode)) {
        case ESCAPING: {
            return false;
        }
        default:
        }
        return true;
    }

    @Override
    public void close() {
        inputBranch = null;
        // The field is cleared before shutdown so the HDMI watcher, which checks it, stops acting,
        // and a nested close does not shut the server down twice.
        DcfHttpServer serverToShutdown = httpServer;
        httpServer = null;
        if (serverToShutdown != null) {
            serverToShutdown.shutdown();
        }

        getHdmiPlugObserver().unregister(createHdmiRegistry());
    }
}
