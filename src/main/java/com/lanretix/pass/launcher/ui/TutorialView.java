/*
 * Shows a tutorial modal made of a centre image and a close button. The image is loaded from a
 * walk-through directory chosen by the tutorial type, and the close button hands its click to the
 * caller. Callers run showModal first, since it finds the image and button, and may then fade the
 * image in with startFadeInAnimation. attachToParent and detachFromParent add and remove this view
 * on the parent given at construction.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.WalkThroughUtil;

/** チュートリアル画像表示View. */
public class TutorialView extends RelativeLayout {

    /**
     * Each type carries the code that is passed to WalkThroughUtil to pick its image directory.
     */
    public enum TYPE {
        TOP("1"),
        SEARCH_BY_DESTINATION("2"),
        MY_COUPON("3");

        public String code;

        TYPE(String code) {
            this.code = code;
        }
    }

    /**
     * Width of the centre image in dp; showModal converts it to pixels.
     */
    private final static int IMAGE_CENTER_WIDTH = 310;

    private ViewGroup parent;
    private TYPE type = null;

    private ImageView imageCenter;
    private ImageView closeButton;

    public TutorialView(Context context, ViewGroup parent) {
        super(context);
        if(context != null){
            inflate(context, R.layout.include_tutorial_view, this);
        }
        // The parent is only stored here; attachToParent adds this view to it.
        this.parent = parent;
    }

    public void showModal(TYPE type, final OnClickListener listener) {

        this.type = type;

        imageCenter = (ImageView)findViewById(R.id.image_center);
        closeButton = (ImageView)findViewById(R.id.close_button);

        String imagePath = null;
        switch (this.type) {
            case TOP:
                // Each case passes its type's code and "modal" as the directory arguments; the
                // file loaded from that directory is always modal.jpg.
                imagePath = WalkThroughUtil.getWalkThroughDir(getContext(), TutorialView.TYPE.TOP.code, "modal");
                break;
            case SEARCH_BY_DESTINATION:
                imagePath = WalkThroughUtil.getWalkThroughDir(getContext(), TutorialView.TYPE.SEARCH_BY_DESTINATION.code, "modal");
                break;
            case MY_COUPON:
                imagePath = WalkThroughUtil.getWalkThroughDir(getContext(), TutorialView.TYPE.MY_COUPON.code, "modal");
                break;
            default:
                return;
        }

        Bitmap image = WalkThroughUtil.getImageBitmap(imagePath, "modal.jpg");

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converts dp to pixels, rounding by adding 0.5 before truncating. At density 2.0 the
        // width is 620 px, and an image 400 px tall gets an 800 px height. The height scales the
        // bitmap's own pixel height independently of the width, and FIT_XY stretches the bitmap to
        // fill both.
        int width = (int)(IMAGE_CENTER_WIDTH * metrics.density + 0.5f);
        int height = (int)(image.getHeight() * metrics.density + 0.5f);

        imageCenter.getLayoutParams().width = width;
        imageCenter.getLayoutParams().height = height;
        imageCenter.setScaleType(ImageView.ScaleType.FIT_XY);
        imageCenter.setImageBitmap(image);

        // The close button forwards its click and view to the caller's listener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public interface OnAnimationStartListener{
        public void onStart();
    }

    public void startFadeInAnimation(final OnAnimationStartListener startListener){

        Animation animator = AnimationUtils.loadAnimation(this.getContext(), R.animator.fade_in);
        // The duration from the resource is replaced with 500 ms.
        animator.setDuration(500);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The optional callback runs first, then the image is made visible as the
                // animation starts.
                if(startListener != null)
                    startListener.onStart();
                imageCenter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Uses the imageCenter assigned in showModal, so showModal must have run first.
        imageCenter.startAnimation(animator);
    }

    public void attachToParent() {
        if (parent != null) {
            parent.addView(this);
        }
    }

    public void detachFromParent() {
        if (parent != null) {
            parent.removeView(this);
            // Clearing parent makes any later detach or attach call do nothing.
            parent = null;
        }
    }
}
