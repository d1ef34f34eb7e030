package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the video control panel: background and dim layers, top and bottom containers, time
 * labels, transport buttons and a bottom label.
 */
public final class BvottLayoutVideoControlPanelViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final View dimView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageButton topButton;
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final TextView startTimeText;
    @NonNull
    public final TextView endTimeText;
    @NonNull
    public final ConstraintLayout controlLayout;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton pauseButton;
    @NonNull
    public final ImageButton rewindButton;
    @NonNull
    public final ImageButton forwardButton;
    @NonNull
    public final ImageButton previousButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final TextView bottomText;

    /**
     * Fields are picked by position. topButton is the first ImageButton and comes before
     * topContainer, which is the third FrameLayout. controlLayout is the second ConstraintLayout.
     * Changing the parameter order binds views to the wrong fields.
     */
    public BvottLayoutVideoControlPanelViewBinding(
            @NonNull FrameLayout frameLayout,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull LinearLayout linearLayout,
            @NonNull ImageView imageView,
            @NonNull View view,
            @NonNull FrameLayout frameLayout2,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull BvottWidgetTopControlPanelBinding bvottWidgetTopControlPanelBinding,
            @NonNull ImageButton imageButton,
            @NonNull FrameLayout frameLayout3,
            @NonNull BvottWidgetLoadingBarBinding bvottWidgetLoadingBarBinding,
            @NonNull FrameLayout frameLayout4,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull ImageButton imageButton2,
            @NonNull ImageButton imageButton3,
            @NonNull ImageButton imageButton4,
            @NonNull ImageButton imageButton5,
            @NonNull FrameLayout frameLayout5,
            @NonNull ImageButton imageButton6,
            @NonNull ImageButton imageButton7,
            @NonNull TextView textView3
    ) {
        this.rootView = frameLayout;
        this.backgroundImage = imageView;
        this.dimView = view;
        this.coordinatorLayout = coordinatorLayout;
        this.topButton = imageButton;
        this.topContainer = frameLayout3;
        this.bottomContainer = frameLayout4;
        this.startTimeText = textView;
        this.endTimeText = textView2;
        this.controlLayout = constraintLayout2;
        // play, pause, rewind and forward come from ImageButtons two to five, in that exact order.
        this.playButton = imageButton2;
        this.pauseButton = imageButton3;
        this.rewindButton = imageButton4;
        this.forwardButton = imageButton5;
        // previous and next are the sixth and seventh ImageButtons and come after frameLayout5.
        // bottomText is the third TextView.
        this.previousButton = imageButton6;
        this.nextButton = imageButton7;
        this.bottomText = textView3;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
