package jp.co.ixnerex.drm.android.browser;

/**
 * A download that is not rights ends no page load, so its progress dialogs are taken down here to
 * leave the web view in front.
 */
class ShowWebViewRunnable implements Runnable {

    private final AcquireRightsActivity activity;

    ShowWebViewRunnable(AcquireRightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.removeDialog(4321201);
            activity.removeDialog(4321202);
        }
    }
}
