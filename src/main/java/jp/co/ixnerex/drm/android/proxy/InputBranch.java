/*
 * Picks a DcfInputSource from the URI scheme and loads its header, then reports the result to the
 * subclass through onLoadResult. File URIs read a local file, while http and https URIs fetch
 * remotely with a User-Agent built from the stored client ID. Any other scheme fails in the
 * constructor.
 */
package jp.co.ixnerex.drm.android.proxy;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.net.URI;

import jp.co.ixnerex.drm.android.pub.exceptions.LoadDcfHeaderFailureException;
import jp.co.ixnerex.drm.android.pub.exceptions.SchemeNotSupportedException;
import jp.co.ixnerex.drm.android.pub.utility.ClientIdStore;
import jp.co.ixnerex.drm.android.pub.utility.HttpUserAgent;
import jp.co.ixnerex.toolbox.util.TbLog;

public abstract class InputBranch {

    private final Context context;
    private final URI uri;

    public final DcfInputSource source;

    public InputBranch(Context context, URI uri) throws SchemeNotSupportedException {
        // Keeps the application context, so this object does not hold on to a shorter-lived
        // Activity or Service context.
        this.context = context.getApplicationContext();
        this.uri = uri;

        DcfInputSource src;
        String scheme = this.uri.getScheme();
        if ("file".equals(scheme)) {
            // File(URI) throws IllegalArgumentException for a file URI that has an authority, a
            // query or a fragment.
            File file = new File(this.uri);
            src = new FileInputSource(file);
        }
        else if ("http".equals(scheme) || "https".equals(scheme)) {
            String clientId = ClientIdStore.forContext(this.context).getClientId();
            HttpUserAgent httpUserAgent = new HttpUserAgent(this.context, clientId);
            src = new HttpInputSource(this.context, this.uri, httpUserAgent.getDefault());
        }
        else {
            throw new SchemeNotSupportedException(this.uri);
        }

        this.source = src;
    }

    /**
     * Returns the failure instead of throwing it, so both load paths can pass it straight to
     * onLoadResult; null means the header loaded.
     */
    final LoadDcfHeaderFailureException loadHeader() {
        try {
            source.open();
        }
        catch (Exception e) {
            TbLog.of(this);
            return new LoadDcfHeaderFailureException(uri, e);
        }

        return null;
    }

    public void load() {
        // Off the main thread the header loads synchronously, including on threads with no Looper,
        // where myLooper() is null. On the main thread the file or network read is handed to
        // HeaderLoadTask.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            onLoadResult(loadHeader());
            return;
        }

        new HeaderLoadTask(this).execute(this);
    }

    protected abstract void onLoadResult(LoadDcfHeaderFailureException exception);

    protected DcfInputSource createSource() {
        // The protected flag is read once, here, when the wrapper is created.
        return new DcfInputSourceWrapper(source, source.isProtected());
    }
}
