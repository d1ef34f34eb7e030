package jp.co.ixnerex.drm.android.browser;

/**
 * Shows the acquiring dialog while the rights issuer's start page loads; the page's first load
 * replaces it with the page dialog.
 */
class LoadStartPageRunnable implements Runnable {

    private final AcquireRightsActivity activity;

    LoadStartPageRunnable(AcquireRightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.showDialog(4321201);
        }
    }
}
