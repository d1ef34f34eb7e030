/*
 * Wires a CommonTitleView to the views of its header layout and releases them again. The
 * constructor looks up each required child of the source view, stores it in the target's fields
 * and, for four of them, installs click listeners that forward to the target's handler methods.
 * unbind later nulls those fields and detaches the listeners. The binding holds the target until
 * unbind, and unbind may succeed only once.
 */
package com.lanretix.pass.launcher.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonTitleView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private CommonTitleView target;

    /**
     * The clickable views are also kept here as plain View references, so unbind can still remove
     * their listeners after the target's fields have been nulled.
     */
    private View headerBackButton;
    private View menuButton;

    private View headerMypageButton;
    private View headerSearchButton;

    @UiThread
    public CommonTitleView_ViewBinding(CommonTitleView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class; the quoted text names the field in that error.
        target.mTitleText = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.title, "field 'mTitleText'", TextView.class);
        View view;
        // The back button is stored as a plain View. Its click goes through a
        // DebouncingOnClickListener, which suppresses rapid repeated clicks, before onHeaderBack
        // is called on the target.
        view = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.button_header_back, "field 'mButtonHeaderBack' and method 'onHeaderBack'");
        target.mButtonHeaderBack = view;
        headerBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHeaderBack();
            }
        });
        target.mHeaderBackImageView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.iv_header_back, "field 'mHeaderBackImageView'", ImageView.class);
        view = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.button_menu_bar_button, "field 'mButtonMenu' and method 'onMenu'");
        target.mButtonMenu = view;
        menuButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMenu();
            }
        });
        target.mImageButtonMenu = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.image_menu_bar_button, "field 'mImageButtonMenu'", ImageView.class);
        view = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.button_header_mypage, "field 'mButtonHeaderMypage' and method 'onHeaderMypage'");
        // The view is found untyped first, so the same reference can serve both the listener and
        // the field; castView checks that it is an ImageView before assigning it.
        target.mButtonHeaderMypage = Utils.castView(view, com.lanretix.android.smartpass.R.id.button_header_mypage, "field 'mButtonHeaderMypage'", ImageView.class);
        headerMypageButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHeaderMypage();
            }
        });
        view = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.button_header_search, "field 'mButtonHeaderSearch' and method 'onHeaderSearch'");
        target.mButtonHeaderSearch = Utils.castView(view, com.lanretix.android.smartpass.R.id.button_header_search, "field 'mButtonHeaderSearch'", ImageView.class);
        headerSearchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHeaderSearch();
            }
        });
        target.mCenterTitleImage = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.title_image_center, "field 'mCenterTitleImage'", ImageView.class);
        target.mInsideTitleImage = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.title_image_inside, "field 'mInsideTitleImage'", ImageView.class);
        target.mBadgeCountView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.text_badge_button_sidemenu, "field 'mBadgeCountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTitleView target = this.target;
        // A second unbind fails fast rather than repeating the release on fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled here, so the target no longer holds its
        // child views.
        target.mTitleText = null;
        target.mButtonHeaderBack = null;
        target.mHeaderBackImageView = null;
        target.mButtonMenu = null;
        target.mImageButtonMenu = null;
        target.mButtonHeaderMypage = null;
        target.mButtonHeaderSearch = null;
        target.mCenterTitleImage = null;
        target.mInsideTitleImage = null;
        target.mBadgeCountView = null;

        // Each anonymous listener captures the target, so it is removed before the stored view
        // reference is dropped.
        headerBackButton.setOnClickListener(null);
        headerBackButton = null;

        menuButton.setOnClickListener(null);
        menuButton = null;

        headerMypageButton.setOnClickListener(null);
        headerMypageButton = null;

        headerSearchButton.setOnClickListener(null);
        headerSearchButton = null;

    }
}
