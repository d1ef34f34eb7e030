/*
 * Shows one content card with a rounded-corner image, a title, a brand and two label slots, in one
 * of two styles. applyCardLayout gives a fixed-width rounded card, and setSquareView gives a white
 * card sized from a given width. setContent works as in the landscape card: it cancels any earlier
 * image load, starts a new one, rebuilds the label row and forwards taps to
 * TopContentClickListener. sendImpressionLog reports the content once, always as slot 1, until
 * resetImpressionLog clears the content's flag.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.smartpass.Label;
import com.lanretix.pass.launcher.ui.CornerRoundImageView;

/*
    エンタメ／イチオシコンテンツ
*/
public class ContentPortraitView extends FrameLayout implements ISendImpressionLog
{
    @BindView
    CornerRoundImageView mImageView;
    @BindView
    TextView mTitleView;
    @BindView
    TextView mBrandView;
    @BindView
    LinearLayout mLabelViewGroup;

    /**
     * Content last passed to setContent. The impression methods read it and do nothing while it is
     * null.
     */
    private Content content;
    /**
     * Pending image load, kept so that the next setContent can cancel it.
     */
    private ImageLoader.ImageContainer imageRequest;

    public ContentPortraitView(
        @NonNull Context context) {
        this(context, null);
    }

    public ContentPortraitView(
        @NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this frame before ButterKnife binds, so the bound fields are set
     * when construction ends.
     */
    public ContentPortraitView(
        @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.include_top_content_view_portrait, this);
        ButterKnife.bind(this);
    }

