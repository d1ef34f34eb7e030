package app.listeners;

import android.view.View;

import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.favorite.FavoriteSort;
import com.lanretix.pass.launcher.search.SearchView;
import com.zalleto.karuta.playback.sdk.PopupCardDialogFragment;

import kotlin.reflect.KProperty;

/**
 * Shared click listener. Id 0 and 1 have their own branches, and every other id uses the default
 * branch.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int id;

    public ClickDispatcher2(int id) {
        this.id = id;
    }

    // Each branch only reads static state of its class; nothing else happens on click.
    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                int favoriteSortStable = FavoriteSort.STABLE_PARAMS;
                return;
            case 1:
                int searchViewStable = SearchView.STABLE_PARAMS;
                // getClass throws NullPointerException if INSTANCE is null; otherwise the call has
                // no effect.
                LogUtil.INSTANCE.getClass();
                return;
            default:
                KProperty[] properties = PopupCardDialogFragment.bindingProperties;
                return;
        }
    }
}
