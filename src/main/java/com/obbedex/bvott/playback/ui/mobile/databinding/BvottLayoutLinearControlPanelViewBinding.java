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
 * Binding for the linear control panel: a background image under a dim view, top and bottom
 * containers, start and end time labels, and three buttons.
 */
public final class BvottLayoutLinearControlPanelViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final View dimView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final TextView startTimeText;
    @NonNull
    public final TextView endTimeText;
    @NonNull
    public final ImageButton leftButton;
    @NonNull
    public final ImageButton centerButton;
    @NonNull
    public final ImageButton rightButton;

    /**
     * Fields are picked by position, not by type. The first FrameLayout is the root, topContainer
     * is the third and bottomContainer the fourth. leftButton and centerButton are the first two
     * ImageButtons, and rightButton is the third, after frameLayout5. Reordering the parameters
     * quietly binds the wrong views.
     */
    public BvottLayoutLinearControlPanelViewBinding(
            @NonNull FrameLayout frameLayout,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull LinearLayout linearLayout,
            @NonNull ImageView imageView,
            @NonNull View view,
            @NonNull FrameLayout frameLayout2,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull BvottWidgetTopControlPanelBinding bvottWidgetTopControlPanelBinding,
            @NonNull FrameLayout frameLayout3,
            @NonNull BvottWidgetLoadingBarBinding bvottWidgetLoadingBarBinding,
            @NonNull FrameLayout frameLayout4,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull ImageButton imageButton,
            @NonNull ImageButton imageButton2,
            @NonNull FrameLayout frameLayout5,
            @NonNull ImageButton imageButton3
    ) {
        this.rootView = frameLayout;
        this.backgroundImage = imageView;
        this.dimView = view;
        this.coordinatorLayout = coordinatorLayout;
        this.topContainer = frameLayout3;
        this.bottomContainer = frameLayout4;
        this.startTimeText = textView;
        this.endTimeText = textView2;
        this.leftButton = imageButton;
        this.centerButton = imageButton2;
        this.rightButton = imageButton3;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
