/*
 * Binds ContentPortraitView's four view fields to children of a source view by id and type, and
 * unbind clears them. After one unbind the target is null, so a second call throws
 * IllegalStateException.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CornerRoundImageView;

public class ContentPortraitView_ViewBinding implements Unbinder
{
    private ContentPortraitView target;

    @UiThread
    public ContentPortraitView_ViewBinding(final ContentPortraitView target, final View source)
    {
        this.target = target;

        // The image has to be a CornerRoundImageView, because applyCardLayout calls its
        // corner-radius setter. A view of another class fails binding.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'",
            CornerRoundImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, jp.obnotia.galaxy.ast.R.id.title_view, "field 'mTitleView'",
            TextView.class);
        target.mBrandView = Utils.findRequiredViewAsType(source, R.id.brand_view, "field 'mBrandView'",
            TextView.class);
        // The label group is bound as a LinearLayout, so the layout has to supply that type.
        // setContent adds label and spacer views to it.
        target.mLabelViewGroup = Utils.findRequiredViewAsType(source, R.id.label_view_group, "field 'mLabelViewGroup'",
            LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ContentPortraitView target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // The fields are nulled after the target is dropped, which releases the child views.
        target.mImageView = null;
        target.mTitleView = null;
        target.mBrandView = null;
        target.mLabelViewGroup = null;
    }
}
