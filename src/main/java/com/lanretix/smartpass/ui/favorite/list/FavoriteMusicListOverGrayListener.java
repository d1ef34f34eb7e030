/*
 * Side bar listener whose onClick reads TabFavoriteMusicListFragment.Companion and always returns
 * false.
 */
package com.lanretix.smartpass.ui.favorite.list;

import com.lanretix.pass.launcher.sidebar.SideBarView;

public final class FavoriteMusicListOverGrayListener implements SideBarView.OnOverGrayListener {
    @Override
    public final boolean onClick() {
        TabFavoriteMusicListFragment.Companion companion = TabFavoriteMusicListFragment.Companion;
        return false;
    }
}
