/*
 * Base class for fragments that routes messages through a pause-aware handler, so subclasses
 * receive them in handleMessage. The handler is bound to the fragment and resumed in onResume, and
 * paused in onPause. The separate paused flag behind isActive changes only through markPaused and
 * markResumed.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.PauseHandler;

public abstract class BaseFragment extends Fragment {
    private boolean destroyed;
    private boolean paused = false;
    private BasePauseHandler pauseHandler = new BasePauseHandler();

    /**
     * Returns false while the fragment has no host activity or the application is not initialized.
     */
    protected boolean isActivityReady() {
        if (getActivity() == null) {
            return false;
        }
        return SmapassApplication.isInitialized();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(getClass().getSimpleName(), "onResume");
        markResumed();
        // Rebinding on each resume points the handler at this fragment before it resumes.
        this.pauseHandler.setFragment(this);
        this.pauseHandler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(getClass().getSimpleName(), "onPause");
        this.pauseHandler.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info(getClass().getSimpleName(), "onDestroy");
        this.destroyed = true;
    }

    protected final boolean isActive() {
        return !this.paused;
    }

    protected final void markPaused() {
        this.paused = true;
    }

    protected final void markResumed() {
        this.paused = false;
    }

    /**
     * requireContext throws when the fragment is not attached; 0 is
     * PackageManager.PERMISSION_GRANTED.
     */
    protected boolean hasPermission(String permission) {
        Context context = requireContext();
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    protected void handleMessage(@NonNull Message msg) {
    }

    protected final void sendEmptyMessage(int what) {
        sendMessage(what, null);
    }

    protected final void sendMessage(int what, @Nullable Bundle bundle) {
        // Obtaining the message from pauseHandler targets it at that handler, and handleMessage
        // later receives it.
        Message msg = this.pauseHandler.obtainMessage(what);
        // The bundle is attached only when it is non-null.
        if (bundle != null) {
            msg.setData(bundle);
        }
        this.pauseHandler.sendMessage(msg);
    }

    static class BasePauseHandler extends PauseHandler {

        @Nullable
        protected BaseFragment fragment;

        BasePauseHandler() {
        }

        final void setFragment(@Nullable BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected final boolean shouldProcessMessage(@NonNull Message msg) {
            // Every message is accepted for processing.
            return true;
        }

        @Override
        protected final void processMessage(@NonNull Message msg) {
            // Messages that arrive while no fragment is bound are dropped.
            if (this.fragment != null) {
                this.fragment.handleMessage(msg);
            }
        }
    }
}
