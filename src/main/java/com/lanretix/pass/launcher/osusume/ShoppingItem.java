/*
 * Holds the data behind a shopping section: the wallet inquiry result, tag contents, shelf data,
 * campaign banners and an enabled flag. The constructor prepares the tag contents in place, first
 * filtering them through removeInvalidInfo and then sorting them. getContents therefore returns
 * the filtered, ordered list held by the same TagResponse. Shelf data is never null, while
 * contents, banners and the wallet inquiry can be.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.pass.launcher.http.osusume.CampaignBannerResponse;
import com.lanretix.pass.launcher.http.shopping.WowmaShelfData;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.smartpass.TagResponse;
import com.lanretix.pass.launcher.http.wallet.WalletInquiryResponse;

import java.util.Collections;
import java.util.Date;
import java.util.List;

class ShoppingItem implements OsusumeItem {
    @Nullable
    private List<CampaignBannerResponse.CampaignBanner> bannerList;
    @NonNull
    private List<WowmaShelfData> shelfList;
    @Nullable
    private WalletInquiryResponse walletInquiry;
    private final boolean enabled;
    @Nullable
    private TagResponse tagResponse;

    ShoppingItem(@NonNull Context context, @Nullable WalletInquiryResponse walletInquiryResponse, @Nullable TagResponse tagResponse, @Nullable List<WowmaShelfData> shelfList, @Nullable CampaignBannerResponse bannerResponse, boolean enabled, boolean hasWallet) {
        walletInquiry = walletInquiryResponse;
        if (tagResponse != null) {
            // Filtering comes before sorting, and both change the list inside the TagResponse that
            // was passed in.
            tagResponse.removeInvalidInfo(context, hasWallet);
            sortContents(tagResponse.contents);
        }
        this.tagResponse = tagResponse;
        // A null shelf list becomes an empty list, so getShelfData never returns null.
        this.shelfList = (shelfList == null) ? Collections.emptyList() : shelfList;
        this.bannerList = (bannerResponse != null) ? bannerResponse.getCampaignBannerList() : null;
        this.enabled = enabled;
    }

    // newest publish date first, then higher id first
    private void sortContents(@Nullable List<Content> list) {
        if (list == null) return;
        Collections.sort(list, (lhs, rhs) -> {
            Date lh = Content.parse(lhs.public_started);
            Date rh = Content.parse(rhs.public_started);
            int result = 0;
            // If either date fails to parse, dates are ignored and the ids decide. Example: equal
            // dates with ids 5 and 9 put 9 before 5.
            if (lh != null && rh != null) {
                result = rh.compareTo(lh);
            }
            if (result == 0) {
                if (lhs.id < rhs.id) {
                    result = 1;
                } else if (lhs.id > rhs.id) {
                    result = -1;
                }
            }
            return result;
        });
    }

    @NonNull
    public List<WowmaShelfData> getShelfData() {
        return shelfList;
    }

    List<Content> getContents() {
        // Returns null when no tag response was given.
        return (tagResponse != null) ? tagResponse.contents : null;
    }

    WalletInquiryResponse getWalletInquiry() {
        return walletInquiry;
    }

    List<CampaignBannerResponse.CampaignBanner> getBannerList() {
        return bannerList;
    }

    boolean isEnabled() {
        return enabled;
    }
}
