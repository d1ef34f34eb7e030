/*
 * Clickable "more" tile built in code: it inflates its own layout into itself, binds it, draws a
 * rounded-corner foreground on top, and reports a tap anywhere on the tile to a Listener.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;

public class MoreView extends FrameLayout
{
    public MoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ButterKnife.bind(inflate(getContext(), R.layout.include_top_more_view, this));
        setForeground(AppCompatResources.getDrawable(getContext(), R.drawable.top_round_corner_foreground));
    }

    /**
     * Setting a new listener replaces the click handler, so only the latest Listener is told.
     */
    public void setListener(@NonNull final Listener listener) {
        setOnClickListener((notUsed) -> notifyMoreClick(listener, notUsed));
    }

    private static void notifyMoreClick(Listener listener, View notUsed) {
        listener.onMoreClick();
    }

    public interface Listener
    {
        void onMoreClick();
    }
}
