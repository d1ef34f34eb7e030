/*
 * Binds ContentLandscapeView's image, title, brand and label-group fields to views found by id in
 * a source view, and checks each against its expected type. unbind nulls all four fields and
 * forgets the target, so calling it twice throws IllegalStateException.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class ContentLandscapeView_ViewBinding implements Unbinder
{
    private ContentLandscapeView target;

    @UiThread
    public ContentLandscapeView_ViewBinding(final ContentLandscapeView target, final View source)
    {
        this.target = target;

        // Each lookup is required and typed, so a missing view, or a view of another class, fails
        // at bind time rather than when setContent first uses the field.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'",
            ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, jp.obnotia.galaxy.ast.R.id.title_view, "field 'mTitleView'",
            TextView.class);
        target.mBrandView = Utils.findRequiredViewAsType(source, R.id.brand_view, "field 'mBrandView'",
            TextView.class);
        target.mLabelViewGroup = Utils.findRequiredViewAsType(source, R.id.label_view_group, "field 'mLabelViewGroup'",
            ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ContentLandscapeView target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling the fields drops the references to the inflated children once the bindings are
        // released.
        target.mImageView = null;
        target.mTitleView = null;
        target.mBrandView = null;
        target.mLabelViewGroup = null;
    }
}