    public void applyCardLayout()
    {
        // A view built in code has no layout params until they are set or the view is added to a
        // parent, so they are created here before getLayoutParams is used below.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // 角丸の背景描画
        this.setBackgroundResource(R.drawable.top_round_corner_background);
        this.setForeground(AppCompatResources.getDrawable(getContext(),
            R.drawable.top_round_corner_foreground));
        // 角丸イメージのサイズ変更
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.top_content_corner_round_width);
        getLayoutParams().width = imageWidth;
        // The image height is the width times 9/16 in integer math. A width of 320 gives 180, and
        // 330 gives 185 once 185.625 is truncated.
        mImageView.getLayoutParams().height = imageWidth * 9 / 16;
        int radins = (getContext().getResources()
            .getDimensionPixelSize(R.dimen.top_content_corner_round_radius));
        // The radius dimension is doubled before it is passed to the image view.
        mImageView.setCornerRadius(radins * 2);

        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main thread. The layout request then runs on a later pass of that loop, after the
        // size changes above.
        new Handler().post(() -> {
            relayout();
        });
    }

    private void relayout()
    {
        this.requestLayout();
    }

    /**
     * imageWidth is the full width of the card. The padding on both sides is subtracted before the
     * 16:9 image size is worked out.
     */
    public void setSquareView(
        int imageWidth) {
        this.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.WHITE);
        this.setForeground(AppCompatResources.getDrawable(getContext(), R.drawable.default_button_foreground_2));
        int padding = getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        this.setPadding(padding, 0, padding, 0);
        int width = imageWidth - padding * 2;
        // This uses float division with rounding. imageWidth 360 and padding 16 give a width of
        // 328 and a height of 184.5, which rounds to 185.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, Math.round(width * 9 / 16f));
        mImageView.setLayoutParams(layoutParams);
    }

    public void hideBrand()
    {
        mBrandView.setVisibility(GONE);
    }

    public void setScaleType(ImageView.ScaleType scaleType)
    {
        mImageView.setScaleType(scaleType);
    }

    /**
     * Same steps as in the landscape card: cancel the previous image request, clear the image,
     * load the new one, then rebuild the label row.
     */
    public void setContent(@NonNull Content content, @NonNull TopContentClickListener listener)
    {
        this.content = content;
        this.mTitleView.setText(content.title);
        this.mBrandView.setText(content.brand);
        if (imageRequest != null)
        {
            imageRequest.cancelRequest();
        }
        mImageView.setImageDrawable(null);
        imageRequest = VolleyHelper.getImageLoader(getContext()).get(content.image,
                new ImageLoader.ImageListener()
            {
                @Override
                public void onResponse(
                    ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Both the container and its bitmap are checked, because Volley may first
                    // answer with a null bitmap for an image that is not cached yet.
                    if (imageContainer != null && imageContainer.getBitmap() != null)
                    {
                        mImageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }

                // A failed load is ignored, so the image view stays empty.
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {

                }
            });

        mLabelViewGroup.removeAllViews();

        // Label slots used so far. The row always ends with exactly two label views, visible or
        // invisible.
        int count=0;

        // クーポンの場合、特殊ラベル
        if (content.isCoupon())
        {
            // Coupon labels come first, in a fixed order. Example: a coupon that is new but
            // neither on its special day nor premium gets the new label plus one spacer, count
            // becomes 1, and one ordinary label fills the second slot.
            if (content.isSpDay(System.currentTimeMillis()))
            {
                LabelView labelView = new LabelView(getContext());
                Label label = new Label("",
                    getContext().getString(R.string.top_label_santaro), "#D2BE00");
                mLabelViewGroup.addView(labelView);
                labelView.setLabel(label);
                View spacerView = createSpacerView(getContext());
                mLabelViewGroup.addView(spacerView);
                count=1;
            }
            if (content.is_premium)
            {
                LabelView labelView = new LabelView(getContext());
                Label label = new Label("",
                    getContext().getString(R.string.top_label_premium), "#B49237");
                mLabelViewGroup.addView(labelView);
                labelView.setLabel(label);
                count++;
                if (count<2)
                {
                    View spacerView = createSpacerView(getContext());
                    mLabelViewGroup.addView(spacerView);
                }
            }
            if (count<2 && content.isNew(System.currentTimeMillis()))
            {
                LabelView labelView = new LabelView(getContext());
                Label label = new Label("",
                    getContext().getString(R.string.top_label_new), "#F04D4D");
                mLabelViewGroup.addView(labelView);
                labelView.setLabel(label);
                count++;
                if (count<2)
                {
                    View spacerView = createSpacerView(getContext());
                    mLabelViewGroup.addView(spacerView);
                }
            }
        }
        if (count<2)
        {
            for (Label label : this.content.labels)
            {
                LabelView labelView = new LabelView(getContext());
                mLabelViewGroup.addView(labelView);
                labelView.setLabel(label);
                count++;
                // Breaking before the spacer means no spacer follows the second label.
                if (count>=2) break;
                View spacerView = createSpacerView(getContext());
                mLabelViewGroup.addView(spacerView);
            }
            if (count<2)
            {
                // Empty slots get invisible label views, which still take up layout space, unlike
                // GONE views.
                for (int i=count; i<2; i++)
                {
                    LabelView labelView = new LabelView(getContext());
                    labelView.setVisibility(INVISIBLE);
                    mLabelViewGroup.addView(labelView);
                }
            }
        }

        // The click listener is replaced on every call and reports the content given here.
        this.setOnClickListener(v -> ContentPortraitView.notifyClick(listener, content, v));
    }

    private static void notifyClick(
        ContentPortraitView.TopContentClickListener listener, Content content, View view) {
        listener.onClick(content);
    }

    private View createSpacerView(Context context) {
        View spaceView = new View(context);
        int margin = getContext().getResources()
            .getDimensionPixelSize(R.dimen.top_content_label_margin);
        spaceView.setLayoutParams(new ViewGroup.LayoutParams(margin, margin));
        return spaceView;
    }

    @Override
    public void sendImpressionLog(Rect viewRect)
    {
        // At most one event is sent per content until resetImpressionLog is called. The slot
        // number 1 is fixed in both the log info and the event name, unlike the landscape card,
        // which uses its position.
        if (content != null && !content.isSendImpressionLog())
        {
            Pair<String, AnalyticsUtility.Mediba.CouponInfo> labelAndAttr
                = content.createLabelText(getContext());
            String label = labelAndAttr.first;
            AnalyticsUtility.Mediba.LogInfo attrs = new AnalyticsUtility.Mediba.LogInfo(
                "エンタメ/イチオシ", labelAndAttr.second, 1);
            AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム",
                "エンタメ/イチオシ_imp_1枠目",
                labelAndAttr.first, attrs);
            content.setImpressionLog(true);
        }
    }

    @Override
    public void resetImpressionLog()
    {
        if (content != null)
        {
            content.setImpressionLog(false);
        }
    }

    /**
     * Click callback shared by this card and the landscape card. It receives the content the card
     * last showed.
     */
    public interface TopContentClickListener
    {
        void onClick(Content content);
    }
}
