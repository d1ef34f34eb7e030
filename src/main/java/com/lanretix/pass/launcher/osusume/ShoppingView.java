/*
 * Builds a vertical shopping section from one item and routes every tap to a single listener.
 * Children are appended in a fixed order: a point view first, then an optional campaign banner
 * strip, then one contents view per available shelf, then one combined contents view for the
 * item's extra contents. Later calls find children by type. Wallet updates go to the point view,
 * refresh and release go to the contents views, and impression checks go to any child that
 * implements ISendImpressionLog. The listener saved by bindItem is reused by updateWallet, so
 * bindItem has to run first.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.osusume.CampaignBannerResponse;
import com.lanretix.pass.launcher.http.shopping.WowmaShelfData;
import com.lanretix.pass.launcher.http.wallet.WalletInquiryResponse;

public class ShoppingView extends LinearLayout implements ISendImpressionLog {
    public interface Listener {
        void onLinkClick(String url);

        void onBannerClick(final CampaignBannerResponse.CampaignBanner campaignBanner);

        void onFirstShown();
    }

    /**
     * Set in bindItem. updateWallet takes a method reference on it, and a method reference on a
     * null receiver throws NullPointerException, so updateWallet needs a prior bindItem.
     */
    private Listener listener;

    /**
     * Records whether onFirstShown has been reported. Only resetImpressionLog clears it, so the
     * callback fires once per reset cycle.
     */
    private boolean impressionLogged = false;

    public ShoppingView(final Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends children and never removes existing ones. item.getShelfData() must be non-null,
     * because it is iterated without the null check applied to the banner list and the contents.
     */
    void bindItem(final ShoppingItem item, @NonNull final Listener listener) {
        this.listener = listener;

        {
            // The point view is always added, so after bindItem updateWallet can find a
            // ShoppingPointView to rebind.
            final ShoppingPointView view = new ShoppingPointView(getContext());
            view.bind(item.getWalletInquiry(), item.isEnabled(), listener::onLinkClick);
            addView(view);
        }

        // No banner view is created when the list is null or empty, so the shelves follow the
        // point view directly.
        if (item.getBannerList() != null && !item.getBannerList().isEmpty()) {
            final CampaignBannerContentsView view = new CampaignBannerContentsView(getContext());
            view.setBanners(item.getBannerList(), listener::onBannerClick);
            addView(view);
        }

        // Item links and "more" links both go to onLinkClick, so the host receives only the URL
        // and not which kind of link was tapped.
        final ShoppingContentsView.Listener contentsListener = new ShoppingContentsView.Listener() {
            @Override
            public void onItemLinkClick(final String url) {
                listener.onLinkClick(url);
            }

            @Override
            public void onMoreLinkClick(final String url) {
                listener.onLinkClick(url);
            }
        };

        for (WowmaShelfData wowmaShelfData : item.getShelfData()) {
            // Shelves whose isAvailable is false produce no view, so the child count can be
            // smaller than the number of shelves.
            if (wowmaShelfData.isAvailable()) {
                final ShoppingContentsView view = new ShoppingContentsView(getContext());
                view.setContents(wowmaShelfData.id, wowmaShelfData.title, wowmaShelfData.contents, wowmaShelfData.moreUrl, contentsListener);
                addView(view);
            }
        }

        if (item.getContents() != null && !item.getContents().isEmpty()) {
            // apply multiple contents to one view
            final ShoppingContentsView view = new ShoppingContentsView(getContext());
            // This combined view has a fixed tag id and a title from a string resource, unlike the
            // shelf views, which take their id and title from the shelf data.
            view.setContents(R.id.shopping_tag_au_pay,
                    getContext().getString(R.string.top_shopping_au_pay),
                    item.getContents(),
                    "https://shop.example/tag/2/355",
                    contentsListener);
            addView(view);
        }
    }

    /**
     * Rebinds the first ShoppingPointView child and stops there. It returns false when there is
     * none, for example before bindItem, so the caller can tell that nothing was updated.
     */
    boolean updateWallet(final WalletInquiryResponse response, boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ShoppingPointView) {
                ((ShoppingPointView) child).bind(response, enabled, listener::onLinkClick);
                return true;
            }
        }
        return false;
    }

    @Override
    public void sendImpressionLog(final Rect parent) {
        if (!impressionLogged) {
            if (null != listener) {
                listener.onFirstShown();
            }
        }

        impressionLogged = true;
        // Hit rect of this view in its parent's coordinates. Children's rects are shifted into the
        // same space below.
        final Rect shoppingViewRect = new Rect();
        getHitRect(shoppingViewRect);

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View view = getChildAt(i);
            if (view instanceof ISendImpressionLog) {
                final Rect childRect = new Rect(); // used for relative location
                view.getHitRect(childRect);
                // A child's hit rect is relative to this view. Example: a child whose top is 200,
                // inside this view whose top is 500, gives childRect.top 700, and that value is
                // then compared against parent.
                childRect.offset(shoppingViewRect.left, shoppingViewRect.top);
                final boolean intersects = Rect.intersects(parent, childRect);
                // Children overlapping the visible area log their impressions. Those outside are
                // reset, so they log again when they are scrolled back in.
                if (intersects) {
                    ((ISendImpressionLog) view).sendImpressionLog(shoppingViewRect);
                } else {
                    ((ISendImpressionLog) view).resetImpressionLog();
                }
            }
        }
    }

    @Override
    public void resetImpressionLog() {
        // The flag and every logging child are cleared, so the next sendImpressionLog reports
        // onFirstShown again.
        impressionLogged = false;

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View view = getChildAt(i);
            if (view instanceof ISendImpressionLog) {
                ((ISendImpressionLog) view).resetImpressionLog();
            }
        }
    }

    /**
     * Only contents views are refreshed. The point and banner views are left unchanged.
     */
    void refreshContents() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ShoppingContentsView) {
                ((ShoppingContentsView) child).refresh();
            }
        }
    }

    void releaseContents() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ShoppingContentsView) {
                ((ShoppingContentsView) child).release();
            }
        }
    }
}
