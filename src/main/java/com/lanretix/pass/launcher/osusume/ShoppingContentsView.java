package com.lanretix.pass.launcher.osusume;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.ContentClickListener;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.analytics.AnalyticsEvent;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.integration.app.analytics.firebase.FirebaseAnalyticsEventProperty;
import com.lanretix.smartpass.feature.FeatureSettings;

import java.util.List;

/**
 * Shows a horizontal shelf of shopping Content items in a RecyclerView and sends one impression
 * event per item while it is on screen. trackVisibleImpressions logs the visible items and clears
 * the flag on the items just outside them, and resetImpressions lets the next pass log again.
 * impressionsSent sits between the two so that each pass runs once. Both read contents by list
 * position, and logImpression reads contentType, shelfName, shelfPosition and analyticsContext,
 * which must be set before tracking. The scroll position survives recreation through
 * RecyclerViewSaveState.
 */
@SuppressLint("NonConstantResourceId")
public final class ShoppingContentsView extends ShelfLinearLayout implements ImpressionTracker {
    public List<Content> contents;

    @NonNull
    public FeatureSettings featureToggles;

    public ContentType contentType;
    public String shelfName;
    public int shelfPosition;
    public AnalyticsContext analyticsContext;
    public final FrameLayout shelfContainer;
    public final RecyclerView contentList;

    public Parcelable recyclerState;
    /**
     * True after a tracking pass until resetImpressions clears it, which blocks repeated passes.
     */
    public boolean impressionsSent;

    public interface AnalyticsContext {}

    /**
     * Coupon selects the fixed coupon labels in logImpression, while Api uses shelfName and empty
     * click labels.
     */
    public enum ContentType {
        Coupon("ショッピングをお得に"),
        Api("API連携");

        final String log;

        ContentType(String log) {
            this.log = log;
        }
    }

    public interface ShelfCallback {
    }

    public enum AffId {
        NONE(null);

        private final String idValue; // aff_id付加時に使用する値 - null指定で無効値

        AffId(final String idValue) {
            this.idValue = idValue;
        }

        /**
         * Returns null for a null url, and returns the url unchanged when idValue is null, as it
         * is for NONE. Otherwise it adds an aff_id query parameter holding idValue and keeps the
         * existing parameters.
         */
        public String appendAffId(@Nullable final String url) {
            if (url == null) {
                return null;
            }

            if (idValue == null) {
                return url;
            }

            return Uri.parse(url).buildUpon().appendQueryParameter("aff_id", idValue).build().toString();
        }
    }

    public ShoppingContentsView(@NonNull Context context) {
        super(context, null, 0, 0);

        // Hilt field injection
        if (!injected) {
            injected = true;
            ((ShoppingContentsView_GeneratedInjector) generatedComponent()).injectShoppingContentsView(this);
        }

        this.impressionsSent = false;

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.background_silver_white);

        // The shelf layout is inflated into this view itself, so the findViewById calls below must
        // come after it.
        inflate(context, R.layout.shelf_horizontal_detail_shopping, this);

        shelfContainer = findViewById(R.id.horizontal_detail_shelf);
        contentList = findViewById(R.id.list);
        contentList.setLayoutManager(new LinearLayoutManager(RecyclerView.HORIZONTAL));
        contentList.i(new ShelfItemViewHolder.ItemSpaceDecoration(getContext()));
        contentList.j(new ShelfScrollListener(this));

