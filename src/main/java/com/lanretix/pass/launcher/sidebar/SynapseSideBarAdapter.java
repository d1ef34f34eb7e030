package com.lanretix.pass.launcher.sidebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.base.VolleyHelper;

import jp.obnotia.galaxy.core.model.NotificationItem;

class SynapseSideBarAdapter extends SynapseListAdapter<SynapseSideBarAdapter.SideBarViewHolder> {
    static class SideBarViewHolder extends SynapseViewHolder {
        RelativeLayout layoutMain;
        TextView titleText;
        ImageView imageIcon;
        TextView notificationText;
        @Nullable
        ImageLoader.ImageContainer imageContainer;
        RelativeLayout badgeLayout;
        TextView badgeText;
        TextView copyrightText;

        public SideBarViewHolder(View itemView) {
            super(itemView);

            layoutMain = itemView.findViewById(R.id.sidebar_main_layout);
            imageIcon = itemView.findViewById(R.id.image_icon);
            titleText = itemView.findViewById(R.id.text_title);
            notificationText = itemView.findViewById(R.id.text_notification);
            badgeLayout = itemView.findViewById(R.id.side_bar_item_badge);
            badgeText = itemView.findViewById(R.id.text_side_bar_item_badge);
            copyrightText = itemView.findViewById(R.id.text_copyright);
        }
    }

    public SynapseSideBarAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public SideBarViewHolder createViewHolder(Context context, ViewGroup parent) {
        return createSideBarViewHolder(context, parent);
    }

    @Override
    public void bindViewHolder(SideBarViewHolder viewHolder, SynapseItem item) {
        bindSideBarViewHolder(viewHolder, item);
    }

    public SideBarViewHolder createSideBarViewHolder(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sidebar_item_synapse, parent, false);
        SideBarViewHolder viewHolder = new SideBarViewHolder(view);

        return viewHolder;
    }

    public void bindSideBarViewHolder(SideBarViewHolder viewHolder, SynapseItem item) {
        LogUtil.log("SynapseSideBarAdapter", "onBindViewHolder:item=" + item);
        NotificationItem notification = item.getFirstNotification();

        // Set visible on every bind so the row always shows.
        viewHolder.layoutMain.setVisibility(View.VISIBLE);

        // message
        if (notification != null) {
            viewHolder.notificationText.setText(notification.getText());
            viewHolder.notificationText.setVisibility(View.VISIBLE);
        } else {
            // Text is cleared as well as hidden so a recycled row never keeps the previous item's
            // message.
            viewHolder.notificationText.setText(null);
            viewHolder.notificationText.setVisibility(View.GONE);
        }

        // badge
        setBadgeVisibility(viewHolder, item.getNotificationCount());

        // title
        if (viewHolder.titleText != null) {
            viewHolder.titleText.setText(item.getDisplayName());
        }

        // icon
        if (viewHolder.imageContainer != null) {
            // Cancelling stops an older request from setting its icon on a row now showing another
            // item.
            viewHolder.imageContainer.cancelRequest();
            viewHolder.imageContainer = null;
        }
        // Cleared first so no stale icon remains while loading or when the item has no URL.
        viewHolder.imageIcon.setImageBitmap(null);
        if (item.getIconUrl() != null) {
            // Passed to ImageLoader.get as the maximum width and height the bitmap is scaled to.
            final int w = getContext().getResources().getDimensionPixelSize(R.dimen.sidebar_icon_width);
            final int h = getContext().getResources().getDimensionPixelSize(R.dimen.sidebar_icon_height);
            final String iconUrl = item.getIconUrl();
            final ImageView imageIcon = viewHolder.imageIcon;

            SideBarImageCache cache = SideBarImageCache.getInstance(getContext());
            // The disk copy shows immediately; the network request below still runs.
            Bitmap bitmap = cache.loadBitmap(iconUrl);
            if (bitmap != null) {
                imageIcon.setImageBitmap(bitmap);
            }

            ImageLoader loader = VolleyHelper.getImageLoader(getContext());
            // Volley may call onResponse at once with isImmediate true and a null bitmap on a
            // memory-cache miss; the null check then leaves the disk bitmap in place.
            viewHolder.imageContainer = loader.get(iconUrl, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error only the disk copy is tried again.
                    SideBarImageCache cache = SideBarImageCache.getInstance(getContext());
                    Bitmap bitmap = cache.loadBitmap(iconUrl);
                    if (bitmap != null) {
                        imageIcon.setImageBitmap(bitmap);
                    }

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        imageIcon.setImageBitmap(response.getBitmap());

                        SideBarImageCache cache = SideBarImageCache.getInstance(getContext());
                        // Every non-null response is written back, memory-cache hits included.
                        cache.storeBitmap(iconUrl, response.getBitmap());
                    }
                }

            }, w, h);
        }

        if (viewHolder.copyrightText != null) {
            if (TextUtils.equals(item.getServiceName(), "disney_pass")) {
                viewHolder.copyrightText.setVisibility(View.VISIBLE);
                viewHolder.copyrightText.setText(R.string.side_bar_additional_disney_copyright);
            } else {
                viewHolder.copyrightText.setVisibility(View.GONE);
            }
        }
    }

    private void setBadgeVisibility(SideBarViewHolder viewHolder, int badgeCount) {
        // Zero or negative hides the badge; any positive count gets the same badge_1 background,
        // and the count itself is not shown.
        if (badgeCount <= 0) {
            viewHolder.badgeLayout.setVisibility(View.GONE);
            return;
        }
        viewHolder.badgeLayout.setBackgroundResource(R.drawable.badge_1);
        viewHolder.badgeLayout.setVisibility(View.VISIBLE);
    }
}
