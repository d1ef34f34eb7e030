/*
 * Shows the user's point-program stage as an icon and text, with an optional badge. bind takes the
 * resource for the response's stage info, falls back to the program's error resource, and hides
 * the whole view when there is no point program or no resource. The badge appears only for a stage
 * resource, and only once the stored deadline has passed and the program returns a badge range for
 * the current time. A tap reports the click with the badge state, hides the badge and stores a
 * deadline parsed from the range's end. The child views are bound in onFinishInflate, so bind must
 * come after inflation.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.osusume.StageResponse;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.Calendar;

public class StageInfoView extends FrameLayout {

    public interface OnClickListener {
        void onClick(@Nullable String url, StageResponse stageResponse, boolean isBadgeVisible);
    }

    /**
     * These view fields are assigned by ButterKnife in onFinishInflate and are null until then.
     */
    @BindView(R.id.image_stage_icon)
    ImageView mImageStageIcon;
    @BindView(R.id.text_stage)
    TextView mTextStage;
    @BindView(R.id.image_badge)
    View mImageBadge;
    /**
     * Reassigned only when the stored deadline has passed, so otherwise it keeps the value from an
     * earlier bind or stays null. Its second element is the "ddHHmm" end used as the deadline on
     * click.
     */
    @Nullable
    private Pair<String, String> badgeRange = null;

    public StageInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    void bind(@NonNull StageResponse stageResponse, OnClickListener listener) {
        VersionResponse.PointProgram pointProgram = PreferenceUtil.getPointProgram(getContext());
        if (pointProgram == null) {
            setVisibility(View.GONE);
            return;
        }

        VersionResponse.PointProgram.Resource resource = null;
        boolean isGoodResource = false;
        StageResponse.StageInfo stageInfo = stageResponse.getStageInfo();
        if (stageInfo != null) {
            resource = pointProgram.getResource(stageInfo);
            isGoodResource = true;
        }

        // Falls back when there is no stage info or no resource for it. isGoodResource then
        // becomes false, which disables the badge logic below.
        if (resource == null) {
            resource = pointProgram.getErrorResource();
            isGoodResource = false;
        }

        if (resource == null) {
            setVisibility(View.GONE);
            return;
        }

        setImage(resource.getIconUrl());
        mTextStage.setText(resource.getText());

        setOnClickListener((v) -> {
            // The listener receives the badge state from before the tap; the badge is hidden only
            // after this call.
            listener.onClick(pointProgram.getLink(), stageResponse, isBadgeVisible());

            setBadgeVisible(false);
            if (null != badgeRange) {
                long deadline = parseDeadline(badgeRange.second);
                PreferenceUtil.setBadgeDeadline(getContext(), deadline);
            }
        });

        // Hiding the badge first keeps a rebind from leaving a badge shown by an earlier call.
        setBadgeVisible(false);
        if (isGoodResource) {
            // the badge stays hidden until the stored deadline has passed
            long badgeDeadline = PreferenceUtil.getBadgeDeadline(getContext());
            long now = System.currentTimeMillis();
            // A deadline equal to the current time counts as passed.
            if (badgeDeadline <= now) {
                badgeRange = pointProgram.getBadgeDatetime(now);
                if (null != badgeRange) {
                    setBadgeVisible(true);
                }
            }
        }
    }

    /**
     * A null URL clears the icon. On a load error the previous bitmap stays and only a debug log
     * is written.
     */
    private void setImage(@Nullable String url) {
        if (url == null) {
            mImageStageIcon.setImageBitmap(null);
            return;
        }

        final ImageLoader loader = VolleyHelper.getImageLoader(getContext());
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                final Bitmap bitmap = response.getBitmap();
                // Volley's ImageLoader can call onResponse immediately with a null bitmap while
                // the image is still loading, so only a real bitmap replaces the icon.
                if (bitmap != null) {
                    mImageStageIcon.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("StageInfoView", "onErrorResponse: error=" + error);
            }
        });
    }

    // day is in the form "ddHHmm" within the current month
    private long parseDeadline(@NonNull String day) {
        // Expects at least six digits, otherwise substring or parseInt throws. Example: "251430"
        // gives the 25th of the current month and year at 14:30:59.999. The seconds and
        // milliseconds are set so the deadline covers the whole minute.
        int date = Integer.parseInt(day.substring(0, 2));
        int hour = Integer.parseInt(day.substring(2, 4));
        int minute = Integer.parseInt(day.substring(4, 6));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    private void setBadgeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the badge's layout space, so the surrounding content
        // does not shift.
        mImageBadge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isBadgeVisible() {
        // The badge's visibility is its only stored state, and the click handler reads it.
        return mImageBadge.getVisibility() == View.VISIBLE;
    }
}
