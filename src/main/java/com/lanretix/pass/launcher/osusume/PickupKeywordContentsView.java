/*
 * Shows one titled, horizontally scrolling row of content cards and logs an impression for each
 * card that comes into view. A caller binds either an arranged list through bindArranged or a
 * survey list through bindSurvey. Both store the title, rank and content list that the scroll
 * listener, sendImpressionLog and resetImpressionLog later read, so one of them must run before
 * any scroll or impression call. Each Content carries its own sent flag: logImpression sends once
 * and sets it, and the reset paths clear it so the card logs again when it reappears. saveState
 * and restoreState keep the row's scroll position across rebinding through RecyclerViewSaveState.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.ReproUtil;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.smartpass.SurveyResponse;
import com.lanretix.pass.launcher.http.smartpass.TopArranged;

import java.util.List;

public class PickupKeywordContentsView extends LinearLayout implements ISendImpressionLog {

    private static final String TAG = "PickupKeywordContentsView";

    /**
     * View ids assigned by bindArranged: rank 1 takes the first entry and rank 100 the last, so
     * each arranged row gets its own id, which Android's view state saving keys on. A rank outside
     * 1 to 100 throws ArrayIndexOutOfBoundsException.
     */
    private static int[] pickUpKeywordIds = new int[]{
            R.id.pick_up_keyword_id_1,
            R.id.pick_up_keyword_id_2,
            R.id.pick_up_keyword_id_3,
            R.id.pick_up_keyword_id_4,
            R.id.pick_up_keyword_id_5,
            R.id.pick_up_keyword_id_6,
            R.id.pick_up_keyword_id_7,
            R.id.pick_up_keyword_id_8,
            R.id.pick_up_keyword_id_9,
            R.id.pick_up_keyword_id_10,
            R.id.pick_up_keyword_id_11,
            R.id.pick_up_keyword_id_12,
            R.id.pick_up_keyword_id_13,
            R.id.pick_up_keyword_id_14,
            R.id.pick_up_keyword_id_15,
            R.id.pick_up_keyword_id_16,
            R.id.pick_up_keyword_id_17,
            R.id.pick_up_keyword_id_18,
            R.id.pick_up_keyword_id_19,
            R.id.pick_up_keyword_id_20,
            R.id.pick_up_keyword_id_21,
            R.id.pick_up_keyword_id_22,
            R.id.pick_up_keyword_id_23,
            R.id.pick_up_keyword_id_24,
            R.id.pick_up_keyword_id_25,
            R.id.pick_up_keyword_id_26,
            R.id.pick_up_keyword_id_27,
            R.id.pick_up_keyword_id_28,
            R.id.pick_up_keyword_id_29,
            R.id.pick_up_keyword_id_30,
            R.id.pick_up_keyword_id_31,
            R.id.pick_up_keyword_id_32,
            R.id.pick_up_keyword_id_33,
            R.id.pick_up_keyword_id_34,
            R.id.pick_up_keyword_id_35,
            R.id.pick_up_keyword_id_36,
            R.id.pick_up_keyword_id_37,
            R.id.pick_up_keyword_id_38,
            R.id.pick_up_keyword_id_39,
            R.id.pick_up_keyword_id_40,
            R.id.pick_up_keyword_id_41,
            R.id.pick_up_keyword_id_42,
            R.id.pick_up_keyword_id_43,
            R.id.pick_up_keyword_id_44,
            R.id.pick_up_keyword_id_45,
            R.id.pick_up_keyword_id_46,
            R.id.pick_up_keyword_id_47,
            R.id.pick_up_keyword_id_48,
            R.id.pick_up_keyword_id_49,
            R.id.pick_up_keyword_id_50,
            R.id.pick_up_keyword_id_51,
            R.id.pick_up_keyword_id_52,
            R.id.pick_up_keyword_id_53,
            R.id.pick_up_keyword_id_54,
            R.id.pick_up_keyword_id_55,
            R.id.pick_up_keyword_id_56,
            R.id.pick_up_keyword_id_57,
            R.id.pick_up_keyword_id_58,
            R.id.pick_up_keyword_id_59,
            R.id.pick_up_keyword_id_60,
            R.id.pick_up_keyword_id_61,
            R.id.pick_up_keyword_id_62,
            R.id.pick_up_keyword_id_63,
            R.id.pick_up_keyword_id_64,
            R.id.pick_up_keyword_id_65,
            R.id.pick_up_keyword_id_66,
            R.id.pick_up_keyword_id_67,
            R.id.pick_up_keyword_id_68,
            R.id.pick_up_keyword_id_69,
            R.id.pick_up_keyword_id_70,
            R.id.pick_up_keyword_id_71,
            R.id.pick_up_keyword_id_72,
            R.id.pick_up_keyword_id_73,
            R.id.pick_up_keyword_id_74,
            R.id.pick_up_keyword_id_75,
            R.id.pick_up_keyword_id_76,
            R.id.pick_up_keyword_id_77,
            R.id.pick_up_keyword_id_78,
            R.id.pick_up_keyword_id_79,
            R.id.pick_up_keyword_id_80,
            R.id.pick_up_keyword_id_81,
            R.id.pick_up_keyword_id_82,
            R.id.pick_up_keyword_id_83,
            R.id.pick_up_keyword_id_84,
            R.id.pick_up_keyword_id_85,
            R.id.pick_up_keyword_id_86,
            R.id.pick_up_keyword_id_87,
            R.id.pick_up_keyword_id_88,
            R.id.pick_up_keyword_id_89,
            R.id.pick_up_keyword_id_90,
            R.id.pick_up_keyword_id_91,
            R.id.pick_up_keyword_id_92,
            R.id.pick_up_keyword_id_93,
            R.id.pick_up_keyword_id_94,
            R.id.pick_up_keyword_id_95,
            R.id.pick_up_keyword_id_96,
            R.id.pick_up_keyword_id_97,
            R.id.pick_up_keyword_id_98,
            R.id.pick_up_keyword_id_99,
            R.id.pick_up_keyword_id_100,
    };

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView mTitleView;

    /**
     * Title and rank of the latest bind call; both are written into every impression label.
     */
    private String title = null;
    private int rank = 0;
    /**
     * List shared with the adapter; the impression loops index it with adapter positions, so a
     * bind call must set it before any scroll or sendImpressionLog, or those loops fail on a null
     * list.
     */
    private List<Content> contents;

    /**
     * Snapshot taken by saveState and consumed once by restoreState.
     */
    private Parcelable savedState;

    /**
     * Set by sendImpressionLog and cleared by resetImpressionLog, so a reset does nothing unless
     * impressions were sent since the last reset.
     */
    private boolean impressionActive = false;

    public PickupKeywordContentsView(Context context) {
        this(context, null);
    }

    public PickupKeywordContentsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickupKeywordContentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before ButterKnife.bind, because binding looks up
        // the title and recycler views inside it and throws if they are not there yet.
        View.inflate(context, R.layout.include_pickup_keyword_contents, this);
        setOrientation(VERTICAL);

        ButterKnife.bind(this);

        // Horizontal and not reversed, so adapter position 0 is the leftmost card and visible
        // positions grow to the right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        mRecyclerView.addItemDecoration(new ContentAdapter.HorizontalItemDecoration(contentMargin));

        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.pickup_keyword_margin_bottom);
        // Only bottom padding is set here; spacing between cards comes from the item decoration
        // added above.
        setPadding(0, 0, 0, bottomMargin);

        setBackgroundColor(Color.WHITE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx == 0) { //水平方向以外のスクロールの場合は無視する
                    return;
                }

                final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Visible range in adapter positions; when no card is laid out both are
                // RecyclerView.NO_POSITION (-1), so no index counts as visible and every card is
                // reset.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                LogUtil.e(TAG, "onScrolled first=" + first + ", last=" + last);
                // Walks the whole list, not only the laid-out cards: visible ones log, and the
                // flag keeps that to once, while all others are reset so they log again when
                // scrolled back. Example: first=1 and last=3 with five contents logs indexes 2 to
                // 4 and resets the contents at positions 0 and 4.
                for (int i = 0; i < contents.size(); i++) {
                    Content content = contents.get(i);
                    if ((first <= i) && (i <= last)) {
                        logImpression(getContext(), content, rank, title, i + 1);
                    } else {
                        resetImpression(content);
                    }
                }
            }
        });
    }


    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent's state and adds the layout manager's own state, which holds the row's
        // scroll position.
        Parcelable superState = super.onSaveInstanceState();
        RecyclerViewSaveState myState = new RecyclerViewSaveState(superState);
        myState.savedLayoutState = mRecyclerView.getLayoutManager().onSaveInstanceState();

        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a state built by onSaveInstanceState is unpacked: the super state goes back to the
        // parent and the layout state goes to the layout manager, which restores the scroll
        // position.
        if (state instanceof RecyclerViewSaveState) {
            RecyclerViewSaveState myState = (RecyclerViewSaveState) state;
            super.onRestoreInstanceState(myState.getSuperState());

            Parcelable savedLayoutState = myState.savedLayoutState;
            mRecyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
    }

    /**
     * Sends one impression event unless the content's flag says it was already sent, then sets the
     * flag so later scroll events skip the card until resetImpression clears it. Example: rank 2,
     * title X and index 3 give the event name 'ピックアップキーワード_imp_2大枠目_X_3小枠目' and the LogInfo label
     * 'ピックアップキーワード2大枠目'.
     */
    private void logImpression(Context context, Content content, int rank, String title, int index) {
        if (!content.isSendImpressionLog()) {
            // createLabelText yields both the event label and the coupon info that goes into
            // LogInfo.
            Pair<String, AnalyticsUtility.Mediba.CouponInfo> pair = content.createLabelText(getContext());
            String label = pair.first;
            AnalyticsUtility.Mediba.LogInfo logInfo = new AnalyticsUtility.Mediba.LogInfo("ピックアップキーワード" + rank + "大枠目", pair.second, index);
            AnalyticsUtility.Mediba.sendEvent(context, "ホーム", "ピックアップキーワード_imp_" + rank + "大枠目_" + title + "_" + index + "小枠目", label, logInfo);
            content.setImpressionLog(true);
        }
    }

    /**
     * Binds an arranged row: stores title and rank, shows the title and gives a new adapter the
     * arranged list, which the adapter caps at ten cards. It also sets this view's id from
     * pickUpKeywordIds, so rank must be 1 to 100.
     */
    public void bindArranged(int rank, @NonNull TopArranged arranged,
                             @NonNull OsusumeContentsView.OnItemClickListener listener) {
        LogUtil.e(TAG, "bindView arranged=" + arranged);
        this.title = arranged.title;
        this.rank = rank;

        mTitleView.setText(title);

        contents = arranged.arrangedList;
        ContentAdapter adapter = new ContentAdapter(title, rank, contents, false, listener);
        mRecyclerView.setAdapter(adapter);

        this.setId(pickUpKeywordIds[rank - 1]);
    }

    /**
     * Binds the survey row with a fixed title from resources. The adapter runs in survey mode,
     * which shows at most two cards, and the view gets the same id whatever the rank.
     */
    public void bindSurvey(int rank, @NonNull SurveyResponse surveyResponse,
                           @NonNull OsusumeContentsView.OnItemClickListener listener) {
        LogUtil.e(TAG, "bindView surveyResponse=" + surveyResponse);
        this.title = getResources().getString(R.string.top_au_recommend_title);
        this.rank = rank;

        mTitleView.setText(title);

        // The SurveyResponse object itself serves as the content list.
        this.contents = surveyResponse;

        ContentAdapter adapter = new ContentAdapter(title, rank, contents, true, listener);
        mRecyclerView.setAdapter(adapter);

        this.setId(R.id.pick_up_keyword_id_survey);
    }

    /**
     * Re-applies the snapshot from saveState once and then drops it, so a second call without a
     * new saveState does nothing.
     */
    public void restoreState() {
        if (savedState != null) {
            onRestoreInstanceState(savedState);
            savedState = null;
        }
    }

    /**
     * Keeps the current scroll state in a field rather than in the framework's state bundle; call
     * restoreState after rebinding to apply it.
     */
    public void saveState() {
        savedState = onSaveInstanceState();
    }

    @Override
    public void sendImpressionLog(Rect parentClipRect) {
        // Logs the cards the layout manager reports as visible and resets the neighbours just
        // outside that range.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Marks impressions as active so that a later resetImpressionLog actually runs.
        impressionActive = true;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        LogUtil.e(TAG, "sendImpressionLog first=" + first + ", last=" + last);
        // One item on each side of the visible range is reset as well
        for (int i = first - 1; i <= last + 1; i++) {
            // The bounds check drops first-1 when first is 0 and last+1 past the end. Example:
            // first=0 and last=2 with three contents visits -1 to 3 but only touches positions 0
            // to 2.
            if (i >= 0 && i < contents.size()) {
                Content content = contents.get(i);
                if ((first <= i) && (i <= last)) {
                    logImpression(getContext(), content, rank, title, i + 1);
                } else {
                    resetImpression(content);
                }
            }
        }
    }

    @Override
    public void resetImpressionLog() {
        // Returns early unless sendImpressionLog has run since the last reset.
        if (!impressionActive) {
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Resets positions from one before the first visible card through the last visible card.
        // Example: first=2 and last=4 resets positions 1 to 4.
        for (int i = first - 1; i < last + 1; i++) {
            if (i >= 0 && i < contents.size()) {
                resetImpression(contents.get(i));
            }
        }
        impressionActive = false;
    }

    /**
     * Clears a card's sent flag so its next visible pass logs again; null entries are skipped.
     */
    private void resetImpression(Content content) {
        if (content != null) {
            content.setImpressionLog(false);
        }
    }

    /**
     * Saved state that carries the layout manager's state next to the view's own state.
     */
    private static class RecyclerViewSaveState extends BaseSavedState {
        Parcelable savedLayoutState;

        public RecyclerViewSaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel wrote: super state first, then the layout state, which
         * is unparcelled with the class loader of LinearLayoutManager.
         */
        RecyclerViewSaveState(Parcel in) {
            super(in);
            savedLayoutState = in.readParcelable(LinearLayoutManager.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(savedLayoutState, flags);
        }

        /**
         * Parcelable requires this creator so the framework can rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<RecyclerViewSaveState> CREATOR
                = new Parcelable.Creator<RecyclerViewSaveState>() {
            public RecyclerViewSaveState createFromParcel(Parcel in) {
                return new RecyclerViewSaveState(in);
            }

            public RecyclerViewSaveState[] newArray(int size) {
                return new RecyclerViewSaveState[size];
            }
        };
    }

    /**
     * Adapter that creates one ContentPortraitView card per content and reports clicks with the
     * row's title and rank; it holds the same list reference as the outer view.
     */
    private static class ContentAdapter extends RecyclerView.Adapter {

        final String title;
        final int rank;

        final List<Content> contents;
        final OsusumeContentsView.OnItemClickListener clickListener;

        final boolean survey;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createContentHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindContent((ContentViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Caps the number of cards shown: survey rows show at most two, other rows at most
            // ten. Example: 15 arranged contents give 10, 3 survey contents give 2 and 4 arranged
            // contents give 4.
            if (survey && contents.size() > 2) {
                return 2;
            } else if (!survey && contents.size() >= 10) {
                return 10;
            }
            return contents.size();
        }

        private ContentAdapter(String title, int rank,
                               List<Content> contents, boolean survey,
                               OsusumeContentsView.OnItemClickListener clickListener) {

            this.title = title;
            this.rank = rank;
            this.contents = contents;
            this.clickListener = clickListener;
            this.survey = survey;
        }

        @NonNull
        public ContentViewHolder createContentHolder(@NonNull ViewGroup parent, int viewType) {
            // Builds the same card view for every position.
            ContentPortraitView contentPortraitView = new ContentPortraitView(parent.getContext());
            return new ContentViewHolder(contentPortraitView);
        }

        public void bindContent(@NonNull ContentViewHolder holder, int position) {
            // The click callback captures this position, so the reported index is position + 1.
            holder.bind(contents.get(position), (content) -> reportClick(position, content));
        }

        private void reportClick(int position, Content content) {
            // Example: rank 3, title T and position 0 give the label 'ピックアップキーワード_ct_3大枠目_T_1小枠目',
            // the second label 'ピックアップキーワード3大枠目' and index 1.
            String analyticsLabel = "ピックアップキーワード_ct_" + this.rank + "大枠目_" + title + "_" + (position + 1) + "小枠目";
            String mediBaLabel = "ピックアップキーワード" + this.rank + "大枠目";
            int index = position + 1;
            clickListener.onContentClick(content, analyticsLabel, mediBaLabel, index);

            // Tracked after the listener call, once per click.
            ReproUtil.trackEvent("CT_tagcloud");
        }

        private static class ContentViewHolder extends RecyclerView.ViewHolder {

            ContentViewHolder(@NonNull ContentPortraitView itemView) {
                super(itemView);
            }

            public void bind(Content content, ContentPortraitView.TopContentClickListener listener) {
                // On every bind this applies the card layout first, then sets the content and the
                // click listener; the instanceof check guards the casts.
                if (itemView instanceof ContentPortraitView) {
                    ((ContentPortraitView) itemView).applyCardLayout();
                    ((ContentPortraitView) itemView).setContent(content, listener);
                }
            }
        }

        /**
         * Gives every card left spacing and the last card right spacing as well, so each gap
         * between cards and both ends of the row are one spacing wide. Example: spacing 16 px and
         * three cards give a left offset of 16 on all three and a right offset of 16 only on the
         * third.
         */
        private static class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

            final int spacing;

            HorizontalItemDecoration(int spacing) {
                this.spacing = spacing;
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition can return NO_POSITION (-1). With no adapter, itemCount
                // stays 0, so -1 equals itemCount - 1 and that view gets spacing on both sides.
                final int position = parent.getChildAdapterPosition(view);
                final RecyclerView.Adapter adapter = parent.getAdapter();
                int itemCount = 0;
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                }

                if (position == itemCount - 1) {
                    outRect.set(spacing, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        }
    }
}
