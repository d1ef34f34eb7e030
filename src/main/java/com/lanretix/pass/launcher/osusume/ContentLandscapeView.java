/*
 * Shows one wide content card with an image, a title, a brand and a row of exactly two label
 * slots, and forwards a tap to a TopContentClickListener. setContent fills the card, restarts the
 * image load through the shared Volley ImageLoader and rebuilds the label row. It also stores the
 * content and its position, which sendImpressionLog uses to send one impression event per content
 * until resetImpressionLog clears the content's flag. initView sets the layout, the padding and
 * the white background once.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.smartpass.Label;

/*
    エンタメ／イチオシコンテンツ(横長)
*/
public class ContentLandscapeView extends LinearLayout implements ISendImpressionLog
{
    @BindView
    ImageView mImageView;
    @BindView
    TextView mTitleView;
    @BindView
    TextView mBrandView;
    @BindView
    ViewGroup mLabelViewGroup;

    private Content content;
    private ImageLoader.ImageContainer imageRequest;
    /**
     * Position of the card in its list. It is written into both the impression event name and the
     * log info.
     */
    private int position;

    public ContentLandscapeView(
        @NonNull Context context) {
        super(context);
        initView();
    }

    private void initView()
    {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.include_top_content_view_landscape, this);
        ButterKnife.bind(this);
        setBackgroundColor(Color.WHITE);
        int margin = getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        setPadding(margin, 0, margin, 0);
    }

    /**
     * This can be called again on the same view, so it cancels the previous image request and
     * rebuilds the labels from scratch each time.
     */
    public void setContent(@NonNull Content content, int position,
        @NonNull ContentPortraitView.TopContentClickListener listener)
    {
        this.content = content;
        this.position = position;

        this.mTitleView.setText(content.title);
        this.mBrandView.setText(content.brand);
        if (imageRequest != null)
        {
            imageRequest.cancelRequest();
        }
        // Clearing the image first keeps the previous content's bitmap from showing while the new
        // one loads.
        mImageView.setImageDrawable(null);
        imageRequest = VolleyHelper.getImageLoader(getContext()).get(content.image,
                new ImageLoader.ImageListener()
            {
                @Override
                public void onResponse(
                    ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Volley's ImageLoader may call onResponse right away with a null bitmap when
                    // the image is not cached yet, so only a real bitmap is set.
                    if (imageContainer.getBitmap() != null)
                    {
                        mImageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError)
                {

                }
            });

        mLabelViewGroup.removeAllViews();

        // Number of label slots used so far. The row holds at most two.
        int count=0;

        // クーポンの場合、特殊ラベル
        if (content.isCoupon())
        {
            // A coupon's special labels come before its ordinary labels and are added in this
            // order. Example: a coupon that is both on its special day and premium gets those two
            // labels, count reaches 2, and neither the new label nor any ordinary label is shown.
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
                // A spacer goes between labels only when another label can still follow, so no
                // spacer comes after the second label.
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
            // Ordinary labels fill the remaining slots. The loop stops as soon as the second slot
            // is taken.
            for (Label label : this.content.labels)
            {
                LabelView labelView = new LabelView(getContext());
                mLabelViewGroup.addView(labelView);
                labelView.setLabel(label);
                count++;
                if (count>=2) break;
                View spacerView = createSpacerView(getContext());
                mLabelViewGroup.addView(spacerView);
            }
            if (count<2)
            {
                // Invisible label views fill the empty slots, so every card holds two label views.
                // With no labels at all, count is 0 and two invisible views are added.
                for (int i=count; i<2; i++)
                {
                    LabelView labelView = new LabelView(getContext());
                    labelView.setVisibility(INVISIBLE);
                    mLabelViewGroup.addView(labelView);
                }
            }
        }

        // The lambda captures this content, so a later setContent replaces the listener along with
        // the content.
        this.setOnClickListener(v -> ContentLandscapeView.notifyClick(listener, content, v));
    }

    private static void notifyClick(ContentPortraitView.TopContentClickListener listener, Content content, View view)
    {
        listener.onClick(content);
    }

    /**
     * Square spacer whose side is the label margin dimension.
     */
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
        // The sent flag lives on the content object, so the event goes out once per content until
        // resetImpressionLog is called. With position 3, the event name ends in "_imp_3枠目".
        if (content != null && !content.isSendImpressionLog())
        {
            Pair<String, AnalyticsUtility.Mediba.CouponInfo> labelAndAttr
                = content.createLabelText(getContext());
            String label = labelAndAttr.first;
            AnalyticsUtility.Mediba.LogInfo attrs = new AnalyticsUtility.Mediba.LogInfo(
                "エンタメ/イチオシ", labelAndAttr.second, position);
            AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム",
                "エンタメ/イチオシ_imp_" + position + "枠目",
                label, attrs);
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
}
