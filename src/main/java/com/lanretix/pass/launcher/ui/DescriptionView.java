/*
 * Shows a description text limited to two lines and an over-limit value of 39, with a show-all
 * button that appears only when the text reports it is over that limit. setDescription stores the
 * text and action, then posts a check that either reveals the button or removes the limits at
 * once. Pressing the button removes the limits and posts the stored action. Both children stay
 * invisible until the first check runs.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanretix.android.smartpass.R;

public class DescriptionView extends FrameLayout {

    @BindView(R.id.description_text_view)
    NoWordWrapTextView mDescriptionView;
    @BindView(R.id.show_all_view)
    View mShowAllButton;

    @Nullable
    private Runnable showAllAction = null;

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.include_description_view, this);
        ButterKnife.bind(this);
        mDescriptionView.setVisibility(INVISIBLE);
        mShowAllButton.setVisibility(INVISIBLE);

        mDescriptionView.setMaxLines(2);
        mDescriptionView.setOverLimit(39);
    }

    public void setDescription(String text, @Nullable Runnable showAllAction) {

        //similar string
        if ((mDescriptionView.getText() != null && mDescriptionView.getText().toString().equals(text)) ||
            mDescriptionView.getText() == null && text == null) {
            // Unchanged text returns here, before the new action is stored, so passing a different
            // action with the same text keeps the old one.
            return;
        }

        this.showAllAction = showAllAction;

        //set text.
        mDescriptionView.setMaxLines(2);
        mDescriptionView.setOverLimit(39);
        mDescriptionView.setText(text);

        // Deferred with post so the over-limit check runs after setText, on a later turn of the UI
        // thread's message queue.
        post(this::updateCollapsedState);
    }

    private void updateCollapsedState() {

        if (!mDescriptionView.isOverLimit()) {
            collapse();
        } else {
            mDescriptionView.setVisibility(VISIBLE);
            mShowAllButton.setVisibility(VISIBLE);
        }
    }

    @OnClick
    void onClickShowAll() {
        this.collapse();
        if (showAllAction != null) {
            post(showAllAction);
        }
    }

    /**
     * Shows the text with no line cap, hides the button and sets the over-limit value to -1,
     * undoing the constructor's settings.
     */
    void collapse() {
        mDescriptionView.setVisibility(VISIBLE);
        mShowAllButton.setVisibility(GONE);
        mDescriptionView.setOverLimit(-1);
        mDescriptionView.setMaxLines(Integer.MAX_VALUE);
    }
}
