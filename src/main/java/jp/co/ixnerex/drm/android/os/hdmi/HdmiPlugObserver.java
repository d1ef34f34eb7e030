/*
 * Lets a subclass receive HDMI plug changes from an HdmiRegistry, through a package-private
 * PlugStateListener kept in a field that forwards each change.
 */
package jp.co.ixnerex.drm.android.os.hdmi;

public abstract class HdmiPlugObserver implements OnPlugStateChangedListener {

    /**
     * The same instance must be passed to register and unregister. Keeping it in a field also
     * keeps it alive, because Android's SharedPreferences holds change listeners only weakly.
     */
    private final HdmiRegistry.PlugStateListener listener =
            new HdmiRegistry.PlugStateListener() {
                @Override
                public void onPlugStateChanged(boolean hdmiPlugged) {
                    HdmiPlugObserver.this.onPlugStateChanged(hdmiPlugged);
                }
            };

    @Override
    public abstract void onPlugStateChanged(boolean hdmiPlugged);

    public void register(HdmiRegistry reg) {
        reg.registerListener(listener);
    }

    public void unregister(HdmiRegistry reg) {
        reg.unregisterListener(listener);
    }

}