        // 11 dp is converted to pixels for the current density and replaces only the top padding;
        // the other three sides keep the layout's values.
        int paddingTop = (int) Dimens.Companion.dpToPx(getContext(), 11.0F);
        contentList.setPadding(contentList.getPaddingLeft(), paddingTop, contentList.getPaddingRight(), contentList.getPaddingBottom());
    }

    /**
     * Does nothing unless a pass has run. Otherwise it clears every item's logged flag, so the
     * next trackVisibleImpressions logs whatever is visible then.
     */
    @Override
    public final void resetImpressions() {
        if (!impressionsSent) {
            return;
        }

        impressionsSent = false;
        for (Content content : contents) {
            content.setImpressionLog(false);
        }
    }

    @Override
    public final void trackVisibleImpressions(@Nullable Rect visibilityRect) {
        if (impressionsSent) {
            return;
        }

        // Set before the layout manager check, so a pass with no layout manager still counts as
        // done until the next reset.
        impressionsSent = true;

        LinearLayoutManager manager = (LinearLayoutManager) contentList.getLayoutManager();
        if (manager == null) {
            return;
        }

        final int firstVisible = manager.R0();
        final int lastVisible = manager.S0();
        // Scans one position past each end of the visible range. With firstVisible 2 and
        // lastVisible 4, positions 1 to 5 are visited: 2, 3 and 4 are logged, while 1 and 5 lose
        // their flag so they log again when scrolled back in. The positions -1 and contents.size()
        // are skipped by the bounds check.
        for (int i = firstVisible - 1; i <= lastVisible + 1; ++i) {
            if (i < 0 || i >= contents.size()) {
                continue;
            }

            Content content = contents.get(i);

            if (firstVisible <= i && i <= lastVisible) {
                // impression（まだawareされていなかった場合はaware）
                logImpression(content, i);
            } else {
                // undo log impression（次回、また表示されたときにawareするため）
                content.setImpressionLog(false);
            }
        }
    }

    public final void logImpression(Content content, int i) {
        // Each item is logged once until its flag is cleared. The flag is set even when no event
        // goes out because the Context or contentType is null.
        if (!content.isSendImpressionLog()) {

            // 分析情報の取得
            var context = analyticsContext;

            // ショッピング分析
            {
                // 分析を送信する
                var analytics = ((ShoppingAnalytics.ShelfContext) context);
                var contentType = this.contentType;
                var shelfName = this.shelfName;
                var shelfPosition = this.shelfPosition;
                // Positions sent to analytics start at 1, so list index 0 becomes content 1.
                var contentPosition = i + 1;
                {
                    Context c = analytics.outer.getContext();
                    if ((c != null) && (contentType != null)) {

                        // コンテンツ分析値を作る
                        var contentId = "" + content.id;
                        var brandId = content.brand_id;
                        var contentTitle = content.title;
                        var extraLink = content.link_outside;

                        // 分析内容を作成する
                        String shelf;
                        // Coupon shelves always use the fixed coupon shelf name and other shelves
                        // use shelfName, giving event names of the form ショッピング枠_<shelf>棚.
                        if (contentType == ContentType.Coupon) {
                            shelf = "ショッピングをお得に";
                        } else {
                            shelf = shelfName;
                        }
                        // For Coupon, the two label strings also carry shelfPosition and
                        // contentPosition, plus ext or int depending on link_outside. For example,
                        // shelf 2 and index 0 give 棚順2番目 and コンテンツ1番目. Api shelves send empty
                        // labels.
                        AnalyticsEvent shelfImpressionEvent =
                                new AnalyticsEvent(
                                        ("ショッピング枠" + "_" + shelf + "棚"),
                                        contentTitle, contentId, brandId,
                                        contentPosition);
                        // アナリティクスへ送信
                        AnalyticsUtility.ClickEventLogger.sendImpressionWithFlag(c,
                                "ホーム", (contentType == ContentType.Coupon) ? ShoppingAnalytics.Companion.joinLabel("ショッピング枠", "ショッピングをお得に棚", ("棚順" + shelfPosition + "番目"), "imp", ("コンテンツ" + contentPosition + "番目")) : "",
                                (contentType == ContentType.Coupon) ? ShoppingAnalytics.Companion.joinLabel("クーポン", extraLink ? "ext" : "int", "ブランドID" + brandId, "コンテンツID" + contentId, contentTitle) : "",
                                shelfImpressionEvent,
                                true);

                        // 分析作成
                        FirebaseAnalyticsEventProperty properties = FirebaseAnalyticsEventProperty.createForShoppingContent(content, contentPosition);

                        // Firebase分析
                        ShoppingAnalytics.Companion.getAnalytics(c).onShoppingOtokuniImp(FirebaseAnalyticsEventProperty.createForShoppingShelf(null, shelfPosition), properties);
                    }
                }
            }

            // impression済にする
            content.setImpressionLog(true);
        }
    }

    /**
     * Save RecyclerView state
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        // Stores the superclass state and the layout manager's Parcelable together in one
        // RecyclerViewSaveState.
        RecyclerViewSaveState state = new RecyclerViewSaveState(super.onSaveInstanceState());
        state.scrollState = contentList.getLayoutManager().l0();
        return state;
    }

    /**
     * Restore RecyclerView state
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // A state of any other type is ignored entirely, including its superclass part.
        if (state instanceof RecyclerViewSaveState) {
            RecyclerViewSaveState saveState = (RecyclerViewSaveState) state;
            super.onRestoreInstanceState(saveState.getSuperState());
            contentList.getLayoutManager().k0(saveState.scrollState);
        }
    }

    public static class RecyclerViewSaveState extends BaseSavedState {
        public Parcelable scrollState;

        public RecyclerViewSaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * This constructor should only be called via the system
         * in order to restore saved state.
         *
         * @param in
         */
        public RecyclerViewSaveState(Parcel in) {
            super(in);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass state. CREATOR reads in the same order, so the two must
            // stay in step.
            out.writeParcelable(scrollState, flags);
        }

        /**
         * Instantiate the RecyclerViewSaveState object from a Parcel
         */

        public static final Creator<RecyclerViewSaveState> CREATOR = new Creator<RecyclerViewSaveState>() {
            @Override
            public RecyclerViewSaveState createFromParcel(Parcel in) {
                RecyclerViewSaveState state = new RecyclerViewSaveState(in);
                // Read with this class's ClassLoader, after the constructor has consumed the
                // superclass part.
                state.scrollState = in.readParcelable(RecyclerViewSaveState.class.getClassLoader());
                return state;
            }

            @Override
            public RecyclerViewSaveState[] newArray(int size) {
                return new RecyclerViewSaveState[size];
            }
        };
    }

    /**
     * Adapter over the Content list it is given, which it holds by reference.
     */
    public static final class ContentAdapter extends RecyclerView.Adapter<ShelfItemViewHolder> {
        public final List<Content> contents;
        public final ItemListener itemListener;

        public ContentAdapter(
                List<Content> list,
                ContentItemListener itemListener
        ) {
            this.contents = list;
            this.itemListener = itemListener;
        }

        @NonNull
        @Override
        public final RecyclerView.B k(@NonNull RecyclerView parent, int viewType) {
            ShelfItemViewHolder.Type type = ShelfItemViewHolder.Type.HORIZONTAL_DETAIL_SHOPPING;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(type.getItemLayoutId(), parent, false);
            return new ShelfItemViewHolder(itemView);
        }

        @Override
        public final void j(int position, @NonNull RecyclerView.B viewHolder) {
            ShelfItemViewHolder holder = (ShelfItemViewHolder) viewHolder;
            // Each bind creates a new click listener carrying the position and this adapter.
            var listener = new ContentClickListener(position, this);
            holder.bind(contents.get(position), listener);
        }

        @Override
        public final int d() {
            return contents.size();
        }

        @Override
        public final int f(int position) {
            Content content = contents.get(position);
            // Coupons report view type 1 and all other content reports 0.
            return content.isCoupon() ? 1 : 0;
        }

        public interface ItemListener {
        }
    }
}
