/*
 * Click handler for the category tiles of the search view's top section. The kind field fixed at
 * construction decides which CategoryType is reported to the stored listener, so one class serves
 * both tiles.
 */
package com.lanretix.pass.launcher.search;

import android.view.View;

import com.lanretix.smartpass.core.model.CategoryType;

public final class CategoryClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchView.CategoryTopViewHolder.OnClickCategoryTopListener listener;

    public CategoryClickListener(SearchView.CategoryTopViewHolder.OnClickCategoryTopListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 reports Video; every other value, negatives included, reports Music.
        switch (this.kind) {
            case 0:
                {
                    int defaultType = SearchView.CategoryTopViewHolder.DEFAULT_TYPE;
                    SearchView.CategoryTopViewHolder.OnClickCategoryTopListener onClickCategoryTopListener = this.listener;
                    // A null listener makes the click do nothing rather than throw.
                    if (onClickCategoryTopListener != null) {
                        onClickCategoryTopListener.onCategoryClick(CategoryType.Video);
                    }
                    break;
                }
            default:
                {
                    int defaultType = SearchView.CategoryTopViewHolder.DEFAULT_TYPE;
                    SearchView.CategoryTopViewHolder.OnClickCategoryTopListener musicListener = this.listener;
                    if (musicListener != null) {
                        musicListener.onCategoryClick(CategoryType.Music);
                    }
                    break;
                }
        }
    }
}
