/*
 * Keeps one process-wide registry of permission state listeners, each tied to the package that
 * added it. permissionStateChange delivers a new state to the matching listeners by posting each
 * callback to the main thread. Every method locks the instance, so add, remove and notify may be
 * called from any thread.
 */
package com.lanretix.android.klop;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The permission state listeners of the applications in this process, by package. */
final class KLoPLibStateListener {

    private static final KLoPLibStateListener INSTANCE = new KLoPLibStateListener();

    private static final class Entry {
        final KLoPLib.permissionStateListener mListener;
        final String mPackageName;

        Entry(KLoPLib.permissionStateListener listener, String packageName) {
            mListener = listener;
            mPackageName = packageName;
        }
    }

    /**
     * Duplicates are kept: adding the same listener twice yields two entries and two onChange
     * calls for each matching state change.
     */
    private final List<Entry> mEntries = new ArrayList<Entry>();
    /**
     * The handler is bound to the main looper, so it works no matter which thread first loads the
     * class.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private KLoPLibStateListener() {
    }

    static KLoPLibStateListener getInstance() {
        return INSTANCE;
    }

    synchronized void addPermissionStateListener(KLoPLib.permissionStateListener listener, String packageName) {
        if (listener != null) {
            mEntries.add(new Entry(listener, packageName));
        }
    }

    synchronized void removePermissionStateListener(KLoPLib.permissionStateListener listener) {
        // Walking backwards keeps the indexes still to be visited valid as entries are removed.
        // Every entry holding this exact listener object (compared by ==) goes.
        for (int i = mEntries.size() - 1; i >= 0; i--) {
            if (mEntries.get(i).mListener == listener) {
                mEntries.remove(i);
            }
        }
    }

    /** Tells the listeners of packageName the new state, on the main thread. */
    synchronized void permissionStateChange(String packageName, final int state) {
        Log.d("KLoPLibStateListener", "permissionStateChange() package=" + packageName + " state=" + state);
        for (final Entry entry : mEntries) {
            // An entry with a null package matches every package.
            if (entry.mPackageName == null || entry.mPackageName.equals(packageName)) {
                // The callback runs later, after the lock is released, so a listener may add or
                // remove listeners without deadlock.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.mListener.onChange(state);
                    }
                });
            }
        }
    }
}
