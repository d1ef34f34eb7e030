/*
 * Shows the stored push-notification history as a list, with an empty-state message when there is
 * nothing to show. onActivityCreated refreshes PushHistoryManager, reads its items and gives that
 * list to PushHistoryItemAdapter. Each bound ItemViewHolder reports row taps and deletes to the
 * adapter. The adapter updates its list and passes the item to the fragment's listener, which
 * records the change through PushHistoryManager. Views are bound in onCreateView and released in
 * onDestroyView through the same Unbinder.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.push.PushHistoryManager;
import com.lanretix.pass.launcher.ui.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TabPushHistoryFragment extends TabBaseFragment {
    /**
     * Null until onCreateView binds the views, which is why onDestroyView checks it.
     */
    @Nullable
    private Unbinder unbinder;

    @Override
    protected void onInsetsChanged(int systemLeft, int systemRight) {
        // mTitleView is only set while views are bound, so insets that arrive before onCreateView
        // or after unbind are ignored.
        if (mTitleView != null) {
            mTitleView.applyInsets(systemLeft, systemRight);
        }
    }

    /**
     * Holds the spacer after the last item. It carries no data, so onBindViewHolder leaves it
     * untouched.
     */
    static class DummyItemViewHolder extends RecyclerView.ViewHolder {
        DummyItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public interface Listener {
            void onDeleted(int p);
            void onItemClicked(int p);
        }

        @BindView
        TextView mMessageView;
        @BindView
        TextView mTimeView;

        /**
         * Replaced on every bind, because a recycled holder must report events for the item it now
         * shows. Taps before the first bind are dropped.
         */
        @Nullable
        private Listener listener;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setListener(Listener listener) {
            this.listener = listener;
        }

        @OnClick
        void onDelete() {
            if (listener != null) {
                // getLayoutPosition() is the row as currently laid out; the adapter finds the
                // removed position from the bound item itself.
                listener.onDeleted(getLayoutPosition());
            }
        }

        @OnClick
        void onClick() {
            if (listener != null) {
                listener.onItemClicked(getLayoutPosition());
            }
        }
    }

    public static class PushHistoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The ordinals are the view-type ints: Item is 0 and Dummy is 1.
         */
        private enum ViewType {
            Item,
            Dummy
        }

        public interface Listener {
            void onItemDeleted(PushHistoryManager.Item item);
            void onItemClicked(PushHistoryManager.Item item);
        }

        /**
         * The same list object that onActivityCreated got from PushHistoryManager.getItems.
         * Deletes remove from it, so its size drives getItemCount.
         */
        @NonNull
        private final List<PushHistoryManager.Item> items;
        @NonNull
        private final Listener listener;

        /**
         * Resolved once here rather than on every bind.
         */
        private final int textColor;
        private final int alreadyReadTextColor;

        PushHistoryItemAdapter(@NonNull Context context, @NonNull List<PushHistoryManager.Item> items, @NonNull Listener listener) {
            this.items = items;
            this.listener = listener;

            textColor = ContextCompat.getColor(context, R.color.push_history_text);
            alreadyReadTextColor = ContextCompat.getColor(context, R.color.push_history_already_read_text);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewType.Item.ordinal()) {
                View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_push_history_item, parent, false);
                return new ItemViewHolder(layout);
            } else {
                // Empty spacer shown after the last item
                View dummy = new View(parent.getContext());
                dummy.setMinimumHeight(parent.getContext().getResources().getDimensionPixelSize(R.dimen.osusume_margin_large));
                return new DummyItemViewHolder(dummy);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;

                // Only holders for positions below items.size() are ItemViewHolders, so this index
                // is in range.
                PushHistoryManager.Item item = items.get(position);
                viewHolder.mMessageView.setText(item.message);
                // item.time is read as milliseconds since the epoch and formatted as
                // year/month/day in the device's default time zone.
                String dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(new Date(item.time));
                viewHolder.mTimeView.setText(dateStr);
                // Both branches set a colour, so a recycled holder never keeps the previous item's
                // colour.
                if (item.read) {
                    viewHolder.mMessageView.setTextColor(alreadyReadTextColor);
                } else {
                    viewHolder.mMessageView.setTextColor(textColor);
                }

                viewHolder.setListener(new ItemViewHolder.Listener() {
                    @Override
                    public void onDeleted(int p) {
                        // The item is found again instead of trusting p. If it is already gone,
                        // for example after an earlier delete of the same row, nothing happens.
                        int index = items.indexOf(item);
                        if (index < 0) {
                            return;
                        }
                        // The list is shrunk before notifying. With 3 items, deleting index 1
                        // leaves a size of 2 and a count of 3, and then notifyItemRemoved(1) runs.
                        items.remove(index);
                        listener.onItemDeleted(item);
                        notifyItemRemoved(index);
                    }

                    @Override
                    public void onItemClicked(int position) {
                        listener.onItemClicked(item);
                        item.read = true;
                        notifyItemChanged(position);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // For 3 items getItemCount is 4: positions 0 to 2 are Item and position 3 is the Dummy
            // spacer.
            if (position < items.size()) {
                return ViewType.Item.ordinal();
            } else {
                return ViewType.Dummy.ordinal();
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the spacer, so an empty list still counts 1.
            return items.size() + 1;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_push_history, container, false);
        this.unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTitleView.setTitle(R.string.push_history_title);
        mTitleView.setMenuButtonVisibility(!isMenuButtonHidden());
        mTitleView.setOnClickListener(new CommonTitleView.OnClickListener() {
            @Override
            public void onBackClick() {
                AnalyticsUtility.GA.sendEvent(TabPushHistoryFragment.this.getActivity().getApplicationContext(), "共通処理_" + TabPushHistoryFragment.this.getScreenName(), "【ヘッダー】戻る", "");
                TabPushHistoryFragment.this.goBack();
            }

            @Override
            public void onMenuClick() {
                if (TabPushHistoryFragment.this.getActivity() instanceof MainActivity) {
                    ((MainActivity) TabPushHistoryFragment.this.getActivity()).openMenu();
                }
            }

            @Override
            public void onSubButtonClick() {
            }

            @Override
            public void onExtraButtonClick() {
            }
        });

        // Refreshed before getItems so that the list shows the latest stored history.
        PushHistoryManager.refresh(getContext());

        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<PushHistoryManager.Item> items = PushHistoryManager.getItems(getContext());
        // This sets only the initial state. After this, only onItemDeleted switches to the empty
        // message.
        if (items.isEmpty()) {
            mEmptyMessageView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyMessageView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        PushHistoryItemAdapter adapter = new PushHistoryItemAdapter(getContext(), items, new PushHistoryItemAdapter.Listener() {
            @Override
            public void onItemDeleted(PushHistoryManager.Item item) {
                // When the count returned by remove is 0, the list is hidden and the empty message
                // is shown.
                int count = PushHistoryManager.remove(getContext(), item);
                if (count == 0) {
                    mEmptyMessageView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClicked(PushHistoryManager.Item item) {
                // The link is opened and the read state is stored in the manager. The adapter sets
                // item.read locally after this returns.
                TabPushHistoryFragment.this.openLink(item.getLink(), null);
                PushHistoryManager.markAsRead(getContext(), item);
            }
        });
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers the case where onCreateView never bound views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @BindView
    CommonTitleView mTitleView;

    @BindView
    RecyclerView mListView;

    @BindView
    TextView mEmptyMessageView;

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is sent on every resume, labelled with getScreenName.
        AnalyticsUtility.GA.sendScreenView(getContext(), getScreenName());
    }

    @Override
    public String getScreenName() {
        return "通知履歴画面";
    }
}
