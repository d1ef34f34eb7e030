/*
 * Shows the user's shopping point balance with an expandable breakdown and logs impressions for
 * it. bind picks one state from the login flag and the wallet inquiry: a not-logged-in message, a
 * lottery-miss message, the whole view hidden, the formatted totals, or an error message. The
 * open/close button toggles the breakdown, and showing it logs the breakdown impression at once.
 * Two flags let each impression event fire once, until resetImpressionLog runs or, for the
 * breakdown, until it is hidden.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.http.wallet.WalletInquiryResponse;

import java.text.NumberFormat;

class ShoppingPointView extends LinearLayout implements ISendImpressionLog {
    @BindView(R.id.button_open_close)
    ImageView mButtonOpenClose;
    /**
     * Set by bind; until then a tap on the link does nothing.
     */
    private Listener listener;
    @BindView(R.id.layout_point)
    View mLayoutPoint;
    @BindView(R.id.layout_point_detail)
    View mLayoutPointDetail;
    @BindView(R.id.text_point)
    TextView mTextPoint;
    @BindView(R.id.text_point_au_market)
    TextView mTextPointAuMarket;
    @BindView(R.id.text_point_link)
    TextView mTextPointLink;
    @BindView(R.id.text_point_message)
    TextView mTextPointMessage;
    @BindView(R.id.text_point_ponta)
    TextView mTextPointPonta;
    /**
     * Impression flags for the point area and the breakdown; they are cleared by
     * resetImpressionLog, and the breakdown flag also by hideDetail.
     */
    private boolean pointImpressionLogged;
    private boolean detailImpressionLogged;

    public ShoppingPointView(Context context) {
        super(context);
        this.pointImpressionLogged = false;
        this.detailImpressionLogged = false;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflates into this view itself, so the child views exist before ButterKnife.bind assigns
        // the fields.
        inflate(context, R.layout.include_shopping_point, this);
        ButterKnife.bind(this);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        setPadding(spacing, 0, spacing, context.getResources().getDimensionPixelSize(R.dimen.shopping_point_bottom_margin));
        mTextPointLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick("https://www.carrier.example/payment/point/market/");
                    AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", "ショッピング枠_ct_auPAYマーケット限定とは", "auPAYマーケット限定とは");
                }
            }
        });
    }

    void bind(@Nullable WalletInquiryResponse response, boolean noLogin, Listener listener) {
        this.listener = listener;
        // Made visible first, so rebinding after a state that hid the view shows it again.
        setVisibility(VISIBLE);
        // The login flag is checked before the response, so a response is ignored when noLogin is
        // true.
        if (noLogin) {
            mLayoutPoint.setVisibility(GONE);
            mTextPointMessage.setVisibility(VISIBLE);
            mTextPointMessage.setText(R.string.top_shopping_point_no_login);
            mTextPointMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_sub1));
            hideDetail();
        } else if (response != null && !response.isError()) {
            if (response.isMissLottery()) {
                mLayoutPoint.setVisibility(GONE);
                mTextPointMessage.setVisibility(VISIBLE);
                mTextPointMessage.setText(R.string.top_shopping_point_miss_lottery);
                mTextPointMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_main));
                hideDetail();
            } else if (response.isNotPointUsable() || response.isLegal()) {
                setVisibility(GONE);
            } else if (response.isPointUsable()) {
                showPointLayout();
                // getNumberInstance groups digits for the default locale; 12345 becomes 12,345 in
                // an English locale.
                mTextPoint.setText(NumberFormat.getNumberInstance().format(response.getTotalPoint()));
                mTextPointPonta.setText(NumberFormat.getNumberInstance().format(response.getPontaPoint()));
                mTextPointAuMarket.setText(NumberFormat.getNumberInstance().format(response.getAuMarketPoint()));
            } else {
                mLayoutPoint.setVisibility(GONE);
                mTextPointMessage.setVisibility(VISIBLE);
                mTextPointMessage.setText(R.string.top_shopping_point_error);
                mTextPointMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_main));
                hideDetail();
            }
        } else {
            mLayoutPoint.setVisibility(GONE);
            mTextPointMessage.setVisibility(VISIBLE);
            mTextPointMessage.setText(R.string.top_shopping_point_error);
            mTextPointMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_main));
            hideDetail();
        }
    }

    @OnClick(R.id.button_open_close)
    void onButtonOpenClose() {
        // Toggles on the breakdown's visibility, and the click event is sent on both open and
        // close.
        if (mLayoutPointDetail.getVisibility() == GONE) {
            showDetail();
        } else {
            hideDetail();
        }
        AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", "ショッピング枠_ct_ポイント内訳", "ショッピングポイント内訳");
    }

    private void showDetail() {
        mLayoutPointDetail.setVisibility(VISIBLE);
        mButtonOpenClose.setImageResource(R.drawable.orange_top);
        // The rect is not used, so null is passed; this logs the breakdown impression at once if
        // it has not been logged yet.
        sendImpressionLog(null);
    }

    private void hideDetail() {
        mLayoutPointDetail.setVisibility(GONE);
        mButtonOpenClose.setImageResource(R.drawable.orange_under);
        // Clearing the flag lets the next opening log the breakdown again.
        this.detailImpressionLogged = false;
    }

    private void showPointLayout() {
        mLayoutPoint.setVisibility(VISIBLE);
        mTextPointMessage.setVisibility(GONE);
        // The number texts are cleared here, and bind fills them right after.
        mTextPoint.setText(null);
        mTextPointPonta.setText(null);
        mTextPointAuMarket.setText(null);
    }

    @Override
    public void sendImpressionLog(Rect rect) {
        AnalyticsUtility.Mediba.LogInfo logInfo;
        if (!this.pointImpressionLogged && mLayoutPoint.getVisibility() == VISIBLE) {
            logInfo = new AnalyticsUtility.Mediba.LogInfo();
            AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", "ショッピング枠_imp_ポイント内訳", "ショッピングポイント内訳", logInfo);
            pointImpressionLogged = true;
        }
        if (!detailImpressionLogged && mLayoutPointDetail.getVisibility() == VISIBLE) {
            logInfo = new AnalyticsUtility.Mediba.LogInfo();
            AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", "ショッピング枠_imp_auPAYマーケット限定とは", "auPAYマーケット限定とは", logInfo);
            detailImpressionLogged = true;
        }
    }

    @Override
    public void resetImpressionLog() {
        pointImpressionLogged = false;
        detailImpressionLogged = false;
    }

    /**
     * Receives the link's URL when the link is tapped.
     */
    public interface Listener {
        void onClick(String url);
    }
}
