/*
 * Looks up ShoppingPointView's views in a source view, assigns them to its fields and attaches the
 * open/close click handler, then undoes both on unbind. Each required lookup throws an exception
 * naming the field if the id is missing. The button view is kept in its own field so unbind can
 * remove its listener after the target's fields are set to null.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class ShoppingPointView_ViewBinding implements Unbinder {
    private ShoppingPointView target;
    private View buttonOpenCloseView;

    @UiThread
    public ShoppingPointView_ViewBinding(ShoppingPointView target, View source) {
        this.target = target;
        target.mTextPoint = Utils.findRequiredViewAsType(source, R.id.text_point, "field 'mTextPoint'", TextView.class);
        target.mTextPointPonta = Utils.findRequiredViewAsType(source, R.id.text_point_ponta, "field 'mTextPointPonta'", TextView.class);
        target.mTextPointAuMarket = Utils.findRequiredViewAsType(source, R.id.text_point_au_market, "field 'mTextPointAuMarket'", TextView.class);
        target.mLayoutPointDetail = Utils.findRequiredView(source, R.id.layout_point_detail, "field 'mLayoutPointDetail'");
        // The description names both the field and the click method, so an error for a missing id
        // names both.
        View buttonView = Utils.findRequiredView(source, R.id.button_open_close, "field 'mButtonOpenClose' and method 'onButtonOpenClose'");
        // castView checks that the view found is an ImageView and throws if it is not.
        target.mButtonOpenClose = Utils.castView(buttonView, R.id.button_open_close, "field 'mButtonOpenClose'", ImageView.class);
        this.buttonOpenCloseView = buttonView;
        // The debouncing listener drops a click that arrives before the previous one has finished,
        // so a double tap does not open and close the breakdown together.
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onButtonOpenClose();
            }
        });
        target.mLayoutPoint = Utils.findRequiredView(source, R.id.layout_point, "field 'mLayoutPoint'");
        target.mTextPointMessage = Utils.findRequiredViewAsType(source, R.id.text_point_message, "field 'mTextPointMessage'", TextView.class);
        target.mTextPointLink = Utils.findRequiredViewAsType(source, R.id.text_point_link, "field 'mTextPointLink'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShoppingPointView target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTextPoint = null;
        target.mTextPointPonta = null;
        target.mTextPointAuMarket = null;
        target.mLayoutPointDetail = null;
        target.mButtonOpenClose = null;
        target.mLayoutPoint = null;
        target.mTextPointMessage = null;
        target.mTextPointLink = null;

        // Removing the listener drops its reference to the target, and the field is cleared so
        // nothing here still points at the button.
        buttonOpenCloseView.setOnClickListener(null);
        buttonOpenCloseView = null;
    }
}
